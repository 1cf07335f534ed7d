// Stand-in for the Facebook SDK's FacebookSdk: keeps the application id and name, and whether
// sdkInitialize has run. There is no Facebook service on this host.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static String applicationId;
	private static String applicationName;
	private static Context applicationContext;

	public static synchronized void setApplicationId(String id) {
		applicationId = id;
	}

	public static synchronized void setApplicationName(String name) {
		applicationName = name;
	}

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static synchronized boolean isInitialized() {
		return applicationContext != null;
	}
}
