/*
 * Receives JPush broadcasts and, when the user opens a notification, brings hkNativeActivity up
 * with NEW_TASK and SINGLE_TOP. The decision reads static flags on hkNativeActivity, one of which
 * (mIsSDKLogin) SDKUtil sets around login. printBundle turns each extra of a bundle into a
 * "key:..., value:..." line.
 */
package com.zennovik.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Bring the game to the front when the user opens a notification
			if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				// Starts the activity if the game is stopped, or if it is not in the foreground
				// and no SDK login started by SDKUtil.HandlerSDKLogin is pending.
				if (hkNativeActivity.mIsStop || (!hkNativeActivity.isForeground && !hkNativeActivity.mIsSDKLogin)) {
					Intent i = new Intent(context, hkNativeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(i);
				}
			}
		} catch (Exception e) {

		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with its JPush type: notification id as int, connection change as
		// boolean, the extra JSON expanded one line per field, any other key as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// A missing or empty extra JSON is logged and produces no line.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						// Example: extra {"a":"1","b":"2"} appends "value: [a - 1]" and "value: [b
						// - 2]", each after the same EXTRA_EXTRA key.
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Bad JSON stops only this key's expansion; lines already appended stay and
					// the loop goes on to the next key.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		boolean isGameForeground = hkNativeActivity.isForeground;
	}
}
