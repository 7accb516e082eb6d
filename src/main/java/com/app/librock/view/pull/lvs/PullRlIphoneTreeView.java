/*
 * Grouped list made pullable. Besides the shared edge checks and the PullValue-held flags, it can
 * leave header and footer views out of the emptiness test. Each scroll callback asks the PullValue
 * to report the edge.
 */
package com.app.librock.view.pull.lvs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.app.librock.view.lists.RlIphoneTreeView;
import com.app.librock.view.pull.PullValue;
import com.app.librock.view.pull.listener.OnBorderScrollListener;
import com.app.librock.view.pull.listener.PullableInterface;

/**
 * PullLayout 里的分组列表(标题悬停)
 */
public class PullRlIphoneTreeView extends RlIphoneTreeView implements PullableInterface {

	private PullValue mPullValue = new PullValue(this);
	/**
	 * true 时判断列表是否为空不算头部和底部 View
	 */
	private boolean isGetCountHaderAndFooter = false;

	public PullRlIphoneTreeView(Context context) {
		super(context);
	}

	public PullRlIphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullRlIphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGetCountHaderAndFooter(boolean isGetCountHaderAndFooter) {
		this.isGetCountHaderAndFooter = isGetCountHaderAndFooter;
	}

	@Override
	public boolean isPullDown() {
		return mPullValue.isCanPullDown() && isTop();
	}

	@Override
	public boolean isPullUp() {
		return mPullValue.isCanPullUp() && isButton();
	}

	@Override
	public boolean isTop() {
		return !canScrollVertically(-1);
	}

	@Override
	public boolean isButton() {
		return !canScrollVertically(1);
	}

	@Override
	public boolean isDataEmpty() {
		int count = getCount();
		// Example: 5 entries with 1 header and 1 footer give 3 when the flag is set, or 5 when it
		// is not; only 0 or less counts as empty.
		if (isGetCountHaderAndFooter)
			count -= getHeaderViewsCount() + getFooterViewsCount();
		return count <= 0;
	}

	@Override
	public void setCanPullDown(boolean canPullDown) {
		mPullValue.setCanPullDown(canPullDown);
	}

	@Override
	public void setCanPullUp(boolean canPullUp) {
		mPullValue.setCanPullUp(canPullUp);
	}

	@Override
	public void setOnBorderScrollListener(OnBorderScrollListener onBorderScrollListener) {
		mPullValue.setOnBorderScrollListener(onBorderScrollListener);
	}

	@Override
	public void gotoListTop() {
		// setSelection(0) moves to the first entry, which is a header view when one is present.
		setSelection(0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Super runs first so the base list handles the scroll before the edge check.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// 父类构造时就会回调一次, 那时 mPullValue 还没有创建
		if (mPullValue != null)
			mPullValue.doOnBorderListener();
	}
}
