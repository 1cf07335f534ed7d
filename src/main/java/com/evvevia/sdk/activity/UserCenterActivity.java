/*
 * Builds the user center once in onCreate from UserDataUtil's current user. It picks which
 * sections are visible by user type: 0 shows the upgrade prompt, 1 shows phone binding and
 * password change, and 2 shows the third-party row. Every button starts another screen and
 * finishes this one. Those screens return by starting a fresh UserCenterActivity, so the display
 * is rebuilt from the current user each time. The back arrow only finishes, and the hardware back
 * key is intercepted.
 */
package com.evvevia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.UserDataUtil;

/**
 * 用户中心Activity
 * @ClassName: UserCenterActivity 
 */
public class UserCenterActivity extends Activity implements View.OnClickListener {
	
	/** 返回按钮 **/
	private ImageView back;
	
	/** 当前登录的用户名字 **/
	private TextView cur_account;

	/** 升级账号提醒文字 **/
	private TextView upgrade_tip;
	/** 升级按钮 **/
	private Button upgrade_button;

	/** 绑定手机布局整体 **/
	private RelativeLayout   bind_phone_layout_main;
	/** 绑定手机提醒文字 **/
	private TextView  bind_phone_tip;
	/** 绑定手机按钮 **/
	private Button bind_phone_button;
	/** 绑定手机提醒图标 **/
	private ImageView bind_phone_layout_img;
	/** 绑定手机成功后，显示的手机号 **/
	private TextView bind_phone_cur_phone;

	/** 修改密码按钮 **/
	private Button revise_pw_button;
	/** 切换账号按钮 **/
	private Button change_account_button;

