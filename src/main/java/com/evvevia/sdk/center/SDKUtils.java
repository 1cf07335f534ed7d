/*
 * Serves as the SDK's public entry point and holds its global state. onInit checks input and
 * network, then runs the server init task. Only if that task succeeds does it set up constants,
 * stored user data and billing before marking the SDK initialized. Until then, login, payment,
 * lifecycle and release calls do nothing or fail. initThirdPartyAccountChannel starts the Facebook
 * SDK from the channel settings and creates the app-event logger used by the log methods, and
 * smaller helpers find the launcher Activity and inspect the app's running process.
 */
package com.evvevia.sdk.center;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.evvevia.sdk.R;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.AccountThirdBean;
import com.evvevia.sdk.bean.AppInfo;
import com.evvevia.sdk.bean.PaymentParams;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.constant.SDKChannelEnum;
import com.evvevia.sdk.constant.SDKSystemContant;
import com.evvevia.sdk.utils.InAppBillingUtil;
import com.evvevia.sdk.utils.NetworkUtils;
import com.evvevia.sdk.utils.PaymentUtils;
import com.evvevia.sdk.utils.StringUtils;
import com.evvevia.sdk.utils.UserDataUtil;
import com.evvevia.sdk.view.SDKFloatView;
import com.evvevia.sdk.view.SDKWelcomeView;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

public class SDKUtils {

	public static final String TAG = "T4gameSdk";
	/**
	 * With this false, log_i prints nothing and only log_e reaches logcat.
	 */
	private static final boolean DEBUG = false;
	private static SDKUtils _instance = null;
	private boolean isInit;
	/**
	 * Set in onInit from the caller's Activity and null until then, so getLaunchIntentClass and
	 * the Facebook setup need onInit to have run.
	 */
	public Activity appContext;

	private AppInfo info;

	/*
	 * logger ( FACEBOOK APP EVENT)
	 */
	private AppEventsLogger logger;

	public static SDKUtils getInstance() {
		if (_instance == null) {
			_instance = new SDKUtils();
		}
		return _instance;
	}

	// Facebook
	private void initLogger() {
		logger = AppEventsLogger.newLogger(this.appContext);
	}

	/**
	 * 初始化SDK<br>
	 * 
	 * @param context
	 *            程序 上下文(Activity)
	 * @param gameAppId
	 * @param gameKey
	 * @param paysecret
	 * @param callback
	 */
	public void onInit(final Context context, final String gameAppId, final String gameKey,
			final String paysecret, final CallBack.InitSDKCallback callback) {

		log_i("execute sdk init");

		// A null callback leaves no way to report, so init is abandoned after logging.
		if (callback == null) {
			log_e("CallBack.InitSDKCallback is null !!!");
			return;
		}

		// A repeated call after success reports success again without contacting the server.
		if (isInit) {
			callback.initSucess();
			return;
		}

		// 判断网络是否正常
		if (!NetworkUtils.isNetworkAvailable(context)) {
			callback.initFail(context.getString(R.string.msg_network_error));
			return;
		}

		// Rejected only when appId and key are both empty; either one alone is enough to continue.
		if (context == null || (StringUtils.isEmpty(gameAppId) && StringUtils.isEmpty(gameKey))) {
			log_e("context is null or appid/appkey is empty!");
			callback.initFail("");
			return;
		}

		info = new AppInfo();
		info.setAppId(gameAppId);
		info.setAppKey(gameKey);
		info.setPaysecret(paysecret);
		// The cast requires an Activity, which is kept for later Facebook, floating-view and
		// launch-class use.
		appContext = (Activity) context;

		new SDKAPITasks.SDKInitTask(appContext, new CallBack.InitSDKCallback() {
			@Override
			public void initSucess() {
				// These three are set up before isInit turns true, so code that sees isInit true
				// can rely on them; on failure isInit stays false and onInit can be called again.
				SDKSystemContant.getInstance().init(appContext);
				UserDataUtil.getInstance().initData(appContext);
				InAppBillingUtil.getInstance().init(appContext);
				isInit = true;
				callback.initSucess();
			}

			@Override
			public void initFail(String msg) {
				callback.initFail(msg);
			}

		}).execute();

		return;
	}

