/*
 * Dispatches integer message codes to SDKUtil, with any payload string in msg.obj. Because the
 * no-argument Handler constructor binds to the creating thread's Looper, every SDK call runs on
 * that thread. Payment results come back through codes 9 and 10 and are passed to native code from
 * here.
 */
package com.zennovik.client;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

public class VisionHandler extends Handler {
	
	/**
	 * Codes 3, 4 and 6 have no case and fall to default, which drops them.
	 */
	public static final int SDK_INIT             = 1;
	public static final int SDK_SHOWLOGIN        = 2;
	public static final int SDK_LOGIN_OUT        = 5;
	public static final int SDK_SUBMIT_EXTENTDATA= 7;
	public static final int SDK_START_PAY        = 8;
	public static final int SDK_PAY_SUCCEED      = 9;
	public static final int SDK_PAY_FAILED       = 10;
	public static final int SDK_EXIT             = 11;
	public static final int SDK_SETROLEDATA      = 12;
	public static final int SDK_CREATEROLE       = 13;
	public static final int SDK_LEVELUP          = 14;
	public static final int SDK_ENTERSERVER      = 15;
	
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case SDK_INIT:
			SDKUtil.HandlerSDKInit();
			break;
		case SDK_SHOWLOGIN:
			SDKUtil.HandlerSDKLogin();
			break;
		case SDK_LOGIN_OUT:
			SDKUtil.HandlerSDKLogout();
			break;
		case SDK_SUBMIT_EXTENTDATA:
			// msg.obj must be a String or null; any other type throws ClassCastException from the
			// cast.
			SDKUtil.HandlerSDKSumbitData((String) msg.obj);
			break;
		case SDK_START_PAY:
			SDKUtil.HandlerSDKPay((String) msg.obj);
			break;
		case SDK_PAY_SUCCEED:
			SDKUtil.SDKPaySucceed((String) msg.obj);
			break;
		case SDK_PAY_FAILED:
			SDKUtil.SDKPayFailed();
			break;
		case SDK_EXIT:
			SDKUtil.HandlerSKDExit();
			 break;
		case SDK_SETROLEDATA:
			SDKUtil.SetRoleData((String) msg.obj);
			 break;
		case SDK_CREATEROLE:
			// JSONObject.put can throw JSONException; catching it here means a bad message only
			// prints a stack trace and later messages still run.
			try {
				SDKUtil.SetData("createrole",(String) msg.obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case SDK_LEVELUP:
			try {
				SDKUtil.SetData("levelup",(String) msg.obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case SDK_ENTERSERVER:
			try {
				SDKUtil.SetData("enterServer",(String) msg.obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
