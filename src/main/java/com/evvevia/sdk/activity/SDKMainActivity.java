/*
 * Serves as the entry screen for signing in: it offers account login, a guest quick start and,
 * when the SDK init parameters list it, a Facebook login. On creation it reads the "showBackBtn"
 * extra, registers the Facebook callback if the Facebook SDK is initialized, and decides which
 * buttons are visible. The guest button is hidden when any stored user has a non-zero user type.
 * Facebook login goes through a LoginButton that is never shown, and its result comes back via
 * onActivityResult into the callback manager. Guest starts run a GuestOrQuickLoginTask and close
 * this screen at once.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.evvevia.sdk.R;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.AccountThirdBean;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.center.AccountUtils;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.constant.SDKChannelEnum;
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.StringUtils;
import com.evvevia.sdk.utils.UserDataUtil;

/**
 * 登录注册主界面，用来选择登录或者注册的入口界面
 * @ClassName: SDKMainActivity 
 */
public class SDKMainActivity extends Activity implements View.OnClickListener {

	/** 回退按钮 **/
	private ImageView back;

	/** 登录注册按钮 **/
	private Button loginSignButton;
	/** 快速开始按钮 **/
	private Button guestButton;

	/** Facebook登录按钮 **/
	private LoginButton facebookWidget;
	/**
	 * Receives the Facebook login result. It is created in onCreate before initPlatform, which
	 * registers a callback on it.
	 */
	private CallbackManager facebookCallbackManager;
	/** Facebook登录按钮 **/
	private ImageButton pfFacebookButton;
	
