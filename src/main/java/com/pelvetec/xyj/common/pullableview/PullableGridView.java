/*
 * A GridView that reports to PullToRefreshLayout whether it can be pulled. Each direction needs
 * its flag on and the grid at that edge.
 */
package com.pelvetec.xyj.common.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新 / 上拉加载的 GridView
 */
public class PullableGridView extends GridView implements Pullable {
	private boolean isPullDown = true;
	private boolean isPullUp = true;

	public PullableGridView(Context context) {
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// Uses the shared edge test, which treats an empty grid as at the top.
		return isPullDown && PullToRefreshLayout.isAtTop(this);
	}

	@Override
	public boolean canPullUp() {
		// False for an empty grid, because isAtBottom needs at least one item.
		return isPullUp && PullToRefreshLayout.isAtBottom(this);
	}

	@Override
	public void setPullDown(boolean support) {
		isPullDown = support;
	}

	@Override
	public void setPullUp(boolean support) {
		isPullUp = support;
	}
}
