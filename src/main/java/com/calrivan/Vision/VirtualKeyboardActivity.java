/*
 * Shows a text-entry dialog and closes it when the user leaves. On creation it stores itself in a
 * static field and reads "EDIT_TEXT_VALUE" from the launching intent's extras. It then posts a
 * show-edit-box message to Cocos2dxHandler and registers a broadcast receiver. When attached, it
 * resizes its window to a centred strip. The handler's editBox is finished on pause, on stop, on
 * home or recent-apps presses, on screen off and on shutdown.
 */
package com.calrivan.Vision;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class VirtualKeyboardActivity extends Activity {
	private Cocos2dxHandler mCocosHandler;
	/**
	 * ExitActivity relies on this field, so it throws a NullPointerException if called before any
	 * onCreate has run.
	 */
	public static VirtualKeyboardActivity mNativeActivity = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mNativeActivity = this;
		mCocosHandler = new Cocos2dxHandler(this);
		
		Bundle extras = getIntent().getExtras();
		// The dialog is requested only when the intent carries extras; if the key is absent,
		// strContent is null and is passed on as the content.
		if (null != extras ) {
			String	strContent = extras.getString("EDIT_TEXT_VALUE");
			    
			showEditTextDialog("", strContent, 
					6,
					4, 
					1,
					-1
				);		    
	    }
	    
		// This registration pairs with unregisterReceiver in onDestroy, so the receiver lives
		// exactly as long as the activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SHUTDOWN);  
		filter.addAction(Intent.ACTION_SCREEN_OFF); 
	
		registerReceiver(homeReceiver, filter);
	}
	
	protected void hideBottomUIMenu() {
		// API 12 to 18 get hide-navigation and fullscreen flags, API 19 and later also get
		// immersive-sticky and translucent navigation, and API 11 and below are left unchanged.
		if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
	
	@Override  
	public void onAttachedToWindow() {   
		super.onAttachedToWindow();
		Log.w("GUI", "onAttachedToWindow 11" );
		Display defaultDisplay = getWindowManager().getDefaultDisplay();  
		
	    // center the window horizontally with a fixed margin and wrap its height
	    View decorView = getWindow().getDecorView();  
	    // The decor view only has window layout params once it is attached, which is why this runs
	    // here rather than in onCreate.
	    WindowManager.LayoutParams l = (WindowManager.LayoutParams) decorView.getLayoutParams();  
	    l.gravity = Gravity.CENTER;  
	    // The width leaves 80 pixels in total beside the window, so a 1080-pixel-wide display
	    // yields a 1000-pixel window.
	    l.width = defaultDisplay.getWidth()-80;  
	    l.height = WindowManager.LayoutParams.WRAP_CONTENT;   
	    getWindowManager().updateViewLayout(decorView, l);
		Log.w("GUI", "onAttachedToWindow 22" );
	}

	public void showEditTextDialog(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
		// The edit box is not built here; its parameters travel in msg.obj, and the handler's
		// processing of HANDLER_SHOW_EDITBOX_DIALOG does the work.
		Message msg = new Message();
		msg.what = Cocos2dxHandler.HANDLER_SHOW_EDITBOX_DIALOG;
		msg.obj = new Cocos2dxHandler.EditBoxMessage(title, content, inputMode, inputFlag, returnType, maxLength);
		mCocosHandler.sendMessage(msg);	
	}
	
	@Override
	public void onStart() {
		Log.d("GUI", "==============onStar===============");
		super.onStart();
	}
	
	@Override
	public void onPause() {
		Log.d("GUI", "==============onPause============");
		super.onPause();
		// editBox stays null until the handler has created it, so the check covers a pause that
		// comes before the dialog exists.
		if(mCocosHandler != null && mCocosHandler.editBox != null)
		    mCocosHandler.editBox.FinishSelf();
	}

	@Override
	public void onStop() {
		Log.d("GUI", "===============onStop==============");
		super.onStop();
		if(mCocosHandler != null && mCocosHandler.editBox != null)
		    mCocosHandler.editBox.FinishSelf();
	}
	
	public static void ExitActivity() {
		mNativeActivity.finish();
	}
	
	public static native void setNativeText( String text );
	
	// closes the edit box when the user leaves via home/recent apps, or the screen turns off
	private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
	    final String SYS_KEY = "reason";  
	    final String SYS_HOME_KEY = "homekey";  
	    final String SYS_RECENT_APPS = "recentapps";  
	  
        @Override 
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            // Close-system-dialogs broadcasts carry a "reason" extra; only home and recent-apps
            // reasons close the edit box, and any other or missing reason is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
                String reason = intent.getStringExtra(SYS_KEY);  
                if (reason != null) {  
                    if (reason.equals(SYS_HOME_KEY)  
                        || reason.equals(SYS_RECENT_APPS)) {  
                        Log.w("BroadcastReceiver","=============="+reason+"==============="); 
                        if(mCocosHandler.editBox != null) mCocosHandler.editBox.FinishSelf();
                    }  
                }  
            }
	        else if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_SHUTDOWN.equals(action)) {
                Log.w("BroadcastReceiver","========sss======"+action+"==============="); 
                if(mCocosHandler.editBox != null) mCocosHandler.editBox.FinishSelf();
	        }
        }  
            
    };			
    
    @Override 
    protected void onDestroy() {  
        super.onDestroy();      
        if (homeReceiver != null) {  
            unregisterReceiver(homeReceiver);  
        }  
    } 
}
