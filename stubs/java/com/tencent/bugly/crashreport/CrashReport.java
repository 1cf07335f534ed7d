// Stand-in for the Bugly crash reporting service's CrashReport: keeps the app id; no report is
// sent from this host.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	private static String appId;

	public static synchronized void initCrashReport(Context context, String crashAppId, boolean isDebug) {
		appId = crashAppId;
		if (isDebug)
			Log.d("CrashReport", "crash reports of " + context.getPackageName() + " for " + crashAppId + " stay on this device");
	}
}
