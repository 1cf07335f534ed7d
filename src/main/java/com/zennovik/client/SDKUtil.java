/*
 * Bridges native game code to the game SDK and JPush through static state. VisionHandler's message
 * switch calls these handlers; hkNativeInst must be set first, since init, login and pay take it
 * as context. Results reach native code through the native SDK* methods. Payment results instead
 * go back through VisionHandler codes, whose cases then call SDKPaySucceed or SDKPayFailed. The
 * string handlers split '|'-separated input and return silently on the wrong field count.
 */
package com.zennovik.client;

import android.app.Notification;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.mb.google.soulkeeper.R;
import com.evvevia.sdk.GameSDK;
import com.evvevia.sdk.bean.PaymentParams;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.message.PaymentMessage;

import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {

	/**
	 * Id of the last account that logged in; "" after init or logout, so the next login is not
	 * treated as an account switch.
	 */
	private static String lastUserId;
	public static final String TAG     = "SoulWorker";
	/**
	 * Keeps init to a single run; it is set once the init request is issued, not when its callback
	 * reports success.
	 */
	public static boolean isSDKInit    = false;
	
	/**
	 * Activity used as context and as the target of init results; must be non-null before
	 * HandlerSDKInit, HandlerSDKLogin or HandlerSDKPay run.
	 */
	public static hkNativeActivity hkNativeInst = null;

	public static void HandlerSDKInit() {
		Log.d(TAG, "[SDKUtil.java]: Function=HandlerSDKInit()");
		if (false == isSDKInit) {
			
			// The result arrives asynchronously as mSDKInitSuccess "1" or "0" on the activity; the
			// JPush setup below does not wait for it.
			GameSDK.getInstance().initialization(hkNativeInst, "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET", new CallBack.InitSDKCallback() {

				@Override
				public void initSucess() {
					hkNativeInst.mSDKInitSuccess = "1";
					Log.w(TAG, "[hkNativeActivity.java]:  Function=HandlerSDKInit success");
				}

				@Override
				public void initFail(String msg) {
					hkNativeInst.mSDKInitSuccess = "0";
					Log.i(TAG, "[hkNativeActivity.java]: Function=HandlerSDKInit() faild!");
				}
			});

			Log.d(TAG, "[hkNativeActivity.java]: Function=HandlerSDKInit() End!");
			/**
			 * JPUSH初始化
			 */
			hkNativeInst.registerMessageReceiver();
			isSDKInit = true;
			// Builder id 1: JPush icon, lights, auto-cancel on tap, and default sound, vibration
			// and lights.
			BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(hkNativeInst);
			builder.statusBarDrawable = R.drawable.jpush_notification_icon;
			int flags = Notification.FLAG_SHOW_LIGHTS;
			flags |= Notification.FLAG_AUTO_CANCEL;
			builder.notificationFlags = flags;
			// JPush defaults , which are , sound , vibrate , lights
			builder.notificationDefaults = Notification.DEFAULT_SOUND| Notification.DEFAULT_VIBRATE| Notification.DEFAULT_LIGHTS;
			JPushInterface.setPushNotificationBuilder(1,builder);

			 JPushInterface.setDebugMode(false); //设置开启日志,发布时请关闭日志
			 // Runs after setPushNotificationBuilder, so builder id 1 is registered when JPush
			 // starts.
			 JPushInterface.init(hkNativeInst);
			
			// An empty lastUserId means no earlier login, so the first login never triggers a
			// return to login.
			lastUserId = "";
		}
	}

	public static void HandlerSDKLogin() {
		// Set before the asynchronous login so MyReceiver will not relaunch the activity
		// meanwhile; both callbacks clear it.
		hkNativeActivity.mIsSDKLogin = true;
		Log.d(TAG, "[hkNativeActivity.java]: Function=SDKLogin()");
		GameSDK.getInstance().login(hkNativeInst, new CallBack.LoginCallBack() {
			@Override
			public void success(User user) {
				Log.w(TAG, "[hkNativeActivity.java]:  Login success: userid:" + user.getUserid() + " channelID:" + user.getChannel_uid());
				String userid = user.getUserid();
				// Native code gets five ';'-joined fields: a fixed first field, user id, token and
				// two constants; id "42" with token "t" ends in ";42;t;15;1".
				String loginInfo = "swhw.com;" + userid + ";" + user.getToken() + ";15;1";
				SDKLoginSucceed(loginInfo);
				Log.w(TAG, "[SDKUtil.java]: Function=SDKLogin() Login     " + lastUserId + "   " + userid);
				// A different account logged in: send the game back to the login screen
				if (lastUserId != "" && !lastUserId.equals(userid)) {
					Log.w(TAG, "[SDKUtil.java]:  Login onSuccess ReturnToLogin, username=" + lastUserId);
					SDKReturnToLogin();
				}
				// Stored after the comparison so the next login is compared with this account.
				lastUserId = userid;
				hkNativeActivity.mIsSDKLogin = false;
				hkNativeActivity.hideBottomUIMenu();
				Log.w(TAG, "[hkNativeActivity.java]:  Login end111");
			}

			@Override
			public void fail(String msg) {
				Log.w(TAG, "[hkNativeActivity.java]:  Login failed");
				SDKLoginFailed();
				hkNativeActivity.mIsSDKLogin = false;
				hkNativeActivity.hideBottomUIMenu();
			}
		});
	}

	public static void HandlerSDKLogout() {
		
		// Cleared before the request, whatever its result, so the next login never counts as a
		// switch.
		lastUserId = "";
		GameSDK.getInstance().loginOut(new CallBack.LogOutCallBack() {

			@Override
			public void success() {
				Log.w(TAG, "[hkNativeActivity.java]:  Logout success");
				// Only a successful logout reaches native code; a failure is just logged.
				SDKGameExit();
			}

			@Override
			public void fail(String msg) {
				Log.w(TAG, "[hkNativeActivity.java]:  Logout fail:" + msg);
			}
		});
	}
	
	// 提交扩展数据
	public static void HandlerSDKSumbitData(String input) {

		if(input == null)
			return;

	    Vector<String> vet = new Vector<String>();

		// StringTokenizer skips empty fields, so "a||b" yields two tokens, and exactly 8 are
		// required.
		StringTokenizer st = new StringTokenizer(input, "|");
		while (st.hasMoreElements()) {
			vet.add(st.nextToken());
		}
		if (vet.size() != 8) {
			return ;
		}

	}
	
	public static void HandlerSDKPay(String input) {
		if(input == null)
			return;
		Log.d(TAG, "HandlerSDKPay start");

		Vector<String> vet = new Vector<String>();

		// Empty fields are dropped here too, so a blank field shifts every later index by one.
		StringTokenizer st = new StringTokenizer(input, "|");
		while (st.hasMoreElements()) {
			vet.add(st.nextToken());
		}

		Log.d(TAG, "HandlerSDKPay start " + vet.size());
		// At least 12 fields are required; indices 1, 3, 5 and 6 feed PaymentParams and any beyond
		// are ignored.
		if (vet.size() < 12) {
			Log.d(TAG, "HandlerSDKPay param is not enough!");
			return;
		}
		String money = vet.get(2);
		String itemId = vet.get(1);
		// Each call builds a new random order number, so paying for the same item twice makes two
		// orders.
		String orderNo = UUID.randomUUID().toString();
		String uid = vet.get(5);
		String serverid = vet.get(3);
		String roleId = vet.get(6);
		
		PaymentParams params = new PaymentParams(itemId, orderNo);
		params.setUid(uid);
		params.setServerId(serverid);
		params.setRoleId(roleId);
		GameSDK.getInstance().pay(hkNativeInst, params, new CallBack.PayCallBack() {

			@Override
			public void paySucess(PaymentMessage paymentMessage) {

				Log.w(TAG, "[hkNativeActivity.java] : HandlerSDKPay success ");
				// Posted with VisionHandler.SDK_PAY_SUCCEED and the platform order id; that case
				// passes the id to SDKPaySucceed.
				hkNativeActivity.sendMessage(VisionHandler.SDK_PAY_SUCCEED, paymentMessage.getPlat_order_id());
			}

			@Override
			public void payFail(String msg) {
				Log.w(TAG, "[hkNativeActivity.java] : HandlerSDKPay fail ");
				hkNativeActivity.sendMessage(VisionHandler.SDK_PAY_FAILED, null);
			}

			@Override
			public void payCancle() {
				Log.w(TAG, "[hkNativeActivity.java] : HandlerSDKPay cancel");
				// A cancel reaches native code the same way as a failure.
				hkNativeActivity.sendMessage(VisionHandler.SDK_PAY_FAILED, null);
			}
		});

	}

	public static void HandlerSKDExit() {
		Log.w(TAG, "HandlerSKDExit");
		GameSDK.getInstance().exit();
	}

	public static void ShowYSDKDialog() {
	}
	
	// 传递角色信息 当前角色信息 start
	public static void SetRoleData(String input) {

		if(input == null)
			return;
		
		Log.d(TAG, "SetRoleData start");

		Vector<String> vet = new Vector<String>();

		StringTokenizer st = new StringTokenizer(input, "|");
		while (st.hasMoreElements()) {
			vet.add(st.nextToken());
		}

		Log.d(TAG, "SetRoleData start " + vet.size());
		// Role data must have exactly 9 '|'-separated fields.
		if (vet.size() != 9) {
			return;
		}
	}
	
	public static void SetData(String sType, String input) throws JSONException {

		if(input == null)
			return;

		Log.d(TAG, "SetData start");

		Vector<String> vet = new Vector<String>();

		StringTokenizer st = new StringTokenizer(input, "|");
		while (st.hasMoreElements()) {
			vet.add(st.nextToken());
		}

		Log.d(TAG, "SetData start " + vet.size());
		if (vet.size() != 9) {
			return;
		}

		// Indices 0–6 map in order to roleId through vip; index 7 is roleLevelMTime and 8 is
		// roleCTime, while partyName is fixed.
		JSONObject extendParam = new JSONObject();
		extendParam.put("roleId", vet.get(0));
		extendParam.put("roleName", vet.get(1));
		extendParam.put("roleLevel", vet.get(2));
		extendParam.put("zoneId", vet.get(3));
		extendParam.put("zoneName", vet.get(4));
		extendParam.put("balance", vet.get(5));
		extendParam.put("vip", vet.get(6));
		extendParam.put("partyName","无帮派");
		extendParam.put("roleCTime", vet.get(8));
		extendParam.put("roleLevelMTime", vet.get(7));
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	// 登录成功的消息
	public static native void SDKLoginSucceed(String sLoginInfo);
	// 登录失败的消息
	public static native void SDKLoginFailed();
	// 切换账号消息
	public static native void SDKReturnToLogin();
	// 支付成功的消息
	public static native void SDKPaySucceed(String PayInfo);
	// 支付失败的消息
	public static native void SDKPayFailed();
	
	// 账号注销的消息
	public static native void SDKGameExit();
	// 取消登录的消息
	public static native void SDKLoginCanceled();
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////
}
