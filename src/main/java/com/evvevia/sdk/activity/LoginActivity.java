/*
 * Full-screen login screen for an existing account. It fills the account field from an "email"
 * extra, offers a drop-down of stored users that can autofill a stored password, checks both
 * fields and starts an asynchronous login task. The flags pwdOwnInput and isSplit record whether
 * the password box holds typed text or an autofilled stored value, and they decide both the checks
 * and whether the password is hashed before sending. Startup autofill, list selection and deletion
 * all go through itemSelectListener, which keeps those flags in step with the box.
 */
package com.evvevia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.adapter.AccountListAdapter;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.center.AccountUtils;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.popup.AccountPopWindow;
import com.evvevia.sdk.utils.Hash;
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.StringUtils;
import com.evvevia.sdk.utils.UserDataUtil;

public class LoginActivity extends Activity implements View.OnClickListener {
	private TextView account;// 账号
	private TextView account_tip;
	private TextView password;// 密码
	private TextView password_tip;
	private TextView forgotpassword;
	private Button loginbutton;
	private TextView signup;
	private ImageView back;
	private ImageView arrowDown;

	private AccountListAdapter accountListAdapter;
	private AccountPopWindow accountPopWindow;
	private RelativeLayout curAccountNameLayout;// 当前账户名布局

	/**
	 * Tracks whether the account drop-down is meant to be open; each tap on the account row or the
	 * arrow flips it.
	 */
	private boolean showList = false;
	/**
	 * True while the password box holds text the user typed. It turns false after a stored user is
	 * chosen, which skips the length and pattern checks and sends the value without hashing.
	 */
	private boolean pwdOwnInput = true;

