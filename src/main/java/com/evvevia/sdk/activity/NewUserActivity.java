/*
 * Full-screen sign-up form that checks an account, a password and its confirmation, and requires
 * the terms box to be ticked; the policy link opens a pop-up through DialogUtils. Each click on
 * the sign-up button sets canSendData to true and clears it on any failed check. After onClick,
 * isCanSendData tells whether every check passed. The getters give the title, the button and the
 * trimmed field values to other code, and back is blocked.
 */
package com.evvevia.sdk.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.utils.DialogUtils;
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.StringUtils;

public class NewUserActivity	extends Activity  implements View.OnClickListener 
{
	public ImageView back;//返回按钮

	private EditText account;//账号
	private EditText password;//密码
	private EditText confirm_password;//确认密码
	private TextView signup_bind_title;
	private Button signup_bind_button;
	
	private CheckBox checkBoxagree;//同意所有条款的复选框
	private TextView account_tip;
	private TextView new_password_tip;
	private TextView confirm_password_tip;
	private TextView policy;//阅读我们的条款
	/**
	 * Package-visible and true at start; it only means something after a sign-up click has run the
	 * checks.
	 */
	boolean  canSendData = true;  
	public boolean isCanSendData()
	{
		return  canSendData;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);       
		setContentView(R.layout.new_user_activity);
		initPlatform();//初始化控件
	}
	protected void initPlatform()
	{
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		signup_bind_title = (TextView) findViewById(R.id.signup_bind_title);
		account = (EditText) findViewById(R.id.account);
		account_tip = (TextView) findViewById(R.id.account_tip);
		account_tip.setText("");
		password = (EditText) findViewById(R.id.new_password);
		//设定输入内容 正常显示
		password.setTypeface(Typeface.DEFAULT);
		//设置输入内容 变成圆点
		password.setTransformationMethod(new PasswordTransformationMethod());
		new_password_tip = (TextView) findViewById(R.id.new_password_tip);
		new_password_tip.setText("");
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		confirm_password.setTypeface(Typeface.DEFAULT);
		confirm_password.setTransformationMethod(new PasswordTransformationMethod());
		confirm_password_tip = (TextView) findViewById(R.id.confirm_password_tip);
		confirm_password_tip.setText("");
		signup_bind_button = (Button) findViewById(R.id.signup_bind_button);
		signup_bind_button.setOnClickListener(this);
		checkBoxagree = (CheckBox) findViewById(R.id.checkBoxagree);
		policy = (TextView) findViewById(R.id.policy);
		policy.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) 
	{
		if(v.getId()==signup_bind_button.getId())
		{
			// Reset on every click so a failure from an earlier attempt doesn't block a corrected
			// one.
			canSendData = true;
			/*
			 * 缺失项检查
			 */
			String accountStr = getAccountStr();
			String pwdStr = getPwdStr();
			String confirmPasswordStr = confirm_password.getText().toString().trim();
			// The account rules match the login screen: not empty, 6 to 20 characters, then the
			// account pattern. Only the first failure shows.
			if(StringUtils.isEmpty(accountStr))
			{
				account_tip.setText(ResourceUtil.getString(R.string.msg_account_null));
				canSendData = false;
			}
			else if (accountStr.length()<6 || accountStr.length()>20 ) 
			{
				account_tip.setText(ResourceUtil.getString(R.string.msg_length_error));
				canSendData = false;
			}
			else if (!StringUtils.isAccountMacth(accountStr) )
			{
				account_tip.setText(ResourceUtil.getString(R.string.msg_account_format_error));
				canSendData = false;
			}
			else
			{
				account_tip.setText("");
			}
			// The password gets the same three checks, using the password pattern.
			if(StringUtils.isEmpty(pwdStr))
			{
				new_password_tip.setText(ResourceUtil.getString(R.string.msg_pwd_null));
				canSendData = false;
			}
			else if (pwdStr.length()<6 || pwdStr.length()>20 ) 
			{
				new_password_tip.setText(ResourceUtil.getString(R.string.msg_length_error));
				canSendData = false;
			}
			else if (!StringUtils.isPwdMacth(pwdStr))
			{
				new_password_tip.setText(ResourceUtil.getString(R.string.msg_account_format_error));
				canSendData = false;
			}
			else
			{
				new_password_tip.setText("");
			}
			// The confirmation is checked for emptiness, length and pattern, and only then
			// compared with pwdStr. Example: "abc123" against "abc124" passes the first three
			// checks and shows msg_pwd_not_match.
			if(StringUtils.isEmpty(confirmPasswordStr))
			{
				confirm_password_tip.setText(ResourceUtil.getString(R.string.msg_pwd_confirm));
				canSendData = false;
			}
			else if (confirmPasswordStr.length()<6 || confirmPasswordStr.length()>20 ) 
			{
				confirm_password_tip.setText(ResourceUtil.getString(R.string.msg_length_error));
				canSendData = false;
			}
			else if (!StringUtils.isPwdMacth(confirmPasswordStr))
			{
				confirm_password_tip.setText(ResourceUtil.getString(R.string.msg_account_format_error));
				canSendData = false;
			}
			else if (!pwdStr.equals(confirmPasswordStr)) 
			{
				confirm_password_tip.setText(ResourceUtil.getString(R.string.msg_pwd_not_match));
				canSendData = false;
			}
			else
			{
				confirm_password_tip.setText("");
			}
			if(!canSendData)
			{
				return;
			}
			// The terms box is checked only after all fields pass, so its message replaces the
			// confirmation tip only in that case.
			if(!checkBoxagree.isChecked())
			{
				confirm_password_tip.setText(ResourceUtil.getString(R.string.msg_please_agree));
				canSendData = false;
			}
			else
			{
				// canSendData is always true at this point, since a false value already returned
				// above, so the tip is just cleared.
				if(canSendData)
				{
					confirm_password_tip.setText("");
				}
			}
			if(!canSendData)
			{
				return;
			}
			
		}
		else if (v.getId()==policy.getId())
		{
			// The policy link opens the terms pop-up and leaves the form as it is.
			DialogUtils.createPopWindow(this);
		}
		
	}
	public TextView getSignup_bind_title() {
		return signup_bind_title;
	}
	public Button getSignup_bind_button() {
		return signup_bind_button;
	}
	public String getAccountStr()
	{
		// Trimmed, so leading and trailing spaces don't count toward the 6 to 20 length limit.
		return account.getText().toString().trim();
	}
	public String getPwdStr()
	{
		return password.getText().toString().trim();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns before the superclass call, so this form can't be left with the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
