// Stand-in for the Facebook SDK's FacebookSdk: keeps whether sdkInitialize has run. There is no
// Facebook service on this host.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context applicationContext;

	/**
	 * Ignored here, while the SDK keeps the id for its requests.
	 */
	public static synchronized void setApplicationId(String id) {
	}

	public static synchronized void setApplicationName(String name) {
	}

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static synchronized boolean isInitialized() {
		return applicationContext != null;
	}
}
