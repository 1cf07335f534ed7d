/*
 * Shows a prompt with two buttons: one opens the guest upgrade screen and closes this prompt, and
 * the other simply closes it. Layout, listeners and fullscreen setup all happen in onCreate.
 */
package com.evvevia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.evvevia.sdk.R;
import com.evvevia.sdk.utils.ResourceUtil;

/**
 * 升级账号提醒的Activity
 * @ClassName: UpgradeRemindActivity 
 */
public class UpgradeRemindActivity extends Activity implements View.OnClickListener {

	/** 升级账号按钮 **/
	private Button upgradeBt;
	/** 以后再说按钮 **/
	private Button laterBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flags and the no-title request both come before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.upgrade_remind_activity);
		
		//初始化控件
		upgradeBt = (Button) findViewById(R.id.upgrade);
        upgradeBt.setOnClickListener(this);
        
        laterBt = (Button) findViewById(R.id.later);
        laterBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		//升级游客账号
		if(id == upgradeBt.getId()) {
			// Finishing here means the upgrade screen's back arrow, which opens the user center,
			// never returns to this prompt.
			Intent intent = new Intent(UpgradeRemindActivity.this, UpgradeAccountActivity.class);
			startActivity(intent); 
			overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
			finish();
		}
		//以后再说，直接关闭本Activity
		else if(id == laterBt.getId()) {
			// "Later" only finishes this activity without starting another screen.
			finish();
		}
	}

}
