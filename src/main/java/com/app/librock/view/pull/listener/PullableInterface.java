/*
 * Contract between a scrolling content view and the pull layout: edge checks, whether pulling is
 * allowed each way, an emptiness check, a border listener and a jump back to the top.
 */
package com.app.librock.view.pull.listener;

/**
 * PullLayout 的内容视图: 告诉 PullLayout 现在能否下拉刷新或上推加载
 */
public interface PullableInterface {
	/**
	 * 允许下拉且在顶部
	 */
	boolean isPullDown();

	/**
	 * 允许上推且在底部
	 */
	boolean isPullUp();

	boolean isTop();

	/**
	 * 是否在底部
	 */
	boolean isButton();

	boolean isDataEmpty();

	void setCanPullDown(boolean canPullDown);

	void setCanPullUp(boolean canPullUp);

	void setOnBorderScrollListener(OnBorderScrollListener onBorderScrollListener);

	void gotoListTop();
}
