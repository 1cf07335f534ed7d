// Stand-in for the Google Play licence check's LicenseCheckerCallback: the answer of a check.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
