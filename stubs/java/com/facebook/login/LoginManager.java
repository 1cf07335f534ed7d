// Stand-in for the Facebook SDK's LoginManager. There is no Facebook app or server on this host,
// so a sign-in ends "not signed in": the registered callback gets onCancel() on the main looper.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	public static synchronized LoginManager getInstance() {
		if (instance == null)
			instance = new LoginManager();
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Log.i("LoginManager", "sign-in asked for " + permissions + ": no Facebook here, not signed in");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				notSignedIn();
			}
		});
	}

	/**
	 * Does nothing here, while the SDK's logOut clears the current access token and profile.
	 */
	public void logOut() {
	}

	private void notSignedIn() {
		if (callback != null)
			callback.onCancel();
	}
}
