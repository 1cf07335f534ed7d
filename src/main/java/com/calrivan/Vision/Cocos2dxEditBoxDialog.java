/*
 * Builds a text-entry dialog in code for the native engine and ties its lifetime to the hosting
 * activity. The constructor only stores the activity and the message. onCreate reads the message
 * to build an optional title, a configured text field and an OK button. The OK button, the editor
 * action and cancel all lead to FinishSelf, and the first two first pass the text to
 * VirtualKeyboardActivity.setNativeText through done. inputType and imeAction turn the message's
 * numeric codes into platform input settings.
 */
package com.calrivan.Vision;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The edit box of VirtualKeyboardActivity: one text field, prefilled with the
 * message's content, and an OK button. Done sends the text to the engine and
 * closes the box and the activity; FinishSelf only closes them.
 *
 * inputMode: 0 any, 1 email, 2 number, 3 phone, 4 url, 5 decimal, 6 single line.
 * inputFlag: 0 password, 1 no suggestions, 2 caps words, 3 caps sentences, 4 caps all.
 * returnType: 1 done, 2 send, 3 search, 4 go (anything else: done).
 */
public class Cocos2dxEditBoxDialog extends Dialog {
	/**
	 * Finished along with the dialog, so no empty keyboard activity stays on screen behind it.
	 */
	private final Activity mActivity;
	private final Cocos2dxHandler.EditBoxMessage mMessage;
	/**
	 * Created in onCreate, and done reads it, so done can only work once the dialog has been
	 * shown.
	 */
	private EditText mInput;

	public Cocos2dxEditBoxDialog(Activity activity, Cocos2dxHandler.EditBoxMessage message) {
		super(activity);
		mActivity = activity;
		mMessage = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView, which comes
		// at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// A null or empty title adds no view, so the text field becomes the top row.
		if (mMessage.title != null && mMessage.title.length() > 0) {
			TextView title = new TextView(getContext());
			title.setText(mMessage.title);
			layout.addView(title);
		}

		mInput = new EditText(getContext());
		// The mode and the flag combine: for example, mode 1 with flag 4 gives the text class with
		// the e-mail variation and caps for all characters.
		mInput.setInputType(inputType(mMessage.inputMode, mMessage.inputFlag));
		// A maxLength of zero or less installs no filter, so the field has no limit.
		if (mMessage.maxLength > 0)
			mInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMessage.maxLength) });
		mInput.setImeOptions(imeAction(mMessage.returnType));
		if (mMessage.content != null) {
			mInput.setText(mMessage.content);
			// Puts the cursor after the prefilled text, so typing appends instead of inserting at
			// the start.
			mInput.setSelection(mInput.getText().length());
		}
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// an IME action, or the enter key going down
				if (actionId != EditorInfo.IME_NULL || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
					done();
					return true;
				}
				// A bare IME_NULL with a key-up event reaches here and is left unhandled, so
				// pressing enter sends only once, on the down event.
				return false;
			}
		});
		layout.addView(mInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button ok = new Button(getContext());
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		layout.addView(ok);
		setContentView(layout);

		// back key: close without sending
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				FinishSelf();
			}
		});
		// Keeps the soft keyboard up whenever the dialog window has focus, so the player does not
		// have to tap the field first.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		mInput.requestFocus();
	}

	private void done() {
		// The text is handed over before anything is closed, so the engine gets it even though the
		// activity then finishes.
		VirtualKeyboardActivity.setNativeText(mInput.getText().toString());
		FinishSelf();
	}

	/** Closes the edit box and the keyboard activity; nothing is sent. */
	public void FinishSelf() {
		// Both checks make a repeated call do nothing further, for example when cancel fires after
		// done has already dismissed the dialog.
		if (isShowing())
			dismiss();
		if (!mActivity.isFinishing())
			mActivity.finish();
	}

	/**
	 * The mode picks the input class and its variation, and the flag then changes only text
	 * classes, except for the password flag. Mode 2 with flag 2 stays signed number, because caps
	 * does not apply. Mode 0 with flag 0 becomes plain text password and drops the multi-line
	 * flag. Mode 5 with flag 0 becomes number password and drops the decimal and signed flags.
	 * Mode 3 with flag 0 keeps the phone class unchanged. An unknown flag leaves the type as the
	 * mode set it.
	 */
	private static int inputType(int inputMode, int inputFlag) {
		int type;
		switch (inputMode) {
		case 0: type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE; break;
		case 1: type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS; break;
		case 2: type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED; break;
		case 3: type = InputType.TYPE_CLASS_PHONE; break;
		case 4: type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI; break;
		case 5: type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED; break;
		default: type = InputType.TYPE_CLASS_TEXT; break;
		}
		// True for modes 0, 1, 4, 6 and any unknown mode, since these all use the text class.
		boolean text = (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
		switch (inputFlag) {
		case 0:
			if (text)
				type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			else if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER)
				type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			break;
		case 1: if (text) type |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS; break;
		case 2: if (text) type |= InputType.TYPE_TEXT_FLAG_CAP_WORDS; break;
		case 3: if (text) type |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES; break;
		case 4: if (text) type |= InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS; break;
		}
		return type;
	}

	/**
	 * returnType 1 and every unlisted value both fall to the default and give the done action.
	 */
	private static int imeAction(int returnType) {
		switch (returnType) {
		case 2: return EditorInfo.IME_ACTION_SEND;
		case 3: return EditorInfo.IME_ACTION_SEARCH;
		case 4: return EditorInfo.IME_ACTION_GO;
		default: return EditorInfo.IME_ACTION_DONE;
		}
	}
}
