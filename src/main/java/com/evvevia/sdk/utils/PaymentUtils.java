/*
 * Starts a payment for a game. initPage stores the activity, order parameters, channel list and
 * callback in the shared instance. With one channel it registers the order at once; otherwise it
 * opens PaymentTypeActivity, and onPaymentTypeSelected must then be called with the chosen
 * channel. That method checks the ids, sets the channel and starts an order-registration task.
 * InAppBillingUtil also reads the stored callback when it resends unconfirmed purchases.
 */
package com.evvevia.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvevia.sdk.activity.PaymentTypeActivity;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.PaymentParams;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.center.SDKUtils;

/**
 * 与支付相关的工具类
 *
 */
public class PaymentUtils {
    private Activity activity;

    private String[] payChannelList;
    private PaymentParams args;
    private CallBack.PayCallBack callback;
    private static PaymentUtils _instance;

    /**
     * 开始支付
     *
     * @param context        上下文
     * @param args           支付参数
     * @param payChannelList 支付列表
     */
    public void initPage(Context context, PaymentParams args,
                         String[] payChannelList, CallBack.PayCallBack callback) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
        this.payChannelList = payChannelList;
        this.callback = callback;
        this.args = args;
        // A null list throws NullPointerException, and an empty list takes the else branch and
        // shows the selection screen.
        if (this.payChannelList.length == 1) {
            onPaymentTypeSelected(payChannelList[0]);
        } else {
            showPaymentTypeSelect();
        }
    }

    /**
     * 显示支付类型选择界面
     */
    private void showPaymentTypeSelect() {
        Intent intent = new Intent(activity, PaymentTypeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(ResourceUtil.animLeft(),
                ResourceUtil.animRight());
    }

    /**
     * 支付类型选择之后
     */
    public void onPaymentTypeSelected(String channelId) {
        // When args is missing or lacks a goods id or CP order id, the call only logs and returns,
        // and the callback is not invoked.
        if (args == null || StringUtils.isEmpty(args.getGameGoodsId()) || StringUtils.isEmpty(args.getCpOrderId())) {
            SDKUtils.log_e("支付参数错误! 请传入productid 等参数");
            return;
        }
        // args is the caller's own object, so setting the channel here changes the PaymentParams
        // the caller passed in.
        args.setChannelId(channelId);
        SDKAPITasks.RegisterOrderTask task = new SDKAPITasks.RegisterOrderTask(activity, args, callback);
        task.execute();
    }

    public String[] getPayChannelList() {
        // Returns the stored array itself, which is null before the first initPage.
        return payChannelList;
    }

    public CallBack.PayCallBack getCallback() {
        return callback;
    }

    public static PaymentUtils getInstance() {
        if (_instance == null) {
            _instance = new PaymentUtils();
        }
        return _instance;
    }

    /**
     * Does nothing; the stored activity, args and callback stay in place.
     */
    public void release() {
    }
}
