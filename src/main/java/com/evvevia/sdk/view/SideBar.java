/*
 * Draws a vertical strip of index labels, each centred in an equal slice of the view's height, and
 * maps each touch back to a slice. The only state that drawing and touch handling share is choose:
 * onTouchEvent sets it and onDraw colours that label. The listener fires only when the touched
 * slice changes. Lifting the finger or cancelling clears the highlight and the background.
 */
package com.evvevia.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evvevia.sdk.utils.SystemUtils;

/**
 * 字母索引条: the letters A-Z and "#" from top to bottom. Touching a letter highlights it and
 * reports it to the listener.
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** index of the touched letter, -1 while not touched */
	private int choose = -1;
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Float division splits the height evenly. Example: a height of 540 gives 27 slices of 20
		// px.
		float singleHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		paint.setTextSize(SystemUtils.dps(11));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
			paint.setFakeBoldText(i == choose);
			// x centres the text. y is the baseline at the bottom of slice i, so label i is drawn
			// inside its own slice.
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 540 and y 250 give 250/540*27 = 12.5, which truncates to 12, "M".
		// Touches below the strip give 27 or more and are filtered out below. The cast truncates
		// toward zero, so a touch slightly above the top still gives 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Release and cancel return before any listener call, so lifting the finger never reports
		// a letter.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			invalidate();
			return true;
		}
		// A translucent dark background shows while the finger is down.
		setBackgroundColor(0x33000000);
		// Comparing with choose stops a drag inside one slice from reporting the same letter over
		// and over.
		if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
			}
			invalidate();
		}
		// The event is always consumed, so this view keeps receiving MOVE and UP after the DOWN.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * Receives one of the LETTERS strings, never a null or out-of-range value.
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
