/*
 * ViewPager that passes on the child-scroll decision of the NavScrollView above it, so that
 * NavRelativeLayout can stop its own parent intercepting.
 */
package com.app.librock.view.pull.nav;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager自定义
 * 由于在在viewPager的父类父类才是继承于可以进行判定是否可以滚动的自定义ScrollerView，所以得用此方法获取本方法是否可以正常滚动，否则会拦截掉子类的滚动事件
 * 
 */
public class NavViewPager extends ViewPager {
	private NavScrollView nsv = null;

	public NavViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavViewPager(Context context) {
		this(context, null);
	}

	/**
	 * 通过本类的父类的父类NavScrollView判定子类是否可以滚动
	 * 
	 * @return
	 */
	public boolean getIsChildScroll() {
		boolean isChildScroll = false;
		// The nsv field only switches the query on; the view actually asked is this pager's
		// grandparent, which must be a NavScrollView or the cast throws.
		if (nsv != null) {
			NavScrollView nsv = ((NavScrollView) this.getParent().getParent());
			isChildScroll = nsv.isChildScroll();
		}
		return isChildScroll;
	}

	public void setNsv(NavScrollView nsv) {
		this.nsv = nsv;
	}
}
