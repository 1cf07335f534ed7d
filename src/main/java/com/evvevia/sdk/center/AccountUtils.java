/*
 * Drives game login by choosing between guest quick login, automatic login with stored
 * credentials, or the SDK login screen, and by turning a Facebook login into an SDK account login.
 * These paths report to one internal callback, which marks the session logged in, forwards the
 * user to the game's callback, checks pending purchases and shows the floating views.
 * initialization stores the game callback and Activity, so it must run before any login task
 * completes. A single lazily created instance holds this state.
 */
package com.evvevia.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evvevia.sdk.activity.SDKMainActivity;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.constant.SDKChannelEnum;
import com.evvevia.sdk.dialog.LoadingDialog;
import com.evvevia.sdk.utils.DialogUtils;
import com.evvevia.sdk.utils.InAppBillingUtil;
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.StringUtils;
import com.evvevia.sdk.utils.UserDataUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUtils {

	private static final String TAG = "AccountUtils";

	private static AccountUtils _instance = null;

	/** 是否登录 */
	private boolean isLogin;

	/** 对外回调函数 */
	private CallBack.LoginCallBack sdkSendCallback;

	/** 对内回调函数 */
	private CallBack.LoginCallBack loginCenterCallBack = new CallBack.LoginCallBack() {

		@Override
		public void success(User user) {
			// Set before showAssitive below, which shows nothing unless isLogin is true.
			isLogin = true;
			// 设置login状态

			sdkSendCallback.success(user);

			if (user != null && !StringUtils.isEmpty(user.getUserid())) {
				// Only a user with a non-empty id gets its unconfirmed purchases checked, and by
				// then the game callback has already been told of success.
				InAppBillingUtil.getInstance().checkUnConfirmPurchaseData(user.getUserid());
			}
			SDKUtils.getInstance().showAssitive(SDKUtils.getInstance().appContext);
		}

		@Override
		public void fail(String msg) {
			sdkSendCallback.fail(msg);
		}
	};

	private AccountUtils() {
	}

	/**
	 * 初始化(判断是否为自动登录)
	 * 
	 * @param context
	 * @param sdkcallback
	 */
	public void initialization(Context context, CallBack.LoginCallBack sdkcallback) {
		SDKUtils.log_i("AccountUtilsinitialization");
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		this.sdkSendCallback = sdkcallback;

		// Without a finished SDK init, the game callback gets fail with an empty message and no
		// login is tried.
		if (!SDKUtils.getInstance().isInit()) {
			SDKUtils.log_e("AccountUtilsSDK is not init");
			sdkSendCallback.fail("");
			return;
		}

		// 判断是否为自动登录模式
		User curUser = UserDataUtil.getInstance().getCurUser();

		// A saved user of type 0 with id and name goes through guest quick login with argument
		// "1"; type 1 logs in again with the saved name and password; anything else, including no
		// saved user, opens SDKMainActivity.
		if (curUser != null && curUser.getUser_type() == 0
				&& !StringUtils.isEmpty(curUser.getUserid())
				&& !StringUtils.isEmpty(curUser.getUsername())) {
			new SDKAPITasks.GuestOrQuickLoginTask(activity, loginCenterCallBack).execute("1");
		} else if (curUser != null && curUser.getUser_type() == 1
				&& !StringUtils.isEmpty(curUser.getUserid())
				&& !StringUtils.isEmpty(curUser.getUsername())) {
			// 自动登录
			new SDKAPITasks.UserLoginTask(activity, true, loginCenterCallBack).execute(
					curUser.getUsername(), curUser.getPassword());

		} else {
			// 显示SDK登录界面
			Intent intent = new Intent(activity, SDKMainActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(ResourceUtil.animLeft(),
					ResourceUtil.animRight());
		}
	}
	
	
	/*********************************** FACEBOOK ***********************************/

	/**
	 * 发送fb登录请求
	 * 
	 * @param facebookContext
	 * @param accessToken
	 */
	public void hasFacebookLogin(final Context facebookContext, AccessToken accessToken) {
		// Shown before the request; the null-result path below dismisses it before failing.
		LoadingDialog.getInstance().show();

		GraphRequest request = GraphRequest.newMeRequest(accessToken,
				new GraphRequest.GraphJSONObjectCallback() {

					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						// A null result means the Graph request failed, so the response's error
						// message goes to the internal fail handler.
						if (object == null) {
							LoadingDialog.getInstance().dismiss();
							AccountUtils.this.loginCenterCallBack.fail(response.getError()
									.getErrorMessage());
							return;
						}

						// 字段缺失时保持为空字符串
						String name = "";
						String email = "";
						String token = "";

						try {
							name = object.getString("name");
						} catch (JSONException e) {
						}

						try {
							email = object.getString("email");
						} catch (JSONException e) {
						}

						try {
							token = object.getString("token_for_business");
						} catch (JSONException e) {
						}

						// Passes, in this order, the Facebook channel code as text, the Facebook
						// user id, the access token, name, email and business token to the account
						// login task, whose outcome reaches loginCenterCallBack.
						new SDKAPITasks.LoginWithThirdPartyAccount(facebookContext,
								AccountUtils.this.loginCenterCallBack).execute(
								SDKChannelEnum.channel
										.get(SDKChannelEnum.AccountChannel.FACEBOOK) + "",
								accessToken.getUserId(), accessToken.getToken(), name, email, token);
					}
				});

		Bundle bundle = new Bundle();
		// These field names match the keys read in onCompleted; a field left off this list would
		// come back missing and stay an empty string.
		bundle.putString("fields", "id,name,email,token_for_business");
		request.setParameters(bundle);
		request.executeAsync();
	}

	/**
	 * 获取facebook登录结果回调
	 * 
	 * @return facebook登录结果回调
	 */
	public FacebookCallback<LoginResult> getLoginFacebookResult(final Context facebookContext) {
		// Success chains into hasFacebookLogin; cancel only logs, so the game callback gets no
		// call.
		return new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(final LoginResult loginResult) {
				SDKUtils.log_e("AccountUtilsFacebookCallback onSuccess");
				hasFacebookLogin(facebookContext, loginResult.getAccessToken());
			}

			@Override
			public void onCancel() {
				SDKUtils.log_e("AccountUtilsFacebookCallback onCancel");
			}

			@Override
			public void onError(FacebookException e) {
				SDKUtils.log_e("AccountUtilsFacebookCallback onError" + e.getMessage());

				// Only an exception whose whole toString text equals this sentence triggers a
				// retry: the cached Facebook session is logged out and a fresh public_profile
				// login starts on the main thread, which needs facebookContext to be an Activity.
				if ("User logged in as different Facebook user.".equals(e.toString())) {
					LoginManager.getInstance().logOut();

					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							LoginManager.getInstance().logInWithReadPermissions(
									(Activity) facebookContext,
									Arrays.asList("public_profile"));
						}
					});
				} else {
					DialogUtils.showToast(facebookContext, "Login error:" + e.toString());
				}

			}
		};
	}
	
	
	/**
	 * Set by initialization and used to launch login tasks and SDKMainActivity.
	 */
	private Activity activity;

	public void closeWindow(Context context) {
		// A null context is ignored; any other must be an Activity.
		if(context != null)	((Activity) context).finish();
	}

	public CallBack.LoginCallBack getLoginCenterCallBack() {
		return loginCenterCallBack;
	}


	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public static AccountUtils getInstance() {
		// Creation is not synchronized.
		if (_instance == null) {
			_instance = new AccountUtils();
		}

		return _instance;
	}

	public void release() {
	}


	
}
