// Stand-in for the Facebook SDK's LoginButton: a Button whose click starts the sign-in through
// LoginManager with the read permissions set on it.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
	private List<String> readPermissions = new ArrayList<String>();

	public LoginButton(Context context) {
		super(context);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), readPermissions);
			}
		});
	}

	public void setReadPermissions(String... permissions) {
		readPermissions = Arrays.asList(permissions);
	}
}
