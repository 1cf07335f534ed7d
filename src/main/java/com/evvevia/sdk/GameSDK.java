/*
 * Thin singleton facade over the SDKUtils singleton. Each public call forwards to SDKUtils, mostly
 * without checks of its own. The user center, payment list and exit screens open only once
 * SDKUtils reports isInit(), so initialization must run before them. Logout first reads the
 * current user from UserDataUtil. Screens and tasks use SDKUtils' stored appContext rather than a
 * caller-supplied context.
 */
package com.evvevia.sdk;

import android.content.Context;
import android.content.Intent;

import com.evvevia.sdk.activity.ExitActivity;
import com.evvevia.sdk.activity.UserCenterActivity;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.PaymentParams;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.UserDataUtil;

public class GameSDK {
	/**
	 * Created lazily on the first getInstance call and never reset afterwards.
	 */
	private static GameSDK _instance;
		
	private GameSDK(){};
	
	/**
	 * Synchronized on the class, so two threads racing on the first call still share one instance.
	 */
	public static synchronized GameSDK getInstance()
	{
		if(_instance == null){
			_instance = new GameSDK();
		}
		return _instance;
	}
	
	/**
	 * SDK初始化
	 * @param ctx
	 * @param gameID
	 * @param appKey
	 * @param propPath
	 * @param callback
	 */
	public void initialization(Context ctx, String gameID, String appKey, String propPath, CallBack.InitSDKCallback callback){
		// Nothing is validated here; later calls rely on SDKUtils having recorded a successful
		// init.
		SDKUtils.getInstance().onInit(ctx, gameID, appKey, propPath, callback);
	}
	
	/**
	 * 登陆
	 * @param ctx
	 * @param callback
	 */
	public void login(Context ctx, CallBack.LoginCallBack callback){
		SDKUtils.getInstance().doLogin(ctx, callback);
	}
	
	/**
	 * 登出
	 * @param callback
	 */
	public void loginOut(CallBack.LogOutCallBack callback){
		// If there is no current user or its id is null or empty, nothing runs and the callback is
		// never invoked.
		User u = UserDataUtil.getInstance().getCurUser();
		if (u != null && u.getUserid() != null && u.getUserid().length() > 0)
			new SDKAPITasks.UserLogOutTask(SDKUtils.getInstance().appContext, callback).execute(u.getUserid());//执行登出
	}
	
	/**
	 * 显示用户中心
	 */
	public void showUserCenter(){
		// Before init this does nothing, with no error or callback.
		if(SDKUtils.getInstance().isInit())
		{
			Intent intent = new Intent(SDKUtils.getInstance().appContext,UserCenterActivity.class);
			SDKUtils.getInstance().appContext.startActivity(intent);
			SDKUtils.getInstance().appContext.overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
		}
	}
	
	/**
	 * 显示支付列表
	 */
	public void showPaymentList(){
		// Runs as an async task on appContext; before init it is silently skipped.
		if(SDKUtils.getInstance().isInit())
			new SDKAPITasks.GetChargeOrderList(SDKUtils.getInstance().appContext).execute();
	}
	
	/**
	 * 调用支付
	 * @param ctx
	 * @param params
	 * @param callback
	 */
	public synchronized void pay(Context ctx, PaymentParams params, CallBack.PayCallBack callback){
		// The method is synchronized on this instance, so overlapping pay calls reach SDKUtils one
		// at a time.
		SDKUtils.getInstance().onPayment(ctx, params, callback);
	}
	
	public void onResume(){
		SDKUtils.getInstance().onResume();
	}
	
	public void onPause(){
		SDKUtils.getInstance().onPause();
	}
	
	/**
	 * 退出SDK
	 */
	public void exit(){
		// Pauses SDKUtils even when it is not initialized, before the init check.
		SDKUtils.getInstance().onPause();
		if(SDKUtils.getInstance().isInit())
		{
			Intent intent = new Intent(SDKUtils.getInstance().appContext,ExitActivity.class);
			SDKUtils.getInstance().appContext.startActivity(intent);
			SDKUtils.getInstance().appContext.overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
		}
	}
	
	/********************************以下是日志接口********************************/
	/**
	 * 游戏开始读入游戏数据时日志事件
	 */
	public void logStartLoadingEvent(){
		SDKUtils.getInstance().logLoadingEvent();
	}
	
	/**
	 * 数据读入完成日志事件
	 */
	public void logFinishLoadingEvent(){
		SDKUtils.getInstance().logFinish_LoadingEvent();
	}
	
	/**
	 * 游戏角色创建日志事件
	 */
	public void logCreateRoleEvent(){
		SDKUtils.getInstance().logCreat_RoleEvent();
	}
	
	/**
	 * 游戏开始日志事件
	 */
	public void startGameEvent(){
		SDKUtils.getInstance().logStart_GameEvent();
	}
	
	/**
	 * 新手任务完成日志
	 */
	public void finishNewTaskEvent(){
		SDKUtils.getInstance().logFinish_New_TaskEvent();
	}
	
	/**
	 * 释放变量
	 */
	public void release(){
		SDKUtils.getInstance().release();
	}
}