	public void showAssitive(Context context) {
		// Both conditions are required, so nothing appears before init or after doLoginOut clears
		// the login flag.
		if (isInit && AccountUtils.getInstance().isLogin()) {
			SDKWelcomeView.getInstance().onCreate(context);
			SDKFloatView.getInstance().onCreate(context);
		}
	}

	/**
	 * 应用进入前台：重新显示悬浮按钮，并通知Facebook应用事件
	 */
	public void onResume() {
		if (!isInit) {
			return;
		}
		SDKFloatView.getInstance().onResume();
		// App events are sent only once the Facebook SDK is initialized, e.g. after
		// initThirdPartyAccountChannel finds a Facebook app id.
		if (appContext != null && FacebookSdk.isInitialized()) {
			AppEventsLogger.activateApp(appContext);
		}
	}

	/**
	 * 应用进入后台：隐藏悬浮按钮，并通知Facebook应用事件
	 */
	public void onPause() {
		if (!isInit) {
			return;
		}
		SDKFloatView.getInstance().onPause();
		if (appContext != null && FacebookSdk.isInitialized()) {
			AppEventsLogger.deactivateApp(appContext);
		}
	}

	/**
	 * 登录<br>
	 * 调用此函数发起用户登录，回调函数中返回给游戏用户账号相关信息
	 * 
	 * @param context
	 * @param back
	 */
	public void doLogin(Context context, CallBack.LoginCallBack back) {
		// Init is not checked here; AccountUtils.initialization reports fail when it is missing.
		if (back == null) {
			log_e("login : CallBack.loginCallBack is null");
			return;
		}
		AccountUtils.getInstance().initialization(context, back);
	}

	/**
	 * 登出<br>
	 * 将登录状态置为未登录
	 */
	public void doLoginOut() {
		if (!isInit) {
			return;
		}
		// Clears the local login flag and hides the floating button. No server call or Facebook
		// logout is made here.
		AccountUtils.getInstance().setLogin(false);
		SDKFloatView.getInstance().logout();
	}

	/**
	 * 支付<br>
	 * 调用此函数支付，回调函数中返回支付结果
	 * 
	 * @param pay
	 *            支付参数
	 * @param callback
	 *            支付回调对象
	 */
	public void onPayment(final Context context, final PaymentParams pay,
			final CallBack.PayCallBack callback) {
		if (callback == null) {
			log_e("CallBack.PayCallBack  is null !!!");
			return;
		}
		// 判断是否已登录且已初始化
		if (!AccountUtils.getInstance().isLogin() || !isInit) {
			return;
		}
		// Payment starts by fetching the list of charge channels for these parameters.
		new SDKAPITasks.GetChargeChannelList(context, pay, callback).execute();
	}

	/**
	 * 系统资源回收<br>
	 * 如关闭当前Activity时，需要调用这个函数回收相关资源
	 */
	public void release() {
		if (!isInit) {
			return;
		}
		AccountUtils.getInstance().release();
		PaymentUtils.getInstance().release();
	}

	public AppInfo getInfo() {
		return info;
	}

	public boolean isInit() {
		return isInit;
	}

