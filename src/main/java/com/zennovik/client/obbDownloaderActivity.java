/*
 * Settles an expansion-file outcome in onCreate and always ends through sendResult, which logs the
 * code, passes it to the engine and finishes, once per path. The file path comes from the engine
 * activity while it exists. Otherwise the path is built from the OBB directory, the version code
 * and the package name. The licence check runs only when the file is absent, and each of its
 * callbacks maps to exactly one result code.
 */
package com.zennovik.client;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import java.io.File;

//=============================================================================
// Looks for the main OBB file; when it is missing, asks Google Play for it.
// The engine gets the outcome through DownloadObbResult(code): 0 when the file
// is there, otherwise the code Google Play answered with.
//=============================================================================
public class obbDownloaderActivity extends Activity
{
	// the app's Google Play licence key (base64 public key)
	private static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_KEY";

	/** The app's versionCode, the <version> in main.<version>.<package>.obb. */
	static int getMainVersionCode(Context context)
	{
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// With 0 the built name becomes main.0.<package>.obb, so the existence check fails and
			// the licence check runs.
			return 0;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A file that is already present skips the licence check entirely.
		if (new File(obbPath()).exists())
		{
			sendResult(0);
			return;
		}

		// LicenseChecker answers asynchronously. onCreate returns, and the activity stays open
		// until one of the callbacks reaches sendResult.
		new LicenseChecker(this, BASE64_PUBLIC_KEY).checkAccess(new LicenseCheckerCallback() {
			@Override
			public void allow(int reason) {
				// licensed, but nothing here fetches the file: report what is on disk
				sendResult(new File(obbPath()).exists() ? 0 : reason);
			}

			@Override
			public void dontAllow(int reason) {
				// The licensing reason code is passed to the engine unchanged. That means any
				// nonzero code reads as "no file".
				sendResult(reason);
			}

			@Override
			public void applicationError(int errorCode) {
				// Errors from the check share the same result channel as refusals, so the engine
				// cannot tell the two apart by code alone.
				sendResult(errorCode);
			}
		});
	}

	private String obbPath()
	{
		if (hkNativeActivity.mNativeActivity != null)
			return hkNativeActivity.mNativeActivity.GetOBBPath();
		// Example: version 15 and package p.q give <obbDir>/main.15.p.q.obb.
		return getObbDir().getPath() + File.separator + "main." + getMainVersionCode(this) + "." + getPackageName() + ".obb";
	}

	private void sendResult(int code)
	{
		Log.w(hkNativeActivity.TAG, "==============DownloadObbResult============= " + code);
		hkNativeActivity.DownloadObbResult(code);
		// finish() runs after the engine is notified, so each activity instance reports exactly
		// one result.
		finish();
	}
}
