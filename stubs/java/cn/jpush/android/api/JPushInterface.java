// Stand-in for the JPush push service's JPushInterface. No push server is reached: it keeps only
// the debug flag, which says whether init logs.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean debugMode;

	/**
	 * The builder is dropped here, while JPush keeps it under the id for later notifications.
	 */
	public static synchronized void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
	}

	public static synchronized void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static synchronized void init(Context context) {
		if (debugMode)
			Log.d("JPush", "init " + context.getPackageName());
	}
}
