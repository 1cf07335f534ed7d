/*
 * Shows the intro layout, waits 1.5 s, then starts hkNativeActivity and finishes itself only once
 * hkNativeActivity.bIsUIInit reads true. One Handler runs both steps as delayed messages, and
 * onDestroy empties its queue.
 */
package com.zennovik.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mb.google.soulkeeper.R;

public class IntroActivity extends Activity {

	/**
	 * Message codes for mHandler; they only need to differ from each other.
	 */
	private static final int MSG_DELAY_START = 200;
	private static final int MSG_DELAY_CLOSE = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introui);
		
		// Starts the chain: 1500 ms from now the START case launches the game activity.
		mHandler.sendEmptyMessageDelayed(MSG_DELAY_START, 1500);
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_DELAY_START:
				Intent intent = new Intent(IntroActivity.this,
						hkNativeActivity.class);
				// SINGLE_TOP delivers the intent to an existing hkNativeActivity at the top of its
				// task instead of stacking a second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

				// The close case reschedules itself every 1000 ms until the flag is set, so the
				// intro stays up at least 1.5 s + 1 s = 2.5 s.
				mHandler.sendEmptyMessageDelayed(MSG_DELAY_CLOSE, 1000);
				break;

			case MSG_DELAY_CLOSE:
				// Close the intro only once the game UI is ready, otherwise check again later
				if (hkNativeActivity.bIsUIInit) {
					IntroActivity.this.finish();

				} else {
					mHandler.sendEmptyMessageDelayed(MSG_DELAY_CLOSE, 1000);

				}

			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		Log.w("IntroActivity", "[hkNativeActivity.java]: Function=onResume()");

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		// A null token removes every pending START and CLOSE message, so none can start the game
		// or call finish after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
