/*
 * Places children in rows with a matching wrap rule in onMeasure and onLayout, so the laid-out
 * positions fit the size measured. Each child takes marginLeft + width + marginRight across and
 * marginTop + height + marginBottom down; a row is as tall as its tallest child, and GONE children
 * take no space.
 */
package com.app.librock.view.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * RadioGroup that places its buttons side by side and wraps to a new line when the next one does
 * not fit; setChildMarginValue gives the space kept around each button (pixels).
 */
public class FlowRadioGroup extends RadioGroup {
	/**
	 * Set only through setChildMarginValue; 0 until then.
	 */
	private int marginLeft, marginTop, marginRight, marginBottom;

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChildMarginValue(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
		// Margins change every child's footprint, so a new measure and layout is needed.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With UNSPECIFIED width there is no limit and all children stay on one row.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			// Children are measured against the group's own specs, without the margins set here.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = marginLeft + child.getMeasuredWidth() + marginRight;
			int h = marginTop + child.getMeasuredHeight() + marginBottom;
			// x > 0 keeps a child wider than the row from leaving an empty row before it. Example:
			// maxWidth 300 and footprints 120, 120, 120 give rows of 240 and 120.
			if (bounded && x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			x += w;
			usedWidth = Math.max(usedWidth, x);
			lineHeight = Math.max(lineHeight, h);
		}
		// EXACTLY keeps the given width; otherwise the widest row plus padding is used.
		int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(widthMeasureSpec) : usedWidth + getPaddingLeft() + getPaddingRight();
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize lets the parent cap or fix the height.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int w = marginLeft + child.getMeasuredWidth() + marginRight;
			int h = marginTop + child.getMeasuredHeight() + marginBottom;
			// Same wrap test as onMeasure, against the laid-out width.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			// Margins offset each child inside its slot, and padding shifts the whole flow.
			int left = getPaddingLeft() + x + marginLeft;
			int top = getPaddingTop() + y + marginTop;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
