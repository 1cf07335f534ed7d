// Stand-in for Braintree's drop-in payment screen. Nobody pays here: it answers RESULT_CANCELED
// and closes, unless a test has called setNonce, then the next drop-in answers RESULT_OK with a
// DropInResult carrying that nonce.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInActivity extends Activity {
	public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";
	static final String EXTRA_CLIENT_TOKEN = "com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN";

	private static String testNonce;

	/** For tests only: the next drop-in is paid with this nonce (null: unpaid again). */
	public static synchronized void setNonce(String nonce) {
		testNonce = nonce;
	}

	private static synchronized String takeNonce() {
		String nonce = testNonce;
		testNonce = null;
		return nonce;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String nonce = takeNonce();
		Log.i("DropInActivity", "client token " + getIntent().getStringExtra(EXTRA_CLIENT_TOKEN)
				+ (nonce == null ? ": not paid" : ": paid, nonce " + nonce));
		if (nonce == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_DROP_IN_RESULT, new DropInResult(new PaymentMethodNonce(nonce))));
		}
		finish();
	}
}
