package com.app.librock.view.edit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a clear button at its right end while it has focus and holds text; a tap on
 * the button empties it. The button is the layout's drawableRight, else the platform's clear icon.
 * Focus is followed through onFocusChanged, so an OnFocusChangeListener set by the screen is left
 * free.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// also runs inside the EditText constructor, before the button is known
		if (mClearDrawable != null)
			setClearIconVisible(hasFocus() && text.length() > 0);
	}
}
