/*
 * Reuses NewUserActivity's form as a registration screen with its own title and button text. On
 * the form button it starts a RegisterTask with the account and password, reporting to the login
 * center callback. Its back arrow returns to LoginActivity.
 */
package com.evvevia.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.evvevia.sdk.R;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.center.AccountUtils;
import com.evvevia.sdk.utils.ResourceUtil;

/**
 * 注册Activity
 * @ClassName: SignUpActivity 
 */
public class SignUpActivity extends NewUserActivity {
	@Override
	protected void initPlatform() {
		super.initPlatform();
		getSignup_bind_title().setText(R.string.signup_title);
		getSignup_bind_button().setText(R.string.signup_btn);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		//注册按钮
		if(id == getSignup_bind_button().getId()){
			if(isCanSendData()) {
				//获取用户名和密码，然后发起注册的网络请求
				new SDKAPITasks.RegisterTask(SignUpActivity.this, AccountUtils.getInstance().getLoginCenterCallBack()).execute(getAccountStr(), getPwdStr());
			}
		}
		//回退到登录界面
		else if(id == back.getId()) {
			// Back leads to the login screen rather than the SDK main screen.
			Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
			startActivity(intent); 
			overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
			finish();
		}
	}
}
