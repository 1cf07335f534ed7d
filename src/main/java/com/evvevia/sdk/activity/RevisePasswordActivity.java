/*
 * Shows a change-password form with old, new and confirm fields, each with a tip line under it,
 * and checks all three on the submit button. Only when every check passes does it start
 * SDKAPITasks.RevisePasswordTask with the trimmed old and new passwords. The on-screen back arrow
 * and the submit button share one click handler. That handler tells them apart by view id. The
 * hardware back key is intercepted so it does not leave the screen.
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
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.StringUtils;

/**
 * 修改密码的Activity
 * @ClassName: RevisePasswordActivity 
 */
public class RevisePasswordActivity extends Activity implements View.OnClickListener {
	
	/** 回退按钮 **/
	private ImageView back;
	
	/** 旧密码tip **/
	private TextView old_password_tip;
	/** 新密码tip **/
	private TextView new_password_tip;
	/** 确认新密码tip **/
	private TextView confirm_password_tip;
	/** 旧密码 **/
	private TextView old_password;
	/** 新密码 **/
	private TextView new_password;
	/** 确认新密码 **/
	private TextView confirm_password;
	/** 修改按钮 **/
	private Button reviseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call and
		// the fullscreen flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.revise_password_activity);
		initPlatform();
	}
	
	/**
	 * 初始化各种view的属性和监听事件
	 */
	private void initPlatform() {
		//初始化控件
		back = (ImageView) findViewById(R.id.back);
		// The same activity is the click listener for both the back arrow and the revise button,
		// and onClick dispatches on the view id.
		back.setOnClickListener(this);
		
		//initEditText
		old_password = (TextView) findViewById(R.id.old_password);
		old_password.setTypeface(Typeface.DEFAULT);
		// The transformation masks each typed character. The typeface is set explicitly alongside
		// it, and the same pair is applied to all three inputs.
		old_password.setTransformationMethod(new PasswordTransformationMethod());
		
		old_password_tip = (TextView) findViewById(R.id.old_password_tip);
		// Tips start blank and are filled only by validation in onClick.
		old_password_tip.setText("");
		
		new_password = (TextView) findViewById(R.id.new_password);
		new_password.setTypeface(Typeface.DEFAULT);
		new_password.setTransformationMethod(new PasswordTransformationMethod());
		
		new_password_tip = (TextView) findViewById(R.id.new_password_tip);
		new_password_tip.setText("");
		
		confirm_password = (TextView) findViewById(R.id.confirm_password);
		confirm_password.setTypeface(Typeface.DEFAULT);
		confirm_password.setTransformationMethod(new PasswordTransformationMethod());
		
		confirm_password_tip = (TextView) findViewById(R.id.confirm_password_tip);
		confirm_password_tip.setText("");
		
		//initButton
        reviseButton = (Button) findViewById(R.id.revise_button);
        reviseButton.setOnClickListener(this); 
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 修改密码
		if(id == reviseButton.getId()) {
			
			// The trimmed text is both what is validated and what is sent, so "  secret12 " goes
			// out as "secret12".
			String old_password_str = old_password.getText().toString().trim();
			String new_password_str = new_password.getText().toString().trim();
			String confirm_password_str = confirm_password.getText().toString().trim();
			
			// canReset only ever changes from true to false. Every field is checked even after an
			// earlier one fails, so all three tips refresh on a single click.
			boolean canReset = true;
			
			//密码为空
			if(StringUtils.isEmpty(old_password_str)) {
				old_password_tip.setText(ResourceUtil.getString(R.string.msg_pwd_null));
				canReset = false;
			}
			else {
				//密码为小于6或者大于20
				if(old_password_str.length() < 6 || old_password_str.length() > 20) {
					old_password_tip.setText(ResourceUtil.getString(R.string.msg_length_error));
					canReset = false;
				}
				//密码格式不对
				else if(!StringUtils.isPwdMacth(old_password_str)) {
					old_password_tip.setText(ResourceUtil.getString(R.string.msg_account_format_error));
					canReset = false;
				}
				else {
					// Clearing the tip removes a message left over from an earlier failed attempt.
					old_password_tip.setText("");
				}
			}
			
			//密码为空
			if(StringUtils.isEmpty(new_password_str)) {
				new_password_tip.setText(ResourceUtil.getString(R.string.msg_pwd_null));
				canReset = false;
			}
			else {
				//密码为小于6或者大于20
				if(new_password_str.length() < 6 || new_password_str.length() > 20) {
					new_password_tip.setText(ResourceUtil.getString(R.string.msg_length_error));
					canReset = false;
				}
				//密码格式不对
				else if(!StringUtils.isPwdMacth(new_password_str)) {
					new_password_tip.setText(ResourceUtil.getString(R.string.msg_account_format_error));
					canReset = false;
				}
				else {
					new_password_tip.setText("");
				}
			}
			
			//确认密码
			if(StringUtils.isEmpty(confirm_password_str)) {
				confirm_password_tip.setText(ResourceUtil.getString(R.string.msg_pwd_confirm));
				canReset = false;
			}
			else {
				//新密码和确认密码不相等
				if(!new_password_str.equals(confirm_password_str)) {
					confirm_password_tip.setText(ResourceUtil.getString(R.string.reset_pwd_not_match));
					canReset = false;
				}
				else {
					//确认密码为小于6或者大于20
					if(confirm_password_str.length() < 6 || confirm_password_str.length() > 20) {
						confirm_password_tip.setText(ResourceUtil.getString(R.string.msg_length_error));
						canReset = false;
					}
					else {
						confirm_password_tip.setText("");
					}
				}
			}
			
			//检验通过
			if(canReset) {
				//发起修改密码网络请求
				new SDKAPITasks.RevisePasswordTask(RevisePasswordActivity.this).execute(old_password_str, new_password_str);
			}
		}
		//返回
		else if(id == back.getId()) {
			// Goes back by starting a new UserCenterActivity, because the user center finished
			// itself when it opened this screen.
			Intent intent = new Intent(RevisePasswordActivity.this, UserCenterActivity.class);
			startActivity(intent); 
			overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
			finish();
		}
	}
	
	//修改返回键行为，按后退键时不会销毁掉Activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this returns false without calling super, so the default back-key
		// handling in Activity is skipped. All other keys still reach super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    return false;
		}else{
		    return super.onKeyDown(keyCode, event);
		}
	}

}
