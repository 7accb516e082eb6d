/*
 * A ListView that reports to PullToRefreshLayout whether it can be pulled at either edge. It can
 * also ask its parent layout to show or hide the no-data notice.
 */
package com.pelvetec.xyj.common.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新 / 上拉加载的 ListView
 */
public class PullableListView extends ListView implements Pullable {
	private boolean isPullDown = true;
	private boolean isPullUp = true;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// True when pull-down is enabled and the list is empty or its first row sits fully at the
		// top.
		return isPullDown && PullToRefreshLayout.isAtTop(this);
	}

	@Override
	public boolean canPullUp() {
		// True when pull-up is enabled and the last row of a non-empty list ends within the bottom
		// padding.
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

	/**
	 * 让所在的 PullToRefreshLayout 检查是否显示无数据提示
	 */
	public void checkListViewNoDataFn() {
		// Does nothing unless the direct parent is a PullToRefreshLayout. Call it after the
		// adapter's data changes, so the notice matches the new count.
		if (getParent() instanceof PullToRefreshLayout)
			((PullToRefreshLayout) getParent()).checkListViewNoData();
	}
}
