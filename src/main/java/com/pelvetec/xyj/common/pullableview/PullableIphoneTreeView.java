/*
 * An IphoneTreeView that reports whether it can be pulled, using PullToRefreshLayout's shared edge
 * tests and the two direction flags.
 */
package com.pelvetec.xyj.common.pullableview;

import android.content.Context;
import android.util.AttributeSet;

import com.valvivia.lee.tool.lyh.view.IphoneTreeView;

/**
 * 可下拉刷新 / 上拉加载的 IphoneTreeView (标题吸附的 ExpandableListView)
 */
public class PullableIphoneTreeView extends IphoneTreeView implements Pullable {
	/**
	 * Both directions default to on, so pulling works until setPullDown or setPullUp turns one
	 * off.
	 */
	private boolean isPullDown = true;
	private boolean isPullUp = true;

	public PullableIphoneTreeView(Context context) {
		super(context);
	}

	public PullableIphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// Passing this works because isAtTop accepts any AbsListView.
		return isPullDown && PullToRefreshLayout.isAtTop(this);
	}

	@Override
	public boolean canPullUp() {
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
