/*
 * Flows children into rows. onMeasure and onLayout walk the children in the same order with the
 * same wrap test, so the rows that are sized are the rows that get placed. GONE children are
 * skipped in both passes. Children sit top-aligned with no gaps, and each row is as tall as its
 * tallest child. onLayout places children using the sizes recorded by measureChild in onMeasure,
 * so it depends on a measure pass having run first.
 */
package com.evvevia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right; a child that does not fit in the rest of the row starts
 * the next row.
 */
public class BrickLayout extends ViewGroup {

	public BrickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Without a width limit everything goes in one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int x = 0;
		int rowHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// measureChild takes this view's padding out of the parent spec, so a child can be at
			// most as wide as the content area.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The x > 0 test stops an over-wide first child from leaving an empty row; such a
			// child takes a row of its own. Example: maxWidth 300 with widths 120, 120, 120 gives
			// rows of 240 and 120.
			if (x > 0 && x + w > maxWidth) {
				totalHeight += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
			usedWidth = Math.max(usedWidth, x);
		}
		// Adds the height of the last row, because the loop only adds a row's height when the next
		// row starts.
		totalHeight += rowHeight;

		// resolveSize keeps the content size under AT_MOST unless it is too big, and uses the spec
		// size under EXACTLY.
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The width comes from the final bounds. If it differs from the width onMeasure used, rows
		// can break at different children than were measured.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				y += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + w, top + h);
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
