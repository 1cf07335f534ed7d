/*
 * Static helpers for the account service. Each helper POSTs the caller's RequestParams to one
 * user-center endpoint through HttpUtils.post and returns at once; the reply goes to the given
 * AsyncHttpResponseHandler. The class holds no state besides constant paths and a base URL. That
 * base URL is read once from the system property sdk.account.url, with a built-in default.
 * Building the request parameters and reading the response are left to the callers, and no call
 * order is enforced here.
 */
package com.evvevia.sdk.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evvevia.sdk.utils.HttpUtils;

/**
 * 账号登录模块对应的api访问工具类
 */
public class AccountClient {
	/**
	 * Read once during class initialization, so the property must be set before this class is
	 * first used.
	 */
	private static final String BASE_URL = System.getProperty("sdk.account.url", "https://ucenter.sdkhost.example");
	private static final String USER_INIT = "/user-center/init";
	private static final String REGIST_URL = "/user-center/registuser";
	private static final String LOGIN_URL = "/user-center/userlogin";
	private static final String LOGOUT_URL = "/user-center/loginout";
	private static final String GUEST_LOGIN_URL = "/user-center/gustlogin";
	private static final String REVISE_PWD_URL = "/user-center/updatepass";
	private static final String BIND_ACCOUNT_URL = "/user-center/guesttouser";
	private static final String THIRD_CHANNEL_URL = "/user-center/channelLogin";

	/**
	 * Plain concatenation: every path starts with "/", so a base URL ending in "/" would produce a
	 * double slash.
	 */
	private static String getAbsoluteUrl(String path) {
		return BASE_URL + path;
	}

	/**
	 * SDK初始化Api访问
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void sdkInit(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(USER_INIT), params, responseHandler);
	}

	/**
	 * 注册用户
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void registerUser(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(REGIST_URL), params, responseHandler);
	}

	/**
	 * 第三方账户登入
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void loginWithThirdParty(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Third-party logins go to channelLogin, a different endpoint from the
		// account-and-password login in userLogin.
		HttpUtils.post(getAbsoluteUrl(THIRD_CHANNEL_URL), params, responseHandler);
	}

	/**
	 * 登录
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void userLogin(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(LOGIN_URL), params, responseHandler);
	}

	/**
	 * 注销
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void userLogOut(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(LOGOUT_URL), params, responseHandler);
	}

	/**
	 * 快速登陆
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void quickLogin(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Quick login posts to the guest-login endpoint. userBind later sends to guesttouser.
		HttpUtils.post(getAbsoluteUrl(GUEST_LOGIN_URL), params, responseHandler);
	}

	/**
	 * 游客绑定账号
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void userBind(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(BIND_ACCOUNT_URL), params, responseHandler);
	}

	/**
	 * 修改密码
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void revisePassword(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// revisePassword posts to updatepass. The code-based flow uses a separate endpoint,
		// resetpassword, in resetPassword.
		HttpUtils.post(getAbsoluteUrl(REVISE_PWD_URL), params, responseHandler);
	}

	/**
	 * These are compile-time string constants, so declaring them after the methods above changes
	 * nothing.
	 */
	private static final String SEND_CODE_URL = "/user-center/sendcode";
	private static final String RESET_PWD_URL = "/user-center/resetpassword";
	private static final String CONFIRM_CODE_URL_BINDPHONE = "/user-center/bindphone";
	private static final String CONFIRM_CODE_URL_RESETPASSWD = "/user-center/verfiforgetcode";

	/**
	 * 发送短信接口
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void sendCode(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(SEND_CODE_URL), params, responseHandler);
	}

	/**
	 * 重设密码<br>
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void resetPassword(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(RESET_PWD_URL), params, responseHandler);
	}

	/**
	 * 验证 手机验证码
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void confirmBindPhoneCode(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Phone-binding codes and forgotten-password codes are checked at two separate endpoints,
		// bindphone and verfiforgetcode. sendCode is the only sending endpoint shown here.
		HttpUtils.post(getAbsoluteUrl(CONFIRM_CODE_URL_BINDPHONE), params, responseHandler);
	}

	/**
	 * 验证 忘记密码验证码
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void confirmResetPasswdCode(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(CONFIRM_CODE_URL_RESETPASSWD), params, responseHandler);
	}
}