	/** 第三方登录按钮整体 **/
	private LinearLayout third_layout; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.user_center_activity);
		initPlatform();
	}
	
	/**
	 * 初始化各种view的属性和监听事件
	 */
	private void initPlatform() {
		//初始化控件
        back = (ImageView) findViewById(R.id.back);
        // The back arrow is always visible here, unlike on the SDK main screen.
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        
        //初始化显示用户昵称
        cur_account = (TextView) findViewById(R.id.cur_account_text);
        
        //升级按钮
        upgrade_button = (Button) findViewById(R.id.upgrade_button);
        upgrade_button.setOnClickListener(this);
        
        //升级提醒
        upgrade_tip = (TextView) findViewById(R.id.upgrade_tip);
        
        //绑定手机按钮
        bind_phone_layout_main = (RelativeLayout) findViewById(R.id.bind_phone_layout_main);
        bind_phone_button = (Button) findViewById(R.id.bind_phone_button);
        bind_phone_button.setOnClickListener(this);
        bind_phone_tip = (TextView) findViewById(R.id.bind_phone_tip);
        bind_phone_cur_phone = (TextView) findViewById(R.id.cur_phone_text);
        // The phone text stays empty until setCurAccountName fills it for a user with a bound
        // phone.
        bind_phone_cur_phone.setText("");
        bind_phone_layout_img = (ImageView) findViewById(R.id.bind_phone_layout_img);
        
        //第三方登录按钮
        third_layout = (LinearLayout) findViewById(R.id.third_layout);
        
        //修改密码按钮
        revise_pw_button = (Button) findViewById(R.id.revise_password_button);
        revise_pw_button.setOnClickListener(this);
        
        //切换账号按钮
        change_account_button = (Button) findViewById(R.id.change_account_button);
        change_account_button.setOnClickListener(this);
        
        //给界面中控件的内容赋值
        setCurAccountName();
	}
	
	/**
	 * 根据登录用户类型来动态显示界面
	 */
	private void setCurAccountName() {
		//获取当前登录用户类型，name，phone来显示界面组件
		if(UserDataUtil.getInstance().getCurUser() != null) {
			// ShowName is written first for every type. The guest branch overwrites it with
			// "Guest-" plus userid, so userid 42 shows "Guest-42".
			cur_account.setText(UserDataUtil.getInstance().getCurUser().getShowName());
			//获取绑定的手机号
			String phone_number = UserDataUtil.getInstance().getCurUser().getPhone_number();
			
			//根据目前用户的类型显示不同的界面
			switch (UserDataUtil.getInstance().getCurUser().getUser_type()) {
				//当目前登录的用户是游客登录的时候，要显示升级账号的界面(提示去升级账号)，隐藏绑定手机号功能，隐藏第三方登录按钮，修改密码按钮
				case 0:
					//隐藏绑定手机界面
					bind_phone_layout_main.setVisibility(View.GONE);
					//用户昵称显示为 Guest+id
					cur_account.setText("Guest"+"-"+UserDataUtil.getInstance().getCurUser().getUserid());
					//隐藏第三方登录按钮
					third_layout.setVisibility(View.GONE);
					//隐藏修改密码按钮
					revise_pw_button.setVisibility(View.GONE);
					//显示升级提醒
					upgrade_tip.setText(ResourceUtil.getString(R.string.upgrade_remind_tip));
					//显示注册账户按钮
					upgrade_button.setVisibility(View.VISIBLE);
					// For guests, phone binding, the third-party row and password change are
					// hidden, and only the upgrade prompt and button remain.
					break;
					
				//当目前登录的用户是账号用户的时候，要显示绑定手机号的界面，隐藏第三方登录的界面，不显示升级的界面，显示修改密码的界面
				case 1:
					//隐藏说明
					upgrade_tip.setText("");
					//隐藏升级游客账号按钮
					upgrade_button.setVisibility(View.GONE);
					
					//隐藏第三方登录整体布局
					third_layout.setVisibility(View.GONE);
					
					//显示绑定手机布局
					bind_phone_layout_main.setVisibility(View.VISIBLE);
					
					//判断当前用户是否绑定手机号
					if(phone_number == null || "".equals(phone_number.trim()) || "null".equals(phone_number.trim())){
						//未绑定手机号
						//显示绑定手机号说明
						bind_phone_tip.setText(ResourceUtil.getString(R.string.user_type_sdk_bind_phone_remind_tip));
						//显示绑定手机号按钮
						bind_phone_button.setVisibility(View.VISIBLE);
						//绑定手机提醒图标变灰
						bind_phone_layout_img.setImageResource(R.drawable.img_phone_grey);
						//绑定手机成功后显示的手机号，设置为空
						bind_phone_cur_phone.setText("");
					}
					//已绑定手机号
					else{
						//隐藏绑定手机号说明
						bind_phone_tip.setText("");
						//隐藏绑定手机号按钮
						bind_phone_button.setVisibility(View.GONE);
						//绑定手机提醒图标变蓝色显示绑定
						bind_phone_layout_img.setImageResource(R.drawable.img_phone_blue);
						//显示绑定的手机号
						bind_phone_cur_phone.setText("+"+phone_number.trim());
					}
					
					//显示修改密码按钮
					revise_pw_button.setVisibility(View.VISIBLE);
					// A phone number that is null, blank or the literal text "null" counts as
					// unbound. A bound number is trimmed and prefixed with "+", so " 123 " shows
					// "+123".
					break;
					
				//当目前登录的用户是第三方登录用户的时候，只显示第三方登录相关信息，其余界面隐藏
				case 2:
					//显示第三方登录整体布局
					third_layout.setVisibility(View.VISIBLE);
					//隐藏说明
					upgrade_tip.setText("");
					//隐藏升级游客账号按钮
					upgrade_button.setVisibility(View.GONE);
					
					//隐藏绑定手机布局
					bind_phone_layout_main.setVisibility(View.GONE);
					//隐藏修改密码按钮
					revise_pw_button.setVisibility(View.GONE);
					// Third-party users see only the third-party row. The change-account button
					// and back arrow remain for every type.
					break;
	
				// For any other type the views keep their layout defaults, apart from the name set
				// above. A null current user leaves even the name unset.
				default:
					break;
			}
		}
	}

	
	@Override
	protected void onResume() {
		// Nothing is refreshed here. The display is rebuilt only when a new instance runs
		// onCreate.
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each branch that starts another screen also finishes this one. The destination screens
		// come back by starting a new UserCenterActivity.
		int id = v.getId();
		//升级账号
		if(id == upgrade_button.getId()) {
			Intent intent = new Intent(UserCenterActivity.this, UpgradeAccountActivity.class);
			intent.putExtra("fromActivity", "LoginUserActivity");
			startActivity(intent); 
			overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
			finish();
		}
		//绑定手机按钮
		else if(id == bind_phone_button.getId()) {
			Intent intent = new Intent(UserCenterActivity.this, BindPhoneActivity.class);
			startActivity(intent); 
			overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
			finish();
		}
		//切换账号按钮
		else if(id == change_account_button.getId()) {
			Intent intent = new Intent(UserCenterActivity.this, SDKMainActivity.class);
	        // Passing false makes the SDK main screen hide its back arrow.
	        intent.putExtra("showBackBtn", false);
			startActivity(intent); 
			overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
			finish();
		}
		//修改密码按钮
		else if(id == revise_pw_button.getId()) {
			Intent intent = new Intent(UserCenterActivity.this, RevisePasswordActivity.class);
			startActivity(intent); 
			overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
			finish();
		}
		//回退
		else if(id == back.getId()) {
			// Back only finishes, without starting another screen.
			finish();
		}
		
	}
	
	//修改返回键行为，按后退键时不会销毁掉Activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this returns false without calling super, so Activity's default back
		// handling is skipped. Other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    return false;
		}else{
		    return super.onKeyDown(keyCode, event);
		}
	}
}
