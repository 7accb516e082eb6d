/*
 * ListView that answers the pull layout's questions. The pull-allowed flags live in a PullValue
 * built with this view, and the edge checks use canScrollVertically, so they also hold for short
 * lists that cannot scroll at all.
 */
package com.app.librock.view.pull.lvs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.app.librock.view.pull.PullValue;
import com.app.librock.view.pull.listener.OnBorderScrollListener;
import com.app.librock.view.pull.listener.PullableInterface;

/**
 * PullLayout 里的 ListView
 */
public class PullListView extends ListView implements PullableInterface {

	private PullValue mPullValue = new PullValue(this);

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isPullDown() {
		// Pull-down needs both the flag and the top edge; either one alone gives false.
		return mPullValue.isCanPullDown() && isTop();
	}

	@Override
	public boolean isPullUp() {
		return mPullValue.isCanPullUp() && isButton();
	}

	@Override
	public boolean isTop() {
		// canScrollVertically(-1) is false when no upward scroll remains, which includes content
		// that fits inside the view.
		return !canScrollVertically(-1);
	}

	@Override
	public boolean isButton() {
		return !canScrollVertically(1);
	}

	@Override
	public boolean isDataEmpty() {
		// ListView counts header and footer views as well as adapter rows.
		return getCount() <= 0;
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
		// setSelection(0) jumps to the first row without smooth scrolling.
		setSelection(0);
	}
}