	/**
	 * 初始化第三方渠道账号相关
	 */
	public void initThirdPartyAccountChannel() {
		// Checks each link of the chain so the loop below never receives a null array from
		// getAccountThirdBeans.
		if (getInfo() == null || getInfo().getInitParams() == null
				|| getInfo().getInitParams().getThird() == null
				|| getInfo().getInitParams().getThird().length == 0) {
			return;
		}

		for (AccountThirdBean thirdBean : getInfo().getInitParams().getAccountThirdBeans()) {
			// Looks up the channel by its code as text; codes with no matching enum value are
			// skipped.
			SDKChannelEnum.AccountChannel channel = SDKChannelEnum.getChannelEnum(thirdBean.getChannel());
			if (channel == null) {
				continue;
			}

			switch (channel) {
			case FACEBOOK:
				/**
				 * facebook配合SDK
				 */
				String facebookId = thirdBean.getFb_app_id();
				log_e("---------------");
				log_e("facebookId = " + facebookId);
				// Without an app id the Facebook SDK is neither given an id nor initialized here,
				// but the logger is still created below.
				if (!StringUtils.isEmpty(facebookId)) {
					FacebookSdk.setApplicationId(facebookId);
					FacebookSdk.sdkInitialize(appContext);
				}
				// The log* methods below send nothing unless a Facebook channel reached this line.
				_instance.initLogger();

				String fb_display_name = getInfo().getInitParams().getAppName();
				if (!StringUtils.isEmpty(fb_display_name)) {
					FacebookSdk.setApplicationName(fb_display_name);
				}

				if (FacebookSdk.isInitialized()) {
					AppEventsLogger.activateApp(appContext);
				}
				break;

			// Other channels need no setup here.
			default:
				break;
			}
		}
	}

	/**
	 * 获取应用启动入口类
	 * 
	 * @return
	 */
	public Class<?> getLaunchIntentClass() {
		// Finds the Activity the launcher starts for this package, returning null when there is no
		// launch intent or the class cannot be loaded.
		String packageName = appContext.getPackageName();
		Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
		try {
			return intent == null ? null : Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
	
	public boolean isBackground(Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> runningAppProcesses = am
				.getRunningAppProcesses();

		for (RunningAppProcessInfo appProcess : runningAppProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				// The first process named after the package decides: only IMPORTANCE_BACKGROUND
				// gives true, while foreground, visible or no match give false.
				return appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			}
		}
		return false;
	}

	public boolean isRunning(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			// True as soon as any running process has the package name.
			if (info.processName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 打印信息
	 * 
	 * @param msg
	 */
	public static void log_e(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * 打印信息
	 * 
	 * @param msg
	 */
	public static void log_i(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	/** 应用程序启动 */
	public void logInit_SDKEvent() {
		// Each event method does nothing until initLogger has created the logger.
		if (logger != null) logger.logEvent("Init_SDK");
	}

	/** 加载界面 */
	public void logLoadingEvent() {
		if (logger != null) logger.logEvent("Loading");
	}

	/** 初始化完毕 */
	public void logFinish_LoadingEvent() {
		if (logger != null) logger.logEvent("Finish_Loading");
	}

	/** 旧用户登录完毕 */
	public void logLogin_SDKEvent() {
		if (logger != null) logger.logEvent("Login_SDK");
	}

	/** 新用户注册上报，参数为注册方式 */
	public void logCompletedRegistrationEvent(String registrationMethod) {
		Bundle bundle = new Bundle();
		bundle.putString("fb_registration_method", registrationMethod);
		// Uses Facebook's standard completed-registration event, with the method under the
		// fb_registration_method key.
		if (logger != null) logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, bundle);
	}

	/** 创建角色成功 */
	public void logCreat_RoleEvent() {
		if (logger != null) logger.logEvent("Creat_Role");
	}

	/** 进入主界面 */
	public void logStart_GameEvent() {
		if (logger != null) logger.logEvent("Start_Game");
	}

	/** 新手完毕 */
	public void logFinish_New_TaskEvent() {
		if (logger != null) logger.logEvent("Finish_New_Task");
	}

	/** 进入支付界面 */
	public void logStart_PayEvent() {
		if (logger != null) logger.logEvent("Start_Pay");
	}

	/**
	 * 
	 * @param amount
	 *            支付金额
	 * @param currency
	 *            货币种类：USD,CNY等等
	 * @param parameters
	 */
	public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
		// Forwards amount, currency and extra parameters to Facebook's purchase logging.
		if (logger != null) logger.logPurchase(amount, currency, parameters);
	}

	/** 支付失败 */
	public void logPay_ErrorEvent() {
		if (logger != null) logger.logEvent("Pay_Error");
	}
}
