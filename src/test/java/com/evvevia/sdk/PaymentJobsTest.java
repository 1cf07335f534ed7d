/*
 * Drives the SDK's payment and charge-record flows end to end and reads the results from three
 * places: the game's pay callback, collected in told; the engine log; and the app's purchase
 * database. Each test logs in as a guest and places an order through GameSDK.pay or the engine's
 * StartPay call. It then plays the store's answer into the billing screen captured in billing.
 * That screen has often closed by then, so lastBilling and args take it from that list rather than
 * from the screen stack.
 */
package com.evvevia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.braintreepayments.api.dropin.DropInActivity;
import com.evvevia.sdk.activity.ChargeOrderActivity;
import com.evvevia.sdk.activity.InAppBillingActivity;
import com.evvevia.sdk.activity.PaymentTypeActivity;
import com.evvevia.sdk.activity.UpgradeRemindActivity;
import com.evvevia.sdk.bean.PaymentParams;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.dialog.LoadingDialog;
import com.evvevia.sdk.message.PaymentMessage;
import com.evvevia.sdk.utils.InAppBillingUtil;
import com.evvevia.sdk.utils.UserDataUtil;
import com.facebook.appevents.AppEventsLogger;
import com.mb.google.soulkeeper.AppTest;
import com.zennovik.client.hkNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.BillingService;
import standin.EngineLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentJobsTest extends AppTest {
	/** What the game's pay callback was told, in order. */
	private final List<String> told = new ArrayList<>();
	/**
	 * Records every answer as one string ("success <order>", "fail <message>" or "cancel"), so a
	 * single assertEquals catches an extra or missing answer.
	 */
	private final CallBack.PayCallBack game = new CallBack.PayCallBack() {
		public void paySucess(PaymentMessage m) {
			told.add("success " + m.getPlat_order_id());
		}

		public void payFail(String m) {
			told.add("fail " + m);
		}

		public void payCancle() {
			told.add("cancel");
		}
	};
	/** The billing screens the app opened, in order. */
	private final List<InAppBillingActivity> billing = new ArrayList<>();
	/**
	 * Set by loginGuest; pay uses it as the activity the SDK pays from.
	 */
	private hkNativeActivity gameActivity;
	/**
	 * The guest's user id, read after quick start; pay and StartPay must carry it.
	 */
	private String uid;

	@Before
	public void shop() {
		BillingService.get().clear();
		DropInActivity.setNonce(null);
		backend.addProduct("gem_60", "0.99", "USD");
		backend.setChannels("10001,10003");
		// The app creates and destroys billing screens without the test holding them, so each one
		// is caught at creation; lastBilling relies on this list keeping creation order.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				if (a instanceof InAppBillingActivity) {
					billing.add((InAppBillingActivity) a);
				}
			}

			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	@After
	public void shopAsFound() {
		backend.setChannels("10001,10003");
	}

	// ---- helpers ----

	private void loginGuest() {
		gameActivity = launchGameWithSdk();
		quickStart();
	}

	/**
	 * The upgrade-remind screen reaching the top is how the test knows the guest login finished,
	 * and only then can the current user's id be read.
	 */
	private void quickStart() {
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		host.run(100);
		host.top().findViewById(R.id.quickstart).performClick();
		assertTrue(host.runUntil(() -> host.top() instanceof UpgradeRemindActivity, 5000));
		uid = UserDataUtil.getInstance().getCurUser().getUserid();
	}

	private void pay(String product) {
		// System.nanoTime gives each call a new "cp-" id, even within one test.
		PaymentParams p = new PaymentParams(product, "cp-" + System.nanoTime());
		p.setUid(uid);
		GameSDK.getInstance().pay(gameActivity, p, game);
	}

	private void waitTold(int n) {
		// The failure message carries the callbacks seen so far.
		assertTrue("told " + told, host.runUntil(() -> told.size() >= n, 5000));
	}

	/** A Google Play purchase through the app: the order is made, the store answers unpaid. Its order id. */
	private String orderThenStoreUnpaid() {
		// With only channel 10001 offered and nothing set up to pay, the store's answer reaches
		// the game as a single cancel. told is then cleared, so the caller counts its own
		// callbacks from zero.
		backend.setChannels("10001");
		pay("gem_60");
		waitTold(1);
		assertEquals(Arrays.asList("cancel"), told);
		told.clear();
		return args().getOrderId();
	}

	private InAppBillingActivity lastBilling() {
		// Throws IndexOutOfBoundsException when no billing screen has been created yet.
		return billing.get(billing.size() - 1);
	}

	private PaymentParams args() {
		return (PaymentParams) lastBilling().getIntent().getSerializableExtra("payArgs");
	}

	/** A Play purchase of the product for the order, as the store signs it. */
	private static String purchase(String orderId, String product) {
		// developerPayload is the bare order id, while orderId and purchaseToken embed it: for
		// order "A7" they are "GPA.3300-A7" and "tokA7". Tests vary only the product to make a
		// mismatch.
		return "{\"orderId\":\"GPA.3300-" + orderId + "\",\"packageName\":\"com.mb.google.soulkeeper\",\"productId\":\""
				+ product + "\",\"purchaseToken\":\"tok" + orderId + "\",\"developerPayload\":\"" + orderId + "\"}";
	}

	/** The order's row status in the app's purchase store, or null when it has no row. */
	private static Integer stored(String orderId) {
		Context app = RuntimeEnvironment.getApplication();
		// The database file exists only after the app first writes to it, so a test that stored
		// nothing gets null rather than an open failure.
		if (!app.getDatabasePath("T4GAMESDKDATA.db").exists()) {
			return null;
		}
		// Opened read-only so the check changes nothing the app reads later. The tests read status
		// 0 as stored and 1 as confirmed.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("T4GAMESDKDATA.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
			 Cursor c = db.rawQuery("SELECT status FROM tb_iap_transaction WHERE orderId=?", new String[]{orderId})) {
			return c.moveToNext() ? c.getInt(0) : null;
		}
	}

	private static String msg(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private ChargeOrderActivity records() {
		assertTrue(host.runUntil(() -> host.top() instanceof ChargeOrderActivity, 5000));
		return (ChargeOrderActivity) host.top();
	}

	/** The rows the records screen lists: channel, currency, amount, status text. */
	private static List<String> rows(ChargeOrderActivity r) {
		List<String> rows = new ArrayList<>();
		// A hidden list_layout means the empty state is shown, so the list is not read.
		if (r.findViewById(R.id.list_layout).getVisibility() != View.VISIBLE) {
			return rows;
		}
		ListView list = r.findViewById(R.id.charge_order_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built with no view to reuse. A hidden status adds nothing, giving "Google
			// USD 0.99" or "Google USD 0.99 <status>".
			View row = list.getAdapter().getView(i, null, list);
			TextView status = row.findViewById(R.id.order_status);
			rows.add(text(row, R.id.order_channel) + " " + text(row, R.id.order_currency) + " " + text(row, R.id.order_amount)
					+ (status.getVisibility() == View.VISIBLE ? " " + status.getText() : ""));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	// ---- S10 pay ----

	@Test
	public void enginePayShowsChannelsAndTapOrdersThenStoreAnswersUnpaid() {
		loginGuest();
		EngineLog.clear();
		// Twelve pipe-separated fields, with the guest's uid sixth; with two channels offered, the
		// channel picker opens.
		hkNativeActivity.ExecuteFunc("StartPay", "1|gem_60|0.99|7|Hero|" + uid + "|role9|1|30|0|0|0");
		assertTrue(host.runUntil(() -> host.top() instanceof PaymentTypeActivity, 5000));
		PaymentTypeActivity types = (PaymentTypeActivity) host.top();
		ViewGroup row = (ViewGroup) ((ViewGroup) types.findViewById(R.id.payChannelTableLayout)).getChildAt(0);
		assertEquals(2, row.getChildCount());
		// The picker's buttons carry the channel numbers as their view ids, in the backend's
		// order.
		assertEquals(Arrays.asList(10001, 10003), Arrays.asList(row.getChildAt(0).getId(), row.getChildAt(1).getId()));

		row.getChildAt(0).performClick();
		// The billing screen started by the tap closes by itself once the store answers unpaid,
		// and the engine hears SDKPayFailed.
		assertTrue(host.runUntil(() -> !billing.isEmpty() && lastBilling().isDestroyed(), 5000));
		PaymentParams args = args();
		assertEquals("10001", args.getChannelId());
		assertEquals("0.99", args.getAmount());
		assertFalse(args.getOrderId().isEmpty());
		assertFalse(host.screens().stream().anyMatch(a -> a instanceof PaymentTypeActivity || a instanceof InAppBillingActivity));
		assertEquals(Arrays.asList("SDKPayFailed()"), EngineLog.calls());

		EngineLog.clear();
		// The purchase is fed to the destroyed billing screen, and the engine still gets
		// SDKPaySucceed for the same order.
		lastBilling().inAppBillingBuySuccsess("c2lnbmVk", purchase(args.getOrderId(), "gem_60"));
		assertTrue(host.runUntil(() -> !EngineLog.calls().isEmpty(), 5000));
		assertEquals(Arrays.asList("SDKPaySucceed(" + args.getOrderId() + ")"), EngineLog.calls());
	}

	@Test
	public void braintreeDropInCancelledTellsCancelAndPaidWithNonceIsConfirmed() {
		loginGuest();
		backend.setChannels("10003");
		pay("gem_60");
		waitTold(1);
		assertEquals(Arrays.asList("cancel"), told);
		assertEquals(1, billing.size());

		// With a nonce set, the second order is paid; its success carries the newer billing
		// screen's order id.
		DropInActivity.setNonce("nonce-fake-valid");
		pay("gem_60");
		waitTold(2);
		assertEquals("success " + args().getOrderId(), told.get(1));
		assertTrue(AppEventsLogger.logged.contains("purchase 0.99 USD"));
	}

	@Test
	public void ownedItemIsConsumedThenBoughtAgain() {
		loginGuest();
		BillingService.get().own("gem_60");
		orderThenStoreUnpaid();
		// The owned gem_60 being gone after a new order shows the flow consumed it.
		assertFalse(BillingService.get().owns("gem_60"));
	}

	@Test
	public void purchaseIsStoredThenConfirmedOnServer() {
		loginGuest();
		String order = orderThenStoreUnpaid();
		lastBilling().inAppBillingBuySuccsess("c2lnbmVk", purchase(order, "gem_60"));
		// This check comes before waitTold runs the host: the purchase is only stored, at 0.
		// Running lets the server confirmation go out, which tells success and moves the row to 1.
		assertEquals(Integer.valueOf(0), stored(order));
		waitTold(1);
		assertEquals(Arrays.asList("success " + order), told);
		assertEquals(Integer.valueOf(1), stored(order));
		assertTrue(AppEventsLogger.logged.contains("purchase 0.99 USD"));
	}

	@Test
	public void purchaseWithoutValidSignatureIsRefused() {
		loginGuest();
		String order = orderThenStoreUnpaid();
		Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", purchase(order, "gem_60"))
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
		// Entering the way a store result does, through onActivityResult, the same data and
		// signature that the direct inAppBillingBuySuccsess calls pass are refused.
		shadowOf(lastBilling()).callOnActivityResult(1, Activity.RESULT_OK, result);
		waitTold(1);
		// The extra 500 ms lets any late answer show up before told is compared.
		host.run(500);
		assertEquals(Arrays.asList("fail Purchase signature verification failed"), told);
		assertNull(stored(order));
		assertFalse(AppEventsLogger.logged.contains("purchase 0.99 USD"));
	}

	@Test
	public void refusedOrUnreadablePurchaseTellsFailAndStaysUnconfirmed() {
		loginGuest();
		String order = orderThenStoreUnpaid();
		// gem_600 does not match the order's gem_60 and gets PAY_CODE_108's text; the broken JSON
		// after it is refused as unreadable.
		lastBilling().inAppBillingBuySuccsess("c2lnbmVk", purchase(order, "gem_600"));
		waitTold(1);
		lastBilling().inAppBillingBuySuccsess("c2lnbmVk", "{orderId");
		waitTold(2);
		assertEquals(Arrays.asList("fail " + msg(R.string.PAY_CODE_108), "fail Google Play Store invalid purchase response."), told);
		assertEquals(Integer.valueOf(0), stored(order));
		assertFalse(LoadingDialog.getInstance().isShowing());
	}

	@Test
	public void unconfirmedPurchaseIsConfirmedAtNextLogin() throws Exception {
		loginGuest();
		String order = orderThenStoreUnpaid();
		// a purchase stored, and the game closed before its confirmation went out
		PaymentParams left = args();
		left.setPurchaseData(purchase(order, "gem_60"));
		left.setPurchaseCode("c2lnbmVk");
		InAppBillingUtil.getInstance().addPurchaseData(left);
		host.top().finish();
		// Lets the finish take effect before freshApp drops the singletons, as a process restart
		// would.
		host.run(0);
		freshApp();

		launchGameWithSdk();
		// Quick start is never tapped: starting the login alone gets the stored purchase
		// confirmed.
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		assertTrue(host.runUntil(() -> Integer.valueOf(1).equals(stored(order)), 5000));
		host.run(200);
		assertTrue(AppEventsLogger.logged.contains("purchase 0.99 USD"));
	}

	@Test
	public void payDoesNothingBeforeInitOrLoginOrWithTooFewFields() {
		// There is no SDKInit yet, so this pay gets no callback; the next one, after init but
		// before login, gets none either.
		gameActivity = launchGame();
		pay("gem_60");
		hkNativeActivity.ExecuteFunc("SDKInit", "");
		assertTrue(host.runUntil(() -> "1".equals(gameActivity.mSDKInitSuccess), 5000));
		pay("gem_60");
		host.run(500);
		assertEquals(Collections.emptyList(), told);
		quickStart();
		// Seven fields instead of twelve, so no payment screen opens.
		hkNativeActivity.ExecuteFunc("StartPay", "1|gem_60|0.99|7|Hero|" + uid + "|role9");
		host.run(500);
		assertTrue(host.top() instanceof UpgradeRemindActivity);
	}

	@Test
	public void orderForUnknownProductTellsItsMessage() {
		loginGuest();
		backend.setChannels("10001");
		pay("gem_none");
		waitTold(1);
		assertEquals(Arrays.asList("fail " + msg(R.string.PAY_CODE_105)), told);
		assertTrue(billing.isEmpty());
	}

	// ---- S11 charge records ----

	@Test
	public void paymentListShowsPaidAndUnpaidOrders() {
		loginGuest();
		String order = orderThenStoreUnpaid();
		lastBilling().inAppBillingBuySuccsess("c2lnbmVk", purchase(order, "gem_60"));
		waitTold(1);
		told.clear();
		orderThenStoreUnpaid();

		GameSDK.getInstance().showPaymentList();
		ChargeOrderActivity r = records();
		// The default view lists only the paid order, without status text; options_fail shows the
		// unpaid one with ORDER_STATUS_CODE_1000's text.
		assertEquals(Arrays.asList("Google USD 0.99"), rows(r));
		r.findViewById(R.id.options_fail).performClick();
		assertEquals(Arrays.asList("Google USD 0.99 " + msg(R.string.ORDER_STATUS_CODE_1000)), rows(r));
	}

	@Test
	public void floatingChargeButtonOpensEmptyRecords() {
		loginGuest();
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// The floating button lives in a window added through the WindowManager, not in an
		// activity, so it is looked up among the shadow window manager's views.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v.findViewById(R.id.float_charge) != null) {
				v.findViewById(R.id.float_charge).performClick();
			}
		}
		ChargeOrderActivity r = records();
		assertEquals(View.VISIBLE, r.findViewById(R.id.list_layout_null).getVisibility());
		assertEquals(msg(R.string.no_orders), text(r.getWindow().getDecorView(), R.id.list_layout_null));
		r.findViewById(R.id.options_fail).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.list_layout_null).getVisibility());
		assertEquals(Collections.emptyList(), rows(r));
	}
}
