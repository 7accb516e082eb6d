/*
 * Draws 27 labels in equal bands down the view's height and maps the y of a touch to a band. The
 * field choose carries the highlighted band from the touch handler to onDraw, with -1 meaning
 * none.
 */
package com.app.librock.view.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z (and #) index at the side of a sorted list. Touching or sliding over a letter reports it
 * to the listener and shows it in the text dialog, which is hidden again when the finger lifts.
 */
public class SortListSideBar extends View {
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView mTextDialog;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SortListSideBar(Context context) {
		super(context);
	}

	public SortListSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setmTextDialog(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		// Text is 80% of the band height, capped at 80% of the width so a narrow bar still fits
		// its labels.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			// The baseline sits 20% of a band above the band's lower edge; e.g. a height of 540
			// gives bands of 20, so label 0 is drawn at y 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 540 and y 100 give 100/540*27 = 5.0, so index 5, "F"; a y at or past the
		// bottom gives 27 or more and is ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (mTextDialog != null)
				mTextDialog.setVisibility(INVISIBLE);
		} else {
			// Translucent dark background while the finger is down.
			setBackgroundColor(0x33000000);
			// Only a change of band notifies, so sliding within one letter fires once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null)
					listener.onTouchingLetterChanged(LETTERS[index]);
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[index]);
					mTextDialog.setVisibility(VISIBLE);
				}
			}
		}
		invalidate();
		// Returning true keeps the later move and up events of the gesture coming to this view.
		return true;
	}
}
