/*
 * Full-screen form that sets a new password for the User passed in the "model" extra. When both
 * fields pass the checks, an asynchronous ResetPasswordTask sends the user id, username and plain
 * new password. On success, the callback stores the hashed password in that User, makes it the
 * current user and opens LoginActivity through SDKUtils' appContext. initPlatform has to run
 * before any click, because it reads the user the request depends on.
 */
package com.evvevia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.utils.Hash;
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.StringUtils;
import com.evvevia.sdk.utils.UserDataUtil;

public class ResetPasswordActivity extends Activity implements View.OnClickListener {
	/**
	 * Extra key under which callers put the serializable User to reset.
	 */
	public static String INTENT_KEY_VERIFY_MODEL = "model";
	private ImageView back;// 返回按钮

	private TextView new_password;// 新密码
	private TextView confirm_password;// 确认密码
	private Button reset_button;// 重置密码

	private TextView new_password_tip;// 新密码提示信息
	private TextView confirm_password_tip;// 确认密码提示信息

	/**
	 * Stays null if the extra is missing, and in that case the reset click throws when it builds
	 * the request from user.
	 */
	private User user = null;// 待重置密码的用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.reset_password_activity);
		initPlatform();
	}

	private void initPlatform() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		new_password = (TextView) findViewById(R.id.new_password);
		// 设定输入内容 正常显示
		new_password.setTypeface(Typeface.DEFAULT);
		// 设置输入内容 变成圆点
		new_password
				.setTransformationMethod(new PasswordTransformationMethod());
		// 新密码提示信息
		new_password_tip = (TextView) findViewById(R.id.new_password_tip);
		new_password_tip.setText("");
		confirm_password = (TextView) findViewById(R.id.confirm_password);
		confirm_password.setTypeface(Typeface.DEFAULT);
		confirm_password
				.setTransformationMethod(new PasswordTransformationMethod());
		// 确认密码提示信息
		confirm_password_tip = (TextView) findViewById(R.id.confirm_password_tip);
		confirm_password_tip.setText("");
		reset_button = (Button) findViewById(R.id.reset_button);
		reset_button.setOnClickListener(this);

		user = (User) getIntent().getSerializableExtra(INTENT_KEY_VERIFY_MODEL);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == reset_button.getId()) {
			// 输入项验证
			// 获取当前新输入框的内容
			boolean inputValid = true;
			// Final so that the success callback can hash the same value later.
			final String newPwdStr = new_password.getText().toString().trim();
			// 获取当前确认密码输入框的内容
			String confirmPwdStr = confirm_password.getText().toString()
					.trim();
			/*
			 * 缺失项检查
			 */
			if (StringUtils.isEmpty(newPwdStr)) {
				// The new password is checked for emptiness, then length 6 to 20, then the
				// password pattern. Only the first failure shows.
				new_password_tip.setText(ResourceUtil
						.getString(R.string.new_password_dont_null));
				inputValid = false;
			} else if (newPwdStr.length() < 6 || newPwdStr.length() > 20) {
				new_password_tip.setText(ResourceUtil
						.getString(R.string.msg_length_error));
				inputValid = false;
			} else if (!StringUtils.isPwdMacth(newPwdStr)) {
				new_password_tip.setText(ResourceUtil
						.getString(R.string.msg_account_format_error));
				inputValid = false;
			} else {
				new_password_tip.setText("");
			}
			// The confirmation has no pattern check of its own; it is checked for emptiness and
			// length, then must equal the new password. Example: "abc123" against "abc12" shows
			// the length error, not the mismatch.
			if (StringUtils.isEmpty(confirmPwdStr)) {
				confirm_password_tip.setText(ResourceUtil
						.getString(R.string.msg_pwd_confirm));
				inputValid = false;
			} else if (confirmPwdStr.length() < 6
					|| confirmPwdStr.length() > 20) {
				confirm_password_tip.setText(ResourceUtil
						.getString(R.string.msg_length_error));
				inputValid = false;
			} else if (!newPwdStr.equals(confirmPwdStr)) {
				confirm_password_tip.setText(ResourceUtil
						.getString(R.string.reset_pwd_not_match));
				inputValid = false;
			} else {
				confirm_password_tip.setText("");
			}

			if (!inputValid) {
				return;
			}
			// 发送请求重置密码
			new SDKAPITasks.ResetPasswordTask(this,
					new CallBack.ResetPasswordCallBack() {

						@Override
						public void resetPasswordSuccess() {
							// Stores md5(md5(new password) + app key), the same form LoginActivity
							// sends for typed passwords, so this value can later be sent unchanged
							// as an autofill.
							user.setPassword(Hash.md5(Hash.md5(newPwdStr)
									+ SDKUtils.getInstance().getInfo()
											.getAppKey()));
							// 设置当前用户信息
							UserDataUtil.getInstance().setCurUser(user);

							// LoginActivity is started from appContext instead of this activity,
							// and this screen is not finished here.
							Intent intent = new Intent(SDKUtils.getInstance().appContext,
									LoginActivity.class);
							SDKUtils.getInstance().appContext.startActivity(intent);
							SDKUtils.getInstance().appContext.overridePendingTransition(
									ResourceUtil.animLeft(),
									ResourceUtil.animRight());
						}

						@Override
						public void resetPasswordFail(String error) {

						}
					}).execute(user.getUserid(), user.getUsername(), newPwdStr);
		} else if (v.getId() == back.getId()) {
			// Back only finishes this screen and opens no other one.
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is blocked here as on the other screens, so only the on-screen back button
		// leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
