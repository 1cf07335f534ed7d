/*
 * Shows a full-screen two-button screen from the exit_activity layout and routes both buttons
 * through onClick by view id. Confirm releases the SDK, finishes the activity held by SDKUtils and
 * then this one. Cancel and the back key share the cancel method.
 */
package com.evvevia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.evvevia.sdk.GameSDK;
import com.evvevia.sdk.R;
import com.evvevia.sdk.center.SDKUtils;

/**
 * 退出游戏确认页面, started by GameSDK.exit()
 */
public class ExitActivity extends Activity implements View.OnClickListener {

	/** 确认退出按钮 **/
	private Button confirmBt;
	/** 取消按钮 **/
	private Button cancelBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Like the feature request above, the window flags are set before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exit_activity);

		confirmBt = (Button) findViewById(R.id.exit_confirm);
		confirmBt.setOnClickListener(this);
		cancelBt = (Button) findViewById(R.id.exit_cancel);
		cancelBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == confirmBt.getId()) {
			// 退出游戏: release the SDK, then close the game's activity and this screen.
			GameSDK.getInstance().release();
			// Reads the activity that SDKUtils holds at this moment, so that is the one finished.
			SDKUtils.getInstance().appContext.finish();
			finish();
		} else if (v.getId() == cancelBt.getId()) {
			cancel();
		}
	}

	/**
	 * 取消退出: close this screen and resume the SDK that exit() paused.
	 */
	private void cancel() {
		finish();
		GameSDK.getInstance().onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			// Returning true stops the default back handling, so this screen closes only through
			// cancel and the SDK resume still runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
