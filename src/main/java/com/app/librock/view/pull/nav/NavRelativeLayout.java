/*
 * Keeps the parent view from intercepting touches while the registered NavViewPager reports that
 * the inner content should keep the gesture; with no pager set, events pass through unchanged.
 */
package com.app.librock.view.pull.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 主体RelativeLayout
 */
public class NavRelativeLayout extends RelativeLayout {
	private NavViewPager nvp = null;

	public NavRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NavRelativeLayout(Context context) {
		this(context, null);
	}

	public NavRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (nvp != null) {
			// The flag is sent again on every event, so a false result lets the parent intercept
			// again once the child no longer claims the gesture.
			getParent().requestDisallowInterceptTouchEvent(
					nvp.getIsChildScroll());
		}
		return super.dispatchTouchEvent(ev);
	}

	public NavViewPager getNvp() {
		return nvp;
	}

	public void setNvp(NavViewPager nvp) {
		this.nvp = nvp;
	}
}