	/**
	 * 自动填充的密码超过20位时，输入框内只显示截断后的前20位
	 */
	private boolean isSplit = false;
	/**
	 * 截断前的完整密码，登录时发送过去验证用
	 */
	private String beforeSplitPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.log_in_activity);
		initPlatform();// 初始化控件
	}

	/**
	 * 初始化控件的方法
	 */
	private void initPlatform() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// 当前成功登陆过的账户名
		account = (TextView) findViewById(R.id.account);
		String mail = getIntent().getStringExtra("email");// 邮件账号
		if (mail != "") {
			account.setText(mail);
		}
		// 布局内用于显示提示信息的TextView
		account_tip = (TextView) findViewById(R.id.account_tip);
		account_tip.setText("");

		// 输入密码的输入框TextView
		password = (TextView) findViewById(R.id.password_text);
		password.setTypeface(Typeface.DEFAULT);
		// 设置密码输入框变成圆点（即将输入内容变成圆点）
		password.setTransformationMethod(new PasswordTransformationMethod());

		// With an autofilled password, the first delete-key press clears the whole box and
		// switches to typed mode, so a stored value is never edited character by character.
		// Returning true consumes that press.
		password.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// 如果密码框内容为自动填充（则第一次点删除直接清空输入框内容，
						// 后续再按删除不做处理）
						if (!pwdOwnInput) {
							pwdOwnInput = true;
							password.setText("");
							return true;
						}
					}
				}

				// Other keys, and deletes while in typed mode, get normal editing.
				return false;
			}
		});

		password_tip = (TextView) findViewById(R.id.pwd_tip);
		password_tip.setText("");

		// 忘记密码按钮
		forgotpassword = (TextView) findViewById(R.id.forgotpassword);
		forgotpassword.setOnClickListener(this);
		loginbutton = (Button) findViewById(R.id.loginbutton);
		loginbutton.setOnClickListener(this);
		signup = (TextView) findViewById(R.id.signup);
		signup.setOnClickListener(this);

		// 初始化账户列表适配器
		accountListAdapter = new AccountListAdapter(this, UserDataUtil
				.getInstance().getUserList());
		// Delete callbacks from the list rows remove the user from the store; see
		// onDeleteListener.
		accountListAdapter.setOnDeleteListener(onDeleteListener);
		accountPopWindow = new AccountPopWindow(this);
		accountPopWindow.setAccountListAdapter(accountListAdapter);
		accountPopWindow.setItemSelectListener(itemSelectListener);
		accountPopWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		accountPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		accountPopWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.popupwindow_bg));
		accountPopWindow.update();

		// 下拉账户列表按钮
		curAccountNameLayout = (RelativeLayout) findViewById(R.id.curAccountNameLayout);
		curAccountNameLayout.setClickable(true);
		curAccountNameLayout.setOnClickListener(this);
		arrowDown = (ImageView) findViewById(R.id.cur_account_arrow_down);
		arrowDown.setOnClickListener(this);

		// 如果用户列表中没有成功登陆过的账户，则将下方按钮设为不可点击
		if (UserDataUtil.getInstance().getUserList().size() < 1) {
			// With no stored users the arrow is hidden and the row stops taking clicks, so the
			// list can't be opened.
			arrowDown.setVisibility(View.GONE);
			curAccountNameLayout.setClickable(false);
		}

		// When the first stored user has user_type 1, it is selected at startup, filling both
		// fields as if it had been picked from the list.
		if (accountListAdapter.getCount() > 0
				&& accountListAdapter.getItem(0).getUser_type() == 1) {
			itemSelectListener.onItemClick(0);
		}
	}

	@Override
	public void onClick(View v) {
		// Sign-up, back and forgot-password each open another screen and finish this one, so a new
		// LoginActivity is built on return.
		if (v.getId() == signup.getId()) {
			// 如果点击"注册"按钮，跳转到SignUpActivity
			Intent intent = new Intent(this, SignUpActivity.class);
			startActivity(intent);
			overridePendingTransition(ResourceUtil.animLeft(),
					ResourceUtil.animRight());
			finish();

		} else if (v.getId() == back.getId()) {
			// 如果点击返回按钮，则调至SDKMainActivity
			Intent intent = new Intent(this, SDKMainActivity.class);
			startActivity(intent);
			overridePendingTransition(ResourceUtil.animLeft(),
					ResourceUtil.animRight());
			finish();

		} else if (v.getId() == forgotpassword.getId()) {
			// 如果点击"忘记密码"按钮，则调至忘记密码界面
			Intent intent = new Intent(this, ForgetPasswoedActivity.class);
			startActivity(intent);
			overridePendingTransition(ResourceUtil.animLeft(),
					ResourceUtil.animRight());
			finish();

		} else if (v.getId() == loginbutton.getId()) {
			// Both fields are checked before returning, so each tip shows its own message in the
			// same tap.
			boolean inputValid = true;

			// 获取当前account输入框的内容
			String accountStr = account.getText().toString().trim();
			// 获取当前password输入框的内容
			String pwdStr = null;
			// The password source is the typed text, or the full value kept in beforeSplitPassword
			// when an autofill was cut to 20 shown characters, or otherwise the autofilled text as
			// shown.
			if (pwdOwnInput) {
				pwdStr = password.getText().toString().trim();
			} else {
				if (isSplit) {// 自动填充的密码被截断的情况，使用完整密码
					pwdStr = beforeSplitPassword;
				} else {// 自动填充的情况
					pwdStr = password.getText().toString().trim();
				}
			}

			/*
			 * 缺失项检查(用户名和密码未填写)
			 */
			if (StringUtils.isEmpty(accountStr)) {
				// Account checks run in order: empty, then length 6 to 20, then pattern. Only the
				// first failure is shown.
				account_tip.setText(ResourceUtil
						.getString(R.string.msg_account_null));
				inputValid = false;
			} else if (accountStr.length() < 6 || accountStr.length() > 20) {
				account_tip.setText(ResourceUtil
						.getString(R.string.msg_length_error));
				inputValid = false;
			} else if (!StringUtils.isAccountMacth(accountStr)) {
				account_tip.setText(ResourceUtil
						.getString(R.string.msg_account_format_error));
				inputValid = false;
			} else {
				account_tip.setText("");
			}

			// An autofilled value gets only the empty check, because the length and pattern
			// branches need pwdOwnInput. A 32-character stored value therefore passes.
			if (StringUtils.isEmpty(pwdStr)) {
				password_tip.setText(ResourceUtil
						.getString(R.string.msg_pwd_null));
				inputValid = false;
			} else if ((pwdStr.length() < 6 || pwdStr.length() > 20)
					&& pwdOwnInput) {
				// 自动填充的密码长度超过20位不做判断（包括验证）
				password_tip.setText(ResourceUtil
						.getString(R.string.msg_length_error));
				inputValid = false;
			} else if (pwdOwnInput && !StringUtils.isPwdMacth(pwdStr)) {
				password_tip.setText(ResourceUtil
						.getString(R.string.msg_account_format_error));
				inputValid = false;
			} else {
				password_tip.setText("");
			}

			if (!inputValid) {
				return;
			}

			// A typed password is sent as md5(md5(password) + app key). An autofilled value is
			// sent unchanged, which matches the form ResetPasswordActivity stores after a reset.
			String tmpPwd = pwdOwnInput ? Hash.md5(Hash.md5(pwdStr)
					+ SDKUtils.getInstance().getInfo().getAppKey()) : pwdStr;

			// 发送网络登陆请求
			new SDKAPITasks.UserLoginTask(LoginActivity.this, false,
					AccountUtils.getInstance().getLoginCenterCallBack())
					.execute(accountStr, tmpPwd);
		} else if ((v.getId() == curAccountNameLayout.getId())
				|| (v.getId() == arrowDown.getId())) {
			// Each tap on the row or the arrow opens or closes the list.
			showAccountList(!showList);
		}

	}

	/**
	 * Only the open branch touches the pop-up, showing it 2 pixels up over the row. Closing swaps
	 * the arrow icon without calling dismiss.
	 */
	private void showAccountList(boolean show) {
		showList = show;
		if (showList) {
			arrowDown.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_up));
			accountPopWindow.showAsDropDown(curAccountNameLayout, 0, -2);
		} else {
			arrowDown.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_down));
		}
	}

	/**
	 * 账号列表点击事件监听器
	 */
	private AccountListAdapter.IOnItemSelectListener itemSelectListener = new AccountListAdapter.IOnItemSelectListener() {

		@Override
		public void onItemClick(int pos) {
			showAccountList(false);// 不显示列表

			// 更新当前显示的用户名
			account.setText(accountListAdapter.getItem(pos).getUsername());
			String tmpPassword = accountListAdapter.getItem(pos).getPassword();

			// Example: a stored password of 32 characters sets isSplit, keeps all 32 in
			// beforeSplitPassword and puts the first 20 in the box. Passwords of 20 characters or
			// fewer are shown whole.
			if (tmpPassword.length() > 20) {
				isSplit = true;
				// 超过长度的密码也自动填充到输入框内，用于显示
				beforeSplitPassword = tmpPassword;
				password.setText(beforeSplitPassword.substring(0, 20));
			} else {
				isSplit = false;
				password.setText(tmpPassword);
			}


			// Marks the box as autofilled, so the next delete clears it and the login path skips
			// hashing and the length and pattern checks.
			pwdOwnInput = false;
		}

	};

	/**
	 * 删除用户事件的回调函数
	 */
	private AccountListAdapter.OnDeleteListener onDeleteListener = new AccountListAdapter.OnDeleteListener() {

		@Override
		public void onDeleteListener(User user) {

			// Scans the stored users for one whose user id matches the deleted row. On a match it
			// removes that user and persists the list with saveData.
			for (int i = 0; i < UserDataUtil.getInstance().getUserList().size(); i++) {
				User item = UserDataUtil.getInstance().getUserList().get(i);
				if (user.getUserid().equals(item.getUserid())) {
					UserDataUtil.getInstance().getUserList().remove(user);
					UserDataUtil.getInstance().saveData();

					// 如果列表中没有账户，则将下滑按钮设为不可点击
					if (UserDataUtil.getInstance().getUserList().size() == 0) {
						// When the last user is gone, the arrow is hidden, the row is disabled,
						// the pop-up closes and both fields reset to typed mode.
						arrowDown.setVisibility(View.GONE);
						curAccountNameLayout.setClickable(false);

						accountPopWindow.dismiss();
						pwdOwnInput = true;
						account.setText("");
						password.setText("");
					} else {
						// 如果列表中还有账户，则更新列表
						accountListAdapter.setList(UserDataUtil.getInstance()
								.getUserList());
						accountListAdapter.notifyDataSetChanged();
						// When the removed entry was first and the new first entry has user_type
						// 1, that entry is autofilled the same way as at startup.
						if (i == 0
								&& accountListAdapter.getCount() > 0
								&& accountListAdapter.getItem(0).getUser_type() == 1) {
							itemSelectListener.onItemClick(0);
						}
					}
				}
				// If the deleted object is the current user, the current user is cleared.
				if (user == UserDataUtil.getInstance().getCurUser()) {
					UserDataUtil.getInstance().setCurUser(null);
				}
			}
		}
	};

	/*
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns before the superclass call, so the default back handling never runs and
		// back can't leave this screen. Other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
