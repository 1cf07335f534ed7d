// Stand-in for the Bugly crash reporting service's CrashReport: no report is sent from this host.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	public static synchronized void initCrashReport(Context context, String crashAppId, boolean isDebug) {
		if (isDebug)
			Log.d("CrashReport", "crash reports of " + context.getPackageName() + " for " + crashAppId + " stay on this device");
	}
}
