/*
 * Groups the listener interfaces through which the SDK reports results back to the game: init,
 * login, logout, user centre, payment, verification-code sending and password reset. Each pairs a
 * success method with a failure method that takes a message, and payment adds a separate cancel
 * case.
 */
package com.evvevia.sdk.callback;

import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.message.PaymentMessage;

/**
 * SDK回调接口<br>
 */
public class CallBack {

	/**
	 * 初始化SDK回调
	 * 
	 */
	public static interface InitSDKCallback {
		void initSucess();

		void initFail(String msg);
	}

	/**
	 * 登录回调
	 * 
	 */
	public static interface LoginCallBack {
		void success(User user);

		void fail(String msg);
	}

	/**
	 * 登出回调
	 * 
	 */
	public static interface LogOutCallBack {
		void success();

		void fail(String msg);
	}

	public static interface UserCenterCallBack{
		void success(User user);
		void fail(String msg);
	}


	/**
	 * 支付回调
	 * 
	 */
	public static interface PayCallBack {
		void paySucess(PaymentMessage msg);

		void payFail(String msg);

		void payCancle();
		
	}

	public static interface SendCodeCallBack{
		void sendCodeSuccess();
		void sendCodeFail(String msg);
	}

	public static interface ResetPasswordCallBack{
		void resetPasswordSuccess();
		void resetPasswordFail(String msg);
	}
	

}
