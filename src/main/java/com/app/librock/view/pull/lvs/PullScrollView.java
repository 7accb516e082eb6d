/*
 * ScrollView made pullable. Unlike the list views, it finds its edges from the scroll offset and
 * the height of its single child. It keeps its pull flags and border listener in a PullValue and
 * asks it to report the edge on every scroll change.
 */
package com.app.librock.view.pull.lvs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.app.librock.view.pull.PullValue;
import com.app.librock.view.pull.listener.OnBorderScrollListener;
import com.app.librock.view.pull.listener.PullableInterface;

/**
 * PullLayout 里的 ScrollView
 */
public class PullScrollView extends ScrollView implements PullableInterface {

	private PullValue mPullValue = new PullValue(this);

	public PullScrollView(Context context) {
		super(context);
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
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
		return getScrollY() <= 0;
	}

	@Override
	public boolean isButton() {
		// Example: offset 300 with view height 500 and child height 800 gives 800 >= 800, so this
		// is true. No child counts as both the bottom and empty.
		return getChildCount() == 0 || getScrollY() + getHeight() >= getChildAt(0).getHeight();
	}

	@Override
	public boolean isDataEmpty() {
		// Empty means there is no child view, whatever that child holds.
		return getChildCount() == 0;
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
		// scrollTo(0, 0) jumps without animation.
		scrollTo(0, 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// onScrollChanged fires after the offset has changed, so the edge checks see the new
		// position.
		mPullValue.doOnBorderListener();
	}
}
