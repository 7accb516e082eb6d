/*
 * Callbacks for a scrolling view reaching its bottom, its top, or neither edge.
 */
package com.app.librock.view.pull.listener;

/**
 * 列表滚到底部、顶部或中间时的回调
 */
public interface OnBorderScrollListener {
	void onBottom();

	void onTop();

	void onCentre();
}
