// Stand-in for the Google Play licence check's LicenseChecker. The licence server here always
// refuses: every check answers dontAllow(NOT_LICENSED) on the main looper.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LicenseChecker {
	/** The server's answer: the app is not licensed to this user. */
	public static final int NOT_LICENSED = 0x0231;

	private final String packageName;

	/**
	 * The key is ignored; the library uses it to check the server's signed answers.
	 */
	public LicenseChecker(Context context, String encodedPublicKey) {
		packageName = context.getPackageName();
	}

	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		Log.i("LicenseChecker", "licence check for " + packageName + ": not licensed");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow(NOT_LICENSED);
			}
		});
	}
}
