/*
 * Posts edit-box requests to the main looper, so a caller on any thread gets the dialog created
 * and shown on the UI thread. Message 2 carries an EditBoxMessage in obj, and that message becomes
 * a new Cocos2dxEditBoxDialog kept in editBox. EditBoxMessage is a plain holder that the dialog
 * reads in its onCreate.
 */
package com.calrivan.Vision;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the keyboard activity's requests on the main thread.
 * Message 2 opens the edit box for an EditBoxMessage.
 */
public class Cocos2dxHandler extends Handler {
	public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;

	private final Activity mActivity;
	/** The edit box on screen, null until the first one opens. */
	public Cocos2dxEditBoxDialog editBox;

	public Cocos2dxHandler(Activity activity) {
		// Bound to the main looper instead of the caller's looper, because dialogs may only be
		// created and shown on the UI thread.
		super(Looper.getMainLooper());
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == HANDLER_SHOW_EDITBOX_DIALOG) {
			// The cast needs obj to be an EditBoxMessage, and any other what value is ignored.
			showEditBoxDialog((EditBoxMessage) msg.obj);
		}
	}

	private void showEditBoxDialog(EditBoxMessage message) {
		// Each message replaces the reference, and an earlier dialog is not dismissed here.
		editBox = new Cocos2dxEditBoxDialog(mActivity, message);
		editBox.show();
	}

	public static class EditBoxMessage {
		public String title;
		public String content;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		/**
		 * Zero or less means the dialog installs no length filter.
		 */
		public int maxLength;

		public EditBoxMessage(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
			this.title = title;
			this.content = content;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
		}
	}
}
