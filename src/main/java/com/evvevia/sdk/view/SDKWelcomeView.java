/*
 * Shows a centred overlay greeting the current user by display name, added straight to the
 * WindowManager, and removes it two seconds later through a CountDownTimer. onCreate inflates the
 * view, shows it and starts the timer in one call; onDestroy removes the view, while onPause and
 * onResume only toggle its visibility while it exists.
 */
package com.evvevia.sdk.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.UserDataUtil;

public class SDKWelcomeView {

	private static final SDKWelcomeView instance = new SDKWelcomeView();

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams wmParams;
	private DisplayMetrics metric;
	private int widthPixels;
	private int heightPixels;

	private LinearLayout welcomeLayout;
	private TextView welcometip;

	private boolean isShowing = false;
	private CountDownTimer timer = null;

	public static SDKWelcomeView getInstance() {
		return instance;
	}

	public void onCreate(Context context) {
		welcomeLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.welcome_back_activity, null);
		welcomeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		metric = new DisplayMetrics();
		welcometip = (TextView) welcomeLayout.findViewById(R.id.welcometip);
		// The greeting is the user's show name followed directly by the localized welcome-back
		// string, with no separator added here.
		welcometip.setText(UserDataUtil.getInstance().getCurUser().getShowName() + ResourceUtil.getString(R.string.welcome_back));

		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(metric);
		widthPixels = metric.widthPixels;
		heightPixels = metric.heightPixels;

		// The window type depends on API level: above 18 it is TYPE_PHONE, otherwise
		// TYPE_SYSTEM_ALERT.
		if (Build.VERSION.SDK_INT > 18) {
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		} else {
			wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.gravity = Gravity.CENTER;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		wmParams.windowAnimations = R.style.welcome_view_animation;

		mWindowManager.addView(welcomeLayout, wmParams);
		// isShowing stays true until onDestroy runs, whether the timer or the host calls it.
		isShowing = true;

		geTimer().start();
	}

	public boolean isShowing() {
		return isShowing;
	}

	public void onDestroy() {
		// Removing once and nulling the layout lets onDestroy be called again, by the timer or the
		// host, without removing the view twice.
		if (mWindowManager != null && welcomeLayout != null) {
			mWindowManager.removeView(welcomeLayout);
			welcomeLayout = null;
		}

		isShowing = false;
	}

	public void onPause() {
		SDKUtils.log_i("Float onPause");

		if (welcomeLayout != null) {
			welcomeLayout.setVisibility(View.GONE);
		}
	}

	public void onResume() {
		SDKUtils.log_i("Float onResume");

		if (welcomeLayout != null) {
			welcomeLayout.setVisibility(View.VISIBLE);
		}
	}

	private CountDownTimer geTimer() {
		// Runs for 2000 ms; onTick is empty, so only onFinish matters despite the 1 ms tick
		// interval.
		timer = new CountDownTimer(2000, 1) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// The timer is cleared before onDestroy removes the view, and a new onCreate
				// builds a fresh timer.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}

				onDestroy();
			}
		};
		return timer;
	}
}
