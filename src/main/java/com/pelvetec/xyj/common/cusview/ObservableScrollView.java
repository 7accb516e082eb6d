/*
 * A ScrollView that passes each scroll position change to an optional ScrollViewListener, once the
 * platform has handled it.
 */
package com.pelvetec.xyj.common.cusview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.pelvetec.xyj.common.listener.ScrollViewListener;

/**
 * 滚动时通知 ScrollViewListener 的 ScrollView
 */
public class ObservableScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one listener is kept, so a later call replaces the earlier one, and null stops the
	 * callbacks.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		// The check allows the view to scroll before any listener is set.
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
	}
}
