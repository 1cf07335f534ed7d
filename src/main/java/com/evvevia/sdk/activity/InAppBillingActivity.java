/*
 * Intermediate screen that runs one payment described by the PaymentParams extra "payArgs" and
 * reports the outcome through the PaymentUtils callback. Channel "10001" goes through the
 * InAppBilling helper and its listener methods. Channel "10003" opens the Braintree drop-in UI and
 * confirms the nonce it returns with PayPalConfirmOrderTask. Results arrive through
 * onActivityResult or the listener callbacks. Each one ends in a confirm task, payCancle or
 * payFail, followed by onBackPressed, which disposes the helper and finishes.
 */
package com.evvevia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.PaymentParams;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.utils.InAppBilling;
import com.evvevia.sdk.utils.InAppBillingUtil;
import com.evvevia.sdk.utils.PaymentUtils;
import com.evvevia.sdk.utils.StringUtils;

/**
 * 谷歌支付中转页面
 */
public class InAppBillingActivity extends Activity implements InAppBilling.InAppBillingListener {
    private static final String TAG = "InAppBillingActivity";
    private InAppBilling inAppBilling;
    private PaymentParams payArgs;
    /**
     * The two request codes keep results apart: 1 goes to InAppBilling for its purchase flow, and
     * 1000 is used for the drop-in activity.
     */
    private static final int PURCHASE_REQUEST_CODE = 1;
    public static final int REQUEST_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payArgs = (PaymentParams) getIntent().getSerializableExtra("payArgs");
        // With no arguments nothing can be bought, so the payment is reported as failed with an
        // empty message and the screen closes.
        if (payArgs == null) {
            this.finish();
            SDKUtils.log_e("InAppBillingActivity" + "\u53c2\u6570\u9519\u8bef! \u8bf7\u4f20\u5165productid \u7b49\u53c2\u6570");
            PaymentUtils.getInstance().getCallback().payFail("");
            onBackPressed();
        } else {
            if (payArgs.getChannelId().equals("10001")) {
                String googlePlayPublicKey = SDKUtils.getInstance().getInfo().getInitParams().getGoogleKey();
                // The helper is created once, with the Google key from the init params and this
                // activity as its listener; the last start argument is false here.
                if (inAppBilling == null) {
                    inAppBilling = new InAppBilling(this, this, googlePlayPublicKey, PURCHASE_REQUEST_CODE);
                }
                inAppBilling.startServiceConnection("inapp", payArgs.getGameGoodsId(), payArgs.getOrderId(),false);
            } else if (payArgs.getChannelId().equals("10003")) {
                DropInRequest dropInRequest = new DropInRequest()
                        .clientToken(payArgs.getToken());
                // The drop-in screen is built from the token in payArgs, and its result comes back
                // in onActivityResult under REQUEST_CODE.
                startActivityForResult(dropInRequest.getIntent(this), REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase results go to the helper only when it exists; drop-in results match
        // REQUEST_CODE, and any other code goes to the superclass.
        if (inAppBilling != null && requestCode == PURCHASE_REQUEST_CODE) {
            inAppBilling.onActivityResult(resultCode, data);
        } else if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                DropInResult result = (DropInResult) data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                // The nonce is stored in payArgs so the confirm task sends it with the order; the
                // screen closes without waiting for the task.
                payArgs.setNonce(result.getPaymentMethodNonce().getNonce());
                SDKAPITasks.PayPalConfirmOrderTask task = new SDKAPITasks.PayPalConfirmOrderTask(payArgs, PaymentUtils.getInstance().getCallback());
                task.execute();
                onBackPressed();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                PaymentUtils.getInstance().getCallback().payCancle();
                onBackPressed();
            } else {
                // For any other result code, the drop-in error extra is read and its message is
                // passed to payFail.
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                PaymentUtils.getInstance().getCallback().payFail(error.getMessage());
                onBackPressed();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void inAppBillingBuySuccsess(String signature, String purchaseData) {
        SDKUtils.log_i(TAG + "\u8d2d\u4e70\u6210\u529f \u542f\u52a8\u6d88\u8017! signature:" + signature + "  purchaseData:" + purchaseData);
        // Both purchase data and signature are required. Otherwise the payment fails and the
        // screen closes.
        if (!StringUtils.isEmpty(purchaseData) && !StringUtils.isEmpty(signature)) {
            payArgs.setPurchaseData(purchaseData);
            payArgs.setPurchaseCode(signature);
            // The purchase is recorded in InAppBillingUtil before the order confirm task starts.
            InAppBillingUtil.getInstance().addPurchaseData(payArgs);
            SDKAPITasks.ConfirmOrderTask confirmOrderTask = new SDKAPITasks.ConfirmOrderTask(payArgs, PaymentUtils
                    .getInstance().getCallback());
            confirmOrderTask.execute();
            onBackPressed();
        } else {
            PaymentUtils.getInstance().getCallback().payFail("");
            onBackPressed();
        }
    }

    @Override
    public void inAppBillingItemAlreadyOwned() {
        SDKUtils.log_i(TAG + "\u9053\u5177\u5df2\u5b58\u5728 \u542f\u52a8\u6d88\u8017:" + payArgs.getGameGoodsId());
        // The connection is restarted with the last argument set to true. When
        // inAppBillingConsumeSuccsess follows, it restarts with false, repeating the original
        // purchase call.
        inAppBilling.startServiceConnection("inapp", payArgs.getGameGoodsId(), payArgs.getOrderId(), true);
    }

    @Override
    public void inAppBillingCanceled() {
        SDKUtils.log_e(TAG + "\u652f\u4ed8\u53d6\u6d88!");
        PaymentUtils.getInstance().getCallback().payCancle();
        onBackPressed();
    }

    @Override
    public void inAppBillingConsumeSuccsess() {
        SDKUtils.log_i(TAG + "\u6d88\u8017\u6210\u529f \u542f\u52a8\u8ba2\u5355\u786e\u8ba4\u6d41\u7a0b");
        inAppBilling.startServiceConnection("inapp", payArgs.getGameGoodsId(), payArgs.getOrderId(),false);
    }

    @Override
    public void inAppBillingItemNotOwned() {
        SDKUtils.log_e(TAG + "\u8d2d\u4e70\u9879\u76ee\u4e0d\u5b58\u5728");
        PaymentUtils.getInstance().getCallback().payFail("");
        onBackPressed();
    }

    @Override
    public void inAppBillingFailure(String failMsg) {
        SDKUtils.log_e(TAG + "\u652f\u4ed8\u5931\u8d25" + failMsg);
        PaymentUtils.getInstance().getCallback().payFail(failMsg);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Every outcome path ends here, so the helper is disposed whenever the screen closes; on
        // the drop-in channel it is null.
        if (inAppBilling != null) {
            inAppBilling.dispose();
        }
        this.finish();
    }
}
