/*
 * Wraps the billing service's AIDL interface for one activity. startServiceConnection binds only
 * when needed and then calls execute, which checks support and branches to buy or consume. buy
 * opens the purchase screen, and the owning activity must pass that screen's result to
 * onActivityResult, which verifies the signature before reporting success. Every result reaches
 * the caller through the listener. service and bound are the shared state, and dispose clears them
 * so the next request binds again.
 */
package com.evvevia.sdk.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.evvevia.sdk.center.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Google Play 应用内购买 (billing API version 3): binds to the Play billing service, buys or
 * consumes one item and checks the purchase signature against the app's public key.
 */
public class InAppBilling {

    /**
     * Prefix for the lines logged through SDKUtils.log_e.
     */
    private static final String TAG = "InAppBilling";
    /**
     * Passed as the API version to every service call.
     */
    private static final int API_VERSION = 3;

    // billing response codes
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    private final Activity activity;
    private final InAppBillingListener listener;
    private final String base64PublicKey;
    /**
     * Given to startIntentSenderForResult, so the owning activity can tell this result apart from
     * its others.
     */
    private final int requestCode;

    /**
     * Null until connected, and again after a disconnect or dispose, which makes the next request
     * bind anew.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * True only while a successful bindService has not been undone by dispose, since unbinding a
     * connection that is not bound throws IllegalArgumentException.
     */
    private boolean bound = false;

    public InAppBilling(Activity activity, InAppBillingListener listener, String base64PublicKey, int requestCode) {
        this.activity = activity;
        this.listener = listener;
        this.base64PublicKey = base64PublicKey;
        this.requestCode = requestCode;
    }

    /**
     * Buys the item (consume false) or consumes the owned item (consume true), binding to the
     * billing service first when not yet connected.
     */
    public void startServiceConnection(final String itemType, final String productId,
                                       final String developerPayload, final boolean consume) {
        // With a live service the request runs at once on the caller's thread, without a new
        // binding.
        if (service != null) {
            execute(itemType, productId, developerPayload, consume);
            return;
        }
        // The connection captures the request's arguments, so the request runs when the system
        // delivers the connection on the main thread.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.inAppBillingFailure("Billing service not available");
                    return;
                }
                execute(itemType, productId, developerPayload, consume);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the interface is cleared; bound stays true, so dispose still unbinds.
                service = null;
            }
        };
        // bindService needs an explicit intent on current Android, so the package is set as well
        // as the action.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // When this returns false no connection callback will come, so the failure is reported
        // here.
        bound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            serviceConnection = null;
            listener.inAppBillingFailure("Billing service not available");
        }
    }

    private void execute(String itemType, String productId, String developerPayload, boolean consume) {
        String packageName = activity.getPackageName();
        try {
            // Any non-zero answer stops the request; for example, 3 is reported as "Billing not
            // supported: 3".
            int response = service.isBillingSupported(API_VERSION, packageName, itemType);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.inAppBillingFailure("Billing not supported: " + response);
            } else if (consume) {
                consume(packageName, itemType, productId);
            } else {
                buy(packageName, itemType, productId, developerPayload);
            }
        } catch (RemoteException e) {
            listener.inAppBillingFailure("Billing service error: " + e.getMessage());
        }
    }

    /**
     * 购买: starts the Play purchase screen; its result comes back through onActivityResult.
     */
    private void buy(String packageName, String itemType, String productId, String developerPayload)
            throws RemoteException {
        Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, packageName, productId, itemType, developerPayload);
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        if (response == BILLING_RESPONSE_RESULT_OK) {
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            try {
                // The fill-in intent is empty and the flags mask, flag values and extra flags are
                // all zero.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                listener.inAppBillingFailure("Purchase screen not started: " + e.getMessage());
            }
        } else if (response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
            // The item is still owned from an earlier purchase. The caller can consume it with
            // consume set to true and then buy again.
            listener.inAppBillingItemAlreadyOwned();
        } else if (response == BILLING_RESPONSE_RESULT_USER_CANCELED) {
            listener.inAppBillingCanceled();
        } else {
            listener.inAppBillingFailure("Buy intent response: " + response);
        }
    }

    /**
     * 消耗: consumes the owned purchase of the product so that it can be bought again.
     */
    private void consume(String packageName, String itemType, String productId) throws RemoteException {
        // A null continuation token asks for the first page of owned items, and only that page is
        // read.
        Bundle ownedItems = service.getPurchases(API_VERSION, packageName, itemType, null);
        int response = ownedItems.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.inAppBillingFailure("Owned items response: " + response);
            return;
        }
        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (purchaseDataList != null) {
            // Only the first entry whose productId matches is consumed, then the method returns.
            // Unreadable entries are logged and skipped: with the list [bad, {"productId":"gem"}]
            // and productId "gem", the first is logged and the second is consumed.
            for (String purchaseData : purchaseDataList) {
                try {
                    JSONObject purchase = new JSONObject(purchaseData);
                    if (productId.equals(purchase.optString("productId"))) {
                        int consumed = service.consumePurchase(API_VERSION, packageName, purchase.optString("purchaseToken"));
                        if (consumed == BILLING_RESPONSE_RESULT_OK) {
                            listener.inAppBillingConsumeSuccsess();
                        } else {
                            listener.inAppBillingFailure("Consume response: " + consumed);
                        }
                        return;
                    }
                } catch (JSONException e) {
                    SDKUtils.log_e(TAG + " bad purchase data: " + purchaseData);
                }
            }
        }
        // Reached when the list is missing or no entry matches.
        listener.inAppBillingItemNotOwned();
    }

    /**
     * Result of the purchase screen started by buy. The purchase counts as bought only when its
     * signature verifies against the public key.
     */
    public void onActivityResult(int resultCode, Intent data) {
        // A missing RESPONSE_CODE extra counts as success, since the default passed is 0.
        if (resultCode == Activity.RESULT_OK && data != null
                && data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (verifyPurchase(purchaseData, signature)) {
                listener.inAppBillingBuySuccsess(signature, purchaseData);
            } else {
                listener.inAppBillingFailure("Purchase signature verification failed");
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.inAppBillingCanceled();
        } else {
            // Also reached by RESULT_OK with null data or a non-zero response code; for example,
            // such a result is reported as "Purchase result: -1", because RESULT_OK is -1.
            listener.inAppBillingFailure("Purchase result: " + resultCode);
        }
    }

    /**
     * SHA1withRSA check of the purchase data against the X.509 public key given in base64. An
     * empty or invalid key, or a missing or bad signature, fails.
     */
    private boolean verifyPurchase(String purchaseData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // Bad base64 makes Base64.decode throw IllegalArgumentException, and the catch below
            // turns that into false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            SDKUtils.log_e(TAG + " signature check failed: " + e);
            return false;
        }
    }

    /**
     * Unbinds from the billing service.
     */
    public void dispose() {
        if (bound) {
            // After unbinding, no more connection callbacks arrive, so a request still waiting in
            // the connection is dropped.
            activity.unbindService(serviceConnection);
            bound = false;
        }
        // Cleared even when not bound, so the next startServiceConnection always builds a new
        // connection.
        serviceConnection = null;
        service = null;
    }

    public interface InAppBillingListener {
        /**
         * The signature comes first, the reverse of the order in which verifyPurchase takes its
         * arguments.
         */
        void inAppBillingBuySuccsess(String signature, String purchaseData);

        void inAppBillingItemAlreadyOwned();

        void inAppBillingCanceled();

        void inAppBillingConsumeSuccsess();

        void inAppBillingItemNotOwned();

        void inAppBillingFailure(String msg);
    }
}
