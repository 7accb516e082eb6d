/*
 * Callback that passes an ObservableScrollView with its new and old x and y scroll offsets.
 */
package com.pelvetec.xyj.common.listener;

import com.pelvetec.xyj.common.cusview.ObservableScrollView;

public interface ScrollViewListener {

	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldX, int oldY);
}
