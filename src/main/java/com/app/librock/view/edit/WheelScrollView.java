/*
 * Shows a picker wheel: a ScrollView holds rows built by a caller-supplied listener, and a
 * highlight view is drawn over the middle visible row. setData pads the list with empty entries at
 * both ends and lets the listener build the rows. Once a layout has measured them, it makes every
 * row as tall as the tallest, sizes the widget to that height times the visible row count, and
 * scrolls to the requested item. After each touch release, a handler polls the scroll offset until
 * it settles and then snaps it to a row boundary, so the offset divided by the row height is the
 * selected item's index.
 */
package com.app.librock.view.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.app.librock.R;
import com.app.librock.util.L;

import java.util.LinkedList;

public class WheelScrollView extends RelativeLayout {
	private ScrollView mScrollView;
	private LinearLayout rlWheelContentLayout;
	private View selectView;

	/**
	 * Number of rows visible at once; the widget's height becomes this times maxItemHeight, and
	 * half of it, rounded down, is the padding added at each end of the data.
	 */
	private int showSelectCount = 3;
	/**
	 * Height of the tallest row seen so far; it only grows, even across setData calls, and every
	 * conversion between a row index and a scroll offset multiplies or divides by it.
	 */
	private int maxItemHeight = 0;
	private int addSizeNull = 2; //首尾各补充的空对象个数
	/**
	 * Scroll offset when the last touch went down, which stopScroll compares against to learn the
	 * drag direction.
	 */
	private int scrollYDown = 0;

	private OnWheelScrollListener mOnWheelScrollListener = null;

	/**
	 * Lets the layout listener inside setData reach this widget's own layout params.
	 */
	private RelativeLayout mRelativeLayout = this;

	public WheelScrollView(Context context) {
		this(context, null);
	}

	public WheelScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public interface OnWheelScrollListener<T> {
		//显示滚动对象事件
		public void convertWheel(LinearLayout view, LinkedList<T> data);
	}

	public WheelScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater mInflater = LayoutInflater.from(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.rlWheelScrollView);
		final int N = a.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.rlWheelScrollView_rl_layout_select_id) {
				int layout_select_id = a.getResourceId(attr, 0);
				selectView = mInflater.inflate(layout_select_id, null);
			} else if (attr == R.styleable.rlWheelScrollView_rl_show_select_count) {
				showSelectCount = a.getInteger(attr, showSelectCount);
			}
		}
		a.recycle();

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mScrollView = (ScrollView) mInflater.inflate(R.layout.rl_wheel_scroll_view, null);
		rlWheelContentLayout = (LinearLayout) mScrollView.findViewById(R.id.rlWheelContentLayout);
		addView(mScrollView, params);
		// The highlight is added after the scroll view, so it is drawn above the rows; centring it
		// puts it over the middle visible row once its height equals one row.
		RelativeLayout.LayoutParams paramsLine = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paramsLine.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(selectView, paramsLine);

		initScrollView();
	}

	private void initScrollView() {
		mScrollView.setOnTouchListener(new ScrollView.OnTouchListener() {
			private int lastY = 0;
			private int touchEventId = -9983761;
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						// Polls every 50 ms after release until scrollY stops changing, so the snap
						// waits for any fling to finish. The poll is longer than a frame, since a
						// fling moves scrollY only once a frame.
						if (lastY == scroller.getScrollY()) {
							stopScroll(lastY);
						} else {
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 50);
							lastY = scroller.getScrollY();
						}
					}
				}

			};

			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				int y = (int) event.getRawY();
				switch (eventAction) {
				case MotionEvent.ACTION_DOWN:
					scrollYDown = mScrollView.getScrollY();
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					// First poll after release; the touched view travels in the message so the
					// handler can read its offset.
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
					break;
				default:
					break;
				}
				// Returning false leaves the event to the ScrollView, so dragging and flinging
				// still work while this listener only watches.
				return false;
			}
		});
	}

	/**
	 * Snaps in the direction of the drag: the offset is truncated to a whole row, then moved one
	 * row further when it ended below where the touch began. With rows of 60, a drag from 100 to
	 * 130 gives 130/60 = 2, plus 1, so it snaps to 180; a drag from 100 back to 70 gives 1 and
	 * snaps to 60. An offset of 0 is left as is.
	 */
	private void stopScroll(int lastY) {
		if (lastY != 0) {
			int sp = lastY / maxItemHeight;
			if (lastY > scrollYDown) sp++;
			int shh = maxItemHeight * (sp);
			mScrollView.smoothScrollTo(0, shh);
		}
	}

	/**
	 * Index into the list given to setData: for an odd row count, offset p times the row height
	 * puts padded row p at the top and original item p in the middle row.
	 */
	public int getSelectPosition() {
		int scrollY = mScrollView.getScrollY();
		if (scrollY == 0) return 0;
		return scrollY / maxItemHeight;
	}

	/**
	 * Scrolls so that item position of the unpadded list sits in the middle row; position 0 is
	 * offset 0.
	 */
	public void setSelectShow(int position) {
		int selectShowY = position * maxItemHeight;
		mScrollView.smoothScrollTo(0, selectShowY);
	}

	/**
	 * Does nothing until a listener is set, because only the listener turns the data into rows.
	 */
	public <T> void setData(LinkedList<T> item, final int position) {
		if (mOnWheelScrollListener != null) {
			rlWheelContentLayout.removeAllViews();
			LinkedList<T> mData = new LinkedList<T>();
			mData.addAll(item);
			// With 3 visible rows this adds one null at each end, so at offset 0 the middle row
			// shows the first real item; with 5 rows it adds two. The copy keeps the caller's list
			// unpadded.
			addSizeNull = showSelectCount / 2;
			for (int i = 0; i < addSizeNull; i++) {
				mData.addFirst(null);
				mData.addLast(null);
			}

			// The indexing in getSelectPosition assumes one child row per entry, including the
			// null ones.
			mOnWheelScrollListener.convertWheel(rlWheelContentLayout, mData);

			final ViewTreeObserver vto2 = mScrollView.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					L.e("onGlobalLayout");
					for (int i = 0; i < rlWheelContentLayout.getChildCount(); i++) {
						int h = rlWheelContentLayout.getChildAt(i).getMeasuredHeight();
						if (maxItemHeight < h) maxItemHeight = h;
					}
					// Runs until a layout has measured the rows (those of a hidden wheel measure
					// 0), so a later layout or setData does not scroll back to this position.
					if (maxItemHeight > 0) mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// For example, rows measured at 48 with 3 visible rows make the widget 144
					// tall.
					mRelativeLayout.getLayoutParams().height = maxItemHeight * showSelectCount;
					for (int i = 0; i < rlWheelContentLayout.getChildCount(); i++) {
						rlWheelContentLayout.getChildAt(i).getLayoutParams().height = maxItemHeight;
					}
					selectView.getLayoutParams().height = maxItemHeight;
					// position is the value passed to setData, captured by this listener.
					setSelectShow(position);
				}
			});

		}
	}

	public void setmOnWheelScrollListener(OnWheelScrollListener mOnWheelScrollListener) {
		this.mOnWheelScrollListener = mOnWheelScrollListener;
	}
}
