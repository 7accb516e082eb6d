/*
 * Scroll container whose single child holds a top view, a nav view and a content ViewPager, in
 * that order. Measuring sizes the content to the parent's height minus the nav view. Touch
 * dispatch records how far the finger has moved vertically since the down event. isChildScroll
 * combines that distance with isButton() and the current page's PullableInterface, and
 * NavViewPager relays the result so the parent layout can stop intercepting.
 */
package com.app.librock.view.pull.nav;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.librock.view.lists.adapter.TabViewPagerFragmentAdapter;
import com.app.librock.view.pull.listener.PullableInterface;
import com.app.librock.view.pull.lvs.PullScrollView;

/**
 * 自定义ScrollView，通过子类提供的接口判断子类是否可以进行滚动。
 */
public class NavScrollView extends PullScrollView {
	private View contentView = null;
	private View navView = null;
	private View topView = null;
	private PullableInterface pi;
	/**
	 * Finger movement in pixels since the last ACTION_DOWN: negative when moving up, positive when
	 * moving down.
	 */
	private float moveValue = 0;

	private float moveStarValue = 0;

	public NavScrollView(Context context) {
		super(context, null);
	}

	public NavScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public NavScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Assumes child 0 is a ViewGroup with at least three children; the casts and indexes throw
		// otherwise.
		ViewGroup vg = (ViewGroup) this.getChildAt(0);
		topView = vg.getChildAt(0);
		navView = vg.getChildAt(1);
		contentView = vg.getChildAt(2);
		ViewGroup parentView = (ViewGroup) this.getParent();
		int height = parentView.getMeasuredHeight();
		// Example: a parent measured at 1000 px with a 120 px nav view gives the content 880 px.
		int cHeight = height - navView.getMeasuredHeight();
		ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
		layoutParams.height = cHeight;
		contentView.setLayoutParams(layoutParams);

	}

	/**
	 * 设置接口
	 * 
	 * @param pi
	 */
	public void setPullableInterface(PullableInterface pi) {
		this.pi = pi;
	}

	public boolean isChildScroll() {
		boolean isChildScrollValue = false;
		// When no interface was set, it is taken from the adapter's current page; a page that is not
		// a NavScrollListener (the shop's info page) gives none. contentView must be a ViewPager.
		PullableInterface currentPi = pi;
		if (currentPi == null
				&& ((ViewPager) contentView).getAdapter() instanceof TabViewPagerFragmentAdapter) {
			Object page = ((TabViewPagerFragmentAdapter) ((ViewPager) contentView)
					.getAdapter()).getItem(((ViewPager) contentView).getCurrentItem());
			if (page instanceof NavScrollListener) {
				currentPi = ((NavScrollListener) page).getNavPullableInterface();
			}
		}
		// 首先判断向上滑动的时候，是否已经有子类可以滑动，如果可以
		// 则拦截父类的滑动事件
		if (isButton() && moveValue < 0) {
			isChildScrollValue = true;
		}
		// 如果向下滑动，在第一次滑动到上边的时候，滑动向下滑动的时候，就需要拦截父类的事件
		if (currentPi != null && !currentPi.isTop() && isButton() && moveValue > 0) {
			isChildScrollValue = true;
		}
		return isChildScrollValue;
	}

	public static interface NavScrollListener {
		public PullableInterface getNavPullableInterface();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 监视最新点击点Y值
		float moveEndValue = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveStarValue = moveEndValue;
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point rather than the previous move, so the sign follows the
			// whole gesture's direction.
			moveValue = moveEndValue - moveStarValue;
			break;
		default:
			break;
		}
		// 初始化moveValue，根据点击最新点最新值，和get下来的值，来判定滑动的方向，也就是moveValue是大于0 还是小于0
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

}