	/** true显示回退按钮，false不显示回退按钮 **/
	private boolean showbackBt;
	/** 第三方登录按钮的布局**/
	private LinearLayout thirdLinearLayout;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKUtils.log_i("LoginNewUserActivity.onCreate");
		// Created before initPlatform runs, because the callback registration there needs this
		// instance.
		facebookCallbackManager = CallbackManager.Factory.create();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.sdk_main_activity);
        

    	// The extra defaults to false when absent. The user center's change-account path also
    	// passes false explicitly.
    	Intent intent = getIntent();
    	//进入界面的时候 是否显示回退按钮
    	showbackBt = intent.getBooleanExtra("showBackBtn", false);
        
        initPlatform();
    }
	
	/**
	 * 初始化界面，绑定所有按钮监听
	 */
	private void initPlatform() {
		//先判断Facebook是否初始化过，如果初始化过,给facebook的登录界面绑定监听
		if(FacebookSdk.isInitialized()){
			// The callback is registered only when the Facebook SDK is initialized. Otherwise
			// results forwarded in onActivityResult reach a manager with no callback on it.
			LoginManager.getInstance().registerCallback(facebookCallbackManager, AccountUtils.getInstance().getLoginFacebookResult(this));
		}
		
		//初始化控件
        back = (ImageView) findViewById(R.id.back);
        //根据情况来判断是否显示回退按钮
        if(showbackBt) {
        	back.setVisibility(View.VISIBLE);
        	// The click listener is attached only when the arrow is visible.
        	back.setOnClickListener(this);
		}
        else{
        	back.setVisibility(View.GONE);
        }
        
      	//初始化登录按钮
        loginSignButton = (Button) findViewById(R.id.login);
        loginSignButton.setOnClickListener(this);
        
        //初始化快速开始按钮
        guestButton = (Button) findViewById(R.id.quickstart);
        //判断是否有非游客用户登录过
        boolean hasLogin = false;
        // Any stored user whose type is not 0 sets hasLogin. For example, stored types [0, 1] hide
        // the guest button. A null or empty list leaves it shown.
        if(UserDataUtil.getInstance().getUserList() != null && UserDataUtil.getInstance().getUserList().size() > 0) {
        	for (int i = 0 ; i < UserDataUtil.getInstance().getUserList().size() ; i++) {
        		if(UserDataUtil.getInstance().getUserList().get(i).getUser_type() != 0) {
        			hasLogin = true;
        		}
        	}
        }
        if(hasLogin) {
        	// A hidden guest button also gets no listener.
        	guestButton.setVisibility(View.GONE);
        }
        else {
        	guestButton.setOnClickListener(this);
        }

	    // This widget is never added to the layout. facebookLogin uses it only through
	    // performClick, which starts its login flow with the public_profile and email read
	    // permissions.
	    facebookWidget = new LoginButton(this);
    	facebookWidget.setReadPermissions("public_profile", "email");
    	
    	//初始化第三方登录的按钮
        thirdLinearLayout = (LinearLayout) findViewById(R.id.thirrdloginbutton);
        
	    //initfacebook
	    pfFacebookButton = (ImageButton) findViewById(R.id.login_fb);
        pfFacebookButton.setOnClickListener(this);
        
        //根据SDK的初始化情况，判断是否添加第三方登录的按钮
        initThird();
	}
	
	/**
	 * 判断SDK的初始化情况，把第三方登录添加到界面上面
	 */
	private void initThird() {
		//获取SDK的初始化参数
		AccountThirdBean accountThirdBeans[] = SDKUtils.getInstance().getInfo().getInitParams().getAccountThirdBeans();
		// A null or empty list of third-party channels hides the whole third-party row.
		if(accountThirdBeans == null || accountThirdBeans.length == 0) {
			thirdLinearLayout.setVisibility(View.GONE);
		}
		else {
			thirdLinearLayout.setVisibility(View.VISIBLE);
			//先设置所有第三方登录按钮都不显示
			pfFacebookButton.setVisibility(View.GONE);
			//遍历判断初始化参数的第三方登录方式，根据情况显示
			for (AccountThirdBean accountThirdBean : accountThirdBeans) {
				SDKChannelEnum.AccountChannel accountChannel = SDKChannelEnum.getChannelEnum(accountThirdBean.getChannel());
				// Channels that getChannelEnum does not recognize come back null and are skipped.
				// A repeated FACEBOOK entry just sets the button visible again.
				if (accountChannel == null) {
					continue;
				}
				switch (accountChannel) {
				case FACEBOOK:
					pfFacebookButton.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the guest branch below sets this flag.
		boolean hasLogin = false;
		if(id == loginSignButton.getId()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
			finish();
		}
		else if(id == pfFacebookButton.getId()) {
			facebookLogin();
		}
		else if(id == guestButton.getId()) {
			//判断当前用户是否为信息完整的游客
			User curUser = UserDataUtil.getInstance().getCurUser();
			// The current user counts as a reusable guest only when its type is 0 and both userid
			// and username are non-empty. Then "1" is passed to the task; in every other case "0"
			// is passed.
			if(curUser != null && curUser.getUser_type() == 0 && !StringUtils.isEmpty(curUser.getUserid())
					&& !StringUtils.isEmpty(curUser.getUsername())) {
				hasLogin = true;
			}
	        
	        //快速开始分为两种情况，第一种情况 hasLogin = true 客户端本地存在游客用户
	        //如果不存在这种用户，hasLogin = false
	        //这个时候 快速开始等价于 初次登录
	        if(hasLogin) {
	        	//游客快速登录
	        	new SDKAPITasks.GuestOrQuickLoginTask(this, AccountUtils.getInstance().getLoginCenterCallBack()).execute("1");
	        }
	        else {
	        	//游客登录
	        	new SDKAPITasks.GuestOrQuickLoginTask(this, AccountUtils.getInstance().getLoginCenterCallBack()).execute("0");
	        }
	        // Finishes right after starting the task without waiting for it. The outcome is
	        // handled by the login center callback passed to the task.
	        finish();
		}
		//返回
		else if(id == back.getId()) {
			// This is reachable only when showBackBtn attached the listener.
			Intent intent = new Intent(SDKMainActivity.this, UserCenterActivity.class);
			startActivity(intent); 
			overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
			finish();
		}
	}
	
	/**
	 * 重写onActivityResult方法，当Facebook登录之后，返回此界面时自动调用，facebookCallbackManager参数包含了登录的结果，包括成功登录，错误信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SDKUtils.log_e("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result so the hidden LoginButton's flow reaches the callback
        // registered in initPlatform.
        if (facebookCallbackManager != null) {
        	facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	/**
	 * Facebook登录，判断是否之前Facebook登录过，再来判断是否选择过email权限，根据完成不同的操作
	 */
	public void facebookLogin() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// An existing token that already has the email permission goes straight to
		// AccountUtils.hasFacebookLogin. No token, or a token without email, triggers the hidden
		// login button instead.
		boolean hasLogin = accessToken != null;
		boolean hasPermission = false;
		if(hasLogin){
			hasPermission = accessToken.getPermissions().contains("email");
            if(hasPermission){
            	AccountUtils.getInstance().hasFacebookLogin(this, accessToken);
            }
            else{
            	facebookWidget.performClick();
            }
		} else {
			facebookWidget.performClick();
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
