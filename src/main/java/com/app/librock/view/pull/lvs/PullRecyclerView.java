/*
 * RecyclerView version of the pullable content view. Edge checks come from canScrollVertically,
 * and the pull flags and the border listener are held by a PullValue made for this view. Each
 * scroll step calls that PullValue so it can report the edge after the move.
 */
package com.app.librock.view.pull.lvs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.app.librock.view.pull.PullValue;
import com.app.librock.view.pull.listener.OnBorderScrollListener;
import com.app.librock.view.pull.listener.PullableInterface;

/**
 * PullLayout 里的 RecyclerView
 */
public class PullRecyclerView extends RecyclerView implements PullableInterface {

	private PullValue mPullValue = new PullValue(this);

	public PullRecyclerView(Context context) {
		super(context);
	}

	public PullRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
		// Having no adapter counts as empty, and checking it first keeps getItemCount from being
		// called on null.
		return getAdapter() == null || getAdapter().getItemCount() == 0;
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
		// scrollToPosition jumps without animation; the layout manager carries it out.
		scrollToPosition(0);
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		// Runs after super, so the edge checks see the position after this scroll step.
		mPullValue.doOnBorderListener();
	}
}
