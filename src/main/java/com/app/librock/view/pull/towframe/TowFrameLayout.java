/*
 * Stacks three children vertically: a top container, a centre view and a bottom container. It
 * measures itself taller than its parent, so a vertical translation can bring either the top or
 * the bottom container into view. The sizes worked out in onMeasure feed onLayout and the
 * threshold getters that TowFrameTouchEventLayout reads when it decides where to settle. The first
 * child of each container is expected to implement PullableInterface for the edge queries and the
 * border listener.
 */
package com.app.librock.view.pull.towframe;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.librock.R;
import com.app.librock.view.pull.listener.OnBorderScrollListener;
import com.app.librock.view.pull.listener.PullableInterface;

public class TowFrameLayout extends FrameLayout {

	View centreView;

	ViewGroup topView;

	ViewGroup bottomView;

	private int parentWidth;

	private int parentHeight;

	private int centreViewHeight;

	private int bottomViewHeight;

	private int showTopValue;

	private int showBottomValue;

	/**
	 * Pixel size from the rl_show_view_max_height attribute; 0 makes the thresholds fall back to
	 * the measured parent and centre heights.
	 */
	private int releaseMaxValue = 0;

	public TowFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.rlPullTowFrameLayout);
		int indexCount = typedArray.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int attr = typedArray.getIndex(i);
			if (attr == R.styleable.rlPullTowFrameLayout_rl_show_view_max_height) {
				releaseMaxValue = typedArray.getDimensionPixelSize(attr, 0);
			}
		}
		typedArray.recycle();
	}

	public TowFrameLayout(Context context) {
		this(context, null);
	}

	public TowFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		topView = (ViewGroup) getChildAt(0);
		centreView = getChildAt(1);
		bottomView = (ViewGroup) getChildAt(2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View parentView = (View) this.getParent();
		parentWidth = parentView.getMeasuredWidth();
		parentHeight = parentView.getMeasuredHeight();
		// Despite its name this holds the centre view's bottom edge. Example: a 1000 px parent and
		// a 200 px centre give 1200, and bottomViewHeight becomes 2200.
		centreViewHeight = parentHeight + centreView.getMeasuredHeight();
		bottomViewHeight = parentHeight + centreViewHeight;
		showTopValue = parentHeight;
		showBottomValue = centreView.getMeasuredHeight();
		// The total height is the parent height plus the centre's bottom edge, so the bottom
		// container fills exactly one parent height below the centre.
		setMeasuredDimension(parentWidth, bottomViewHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// With the example sizes: top at 0-1000, centre at 1000-1200, bottom at 1200-2200.
		topView.layout(0, 0, parentWidth, parentHeight);
		centreView.layout(0, parentHeight, parentWidth, centreViewHeight);
		bottomView.layout(0, centreViewHeight, parentWidth, bottomViewHeight);
	}

	/**
	 * 当上移的时候判断这个容器的向下的子容器是否可以滚动，利用接口的方式，实现预判
	 * 
	 * @return
	 */
	public boolean isTopViewScrollButtom() {
		// Throws ClassCastException if the top container's first child does not implement
		// PullableInterface; setOnBorderScrollListener checks this first.
		PullableInterface vp = (PullableInterface) topView.getChildAt(0);
		return vp.isButton();
	}

	/**
	 * 当到达下边view的顶部的时候，判断向上的子容器可不可以开始滚动
	 * 
	 * @return
	 */
	public boolean isBottomViewScrollTop() {
		PullableInterface vp = (PullableInterface) bottomView.getChildAt(0);
		return vp.isTop();
	}

	public int getShowTopValue() {
		// Example: with release 0 this gives -1000; with release 300 it gives -1200 + 300 = -900.
		return releaseMaxValue == 0 ? -showTopValue : getMoveEndValue()
				+ releaseMaxValue;
	}

	public int getShowBottomValue() {
		// Example: with release 0 this gives -200, the centre height; with release 300 it gives
		// -300.
		return releaseMaxValue == 0 ? -showBottomValue : -releaseMaxValue;
	}

	/**
	 * 中间滑动距离值
	 * 
	 * @return
	 */
	public int getShowViewMaxValue() {
		return releaseMaxValue == 0 ? showBottomValue : releaseMaxValue;
	}

	public int getMoveEndValue() {
		// A translation of -1200 in the example moves the bottom container's top edge to the
		// parent's top.
		return -centreViewHeight;
	}

	public View getCentreView() {
		return centreView;
	}

	public int getParentHeight() {
		return parentHeight;
	}

	public View getTopView() {
		return topView.getChildAt(0);
	}

	public View getBottomView() {
		return bottomView.getChildAt(0);
	}

	public void setOnBorderScrollListener(
			OnBorderScrollListener onBorderScrollListener) {
		// Children without PullableInterface are skipped. This must run after onFinishInflate has
		// filled the container fields, or nothing is registered.
		if (topView != null) {
			View upFirstView = topView.getChildAt(0);
			if (upFirstView != null
					&& upFirstView instanceof PullableInterface) {
				PullableInterface piView = (PullableInterface) upFirstView;
				piView.setOnBorderScrollListener(onBorderScrollListener);
			}
		}
		if (bottomView != null) {
			View bottomFirstView = bottomView.getChildAt(0);
			if (bottomFirstView != null
					&& bottomFirstView instanceof PullableInterface) {
				PullableInterface piView = (PullableInterface) bottomFirstView;
				piView.setOnBorderScrollListener(onBorderScrollListener);
			}
		}
	}
}
