// Stand-in for the Google Play Store's in-app billing service (API version 3) that the SDK's InAppBilling binds
// to. In memory; nobody pays here: a buy request answers "user cancelled", or "already owned" for an owned item.
// Items become owned only through a test's own call to own(). It makes no purchase signature and holds no key.
package standin;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingService extends IInAppBillingService.Stub {
	private static final int OK = 0, USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;
	private static final BillingService shared = new BillingService();

	/** Owned product id -> purchase token. */
	private final Map<String, String> owned = new LinkedHashMap<>();
	private int nextToken = 1;

	public static BillingService get() {
		return shared;
	}

	/** For tests only: the user owns this product (an earlier purchase not yet consumed). */
	public synchronized void own(String productId) {
		owned.put(productId, "token" + nextToken++);
	}

	/** For tests only: the user owns nothing. */
	public synchronized void clear() {
		owned.clear();
	}

	public synchronized boolean owns(String productId) {
		return owned.containsKey(productId);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return OK;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Bundle b = new Bundle();
		// The real Play service answers a buy request with RESPONSE_CODE 0 and a BUY_INTENT that
		// starts the purchase flow; this stub never gives a BUY_INTENT, only 7 for an owned sku
		// and 1 otherwise.
		b.putInt("RESPONSE_CODE", owned.containsKey(sku) ? ITEM_ALREADY_OWNED : USER_CANCELED);
		return b;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<>(owned.keySet());
		ArrayList<String> data = new ArrayList<>();
		for (Map.Entry<String, String> e : owned.entrySet()) {
			data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + e.getKey()
					+ "\",\"purchaseToken\":\"" + e.getValue() + "\"}");
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", OK);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		return b;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.values().remove(purchaseToken) ? OK : ITEM_NOT_OWNED;
	}
}
