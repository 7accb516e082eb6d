package com.app.librock.view.lists;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valvivia.lee.tool.lyh.view.TouchEventDownUpInterface;

/**
 * ViewPager for use inside a scrolling list (the home banner): once a drag turns out to be
 * sideways, the parents may not take it over, so the swipe turns the page instead of moving the
 * list. Vertical drags are left to the list.
 */
public class DecoratorViewPager extends ViewPager {
	private float downX, downY;
	private TouchEventDownUpInterface touchEventDownUpInterface;

	public DecoratorViewPager(Context context) {
		super(context);
	}

	public DecoratorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按下 / 抬起 / 取消时通知 (列表可在拖动轮播时停用下拉)
	 */
	public void setTouchEventDownUpInterface(TouchEventDownUpInterface touchEventDownUpInterface) {
		this.touchEventDownUpInterface = touchEventDownUpInterface;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (touchEventDownUpInterface != null && (action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
			touchEventDownUpInterface.touchEventAction(action);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY))
					getParent().requestDisallowInterceptTouchEvent(true);
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
