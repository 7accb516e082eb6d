/*
 * Rows sit in one vertical LinearLayout inside the scroll view, with offset invisible spacers at
 * each end so the first and last items can reach the middle. Changing offset, listener or items
 * rebuilds every row; onMeasure takes the first row's height as the row height and sizes the view
 * to 2 * offset + 1 rows, and the next layout scrolls to the selected row. After a touch ends, a
 * runnable polls the scroll position every 50 ms until it stops, then snaps.
 */
package com.app.librock.view.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.app.librock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows offset rows above and below the selected one, each row inflated from the
 * layout given by the rl_wheel_item_layout attribute and filled by the listener. When a scroll
 * stops, the nearest row is snapped to the middle and, if it changed, reported by onSelected.
 * setSeletion moves the wheel without reporting.
 */
public class WheelView<T> extends ScrollView {
	/**
	 * Colours handed to onSetSelectedColor; the listener decides how to apply them.
	 */
	private static final int COLOR_SELECTED = Color.BLACK;
	private static final int COLOR_NORMAL = Color.LTGRAY;

	/**
	 * onLayoutChildView fills each real row once per rebuild, onSetSelectedColor runs for each
	 * real row whenever rows or selection change, and onSelected only after a scroll settles on a
	 * different row.
	 */
	public interface OnWheelViewListener<T> {
		void onSelected(T item);

		void onLayoutChildView(View mView, T item);

		void onSetSelectedColor(View mView, int colorId);
	}

	private final LinearLayout itemsLayout;
	private final int itemLayoutId;
	/**
	 * Only real item rows, in item order, so an itemViews index equals the item index; spacers are
	 * not kept.
	 */
	private final List<View> itemViews = new ArrayList<View>();
	private List<T> items = new ArrayList<T>();
	private OnWheelViewListener<T> listener;
	/**
	 * Spacer rows above and below; the view shows 2 * offset + 1 rows.
	 */
	private int offset = 1;
	private int selectedIndex = 0;
	/**
	 * Taken from the first row during measure; while it is 0 snap and the pending scroll do
	 * nothing.
	 */
	private int itemHeight = 0;
	/**
	 * Raised whenever rows or selection change so the next layout scrolls to selectedIndex once
	 * the row height is known.
	 */
	private boolean scrollPending = true;

	private final Runnable scrollStopCheck = new Runnable() {
		// Position from the previous check; -1 means no earlier reading.
		private int lastY = -1;

		@Override
		public void run() {
			int y = getScrollY();
			// The position changed within the last 50 ms, for instance during a fling, so check
			// again later.
			if (y != lastY) {
				lastY = y;
				postDelayed(this, 50);
				return;
			}
			// Reset so the next touch starts a fresh check.
			lastY = -1;
			snap();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.rlWheelView);
		// 0 when the attribute is missing; rebuild inflates this id for every row, so the layout
		// attribute must be given.
		itemLayoutId = a.getResourceId(R.styleable.rlWheelView_rl_wheel_item_layout, 0);
		a.recycle();
		setVerticalScrollBarEnabled(false);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemsLayout);
	}

	public void setOffset(int offset) {
		this.offset = offset;
		rebuild();
	}

	public void setOnWheelViewListener(OnWheelViewListener<T> listener) {
		this.listener = listener;
		rebuild();
	}

	public void setItems(List<T> list) {
		// A null list becomes empty; a given list is kept, not copied, so later changes to it show
		// only after another setItems.
		items = list == null ? new ArrayList<T>() : list;
		// Selection returns to the first item.
		selectedIndex = 0;
		rebuild();
	}

	/**
	 * Puts row index in the middle (clamped to the rows there are); onSelected is not called.
	 */
	public void setSeletion(int index) {
		// With no items this gives max(0, -1) = 0.
		selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
		// Before the first measure itemHeight is 0 and this scrolls to the top; scrollPending
		// repeats the scroll after layout.
		scrollTo(0, selectedIndex * itemHeight);
		scrollPending = true;
		refreshColors();
	}

	private void rebuild() {
		itemsLayout.removeAllViews();
		itemViews.clear();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Example: 5 items with offset 1 give 7 rows with indexes -1 to 5, the first and last
		// being spacers.
		int total = items.size() + offset * 2;
		for (int i = 0; i < total; i++) {
			// attachToRoot false keeps the row's own layout params; the row is added below.
			View row = inflater.inflate(itemLayoutId, itemsLayout, false);
			int index = i - offset;
			if (index < 0 || index >= items.size()) {
				// INVISIBLE spacers still take their height, unlike GONE.
				row.setVisibility(INVISIBLE);
			} else {
				itemViews.add(row);
				// Rows built before a listener is set stay unfilled until setOnWheelViewListener
				// rebuilds them.
				if (listener != null)
					listener.onLayoutChildView(row, items.get(index));
			}
			itemsLayout.addView(row);
		}
		refreshColors();
		scrollPending = true;
		requestLayout();
	}

	private void refreshColors() {
		if (listener == null)
			return;
		for (int i = 0; i < itemViews.size(); i++) {
			listener.onSetSelectedColor(itemViews.get(i), i == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	private void snap() {
		if (itemHeight == 0 || items.isEmpty())
			return;
		// Scroll 0 puts item 0 in the middle, so the item is scrollY / itemHeight rounded and
		// clamped. Example: itemHeight 40 and scrollY 95 give 2.375, so item 2, snapped to 80.
		int index = Math.max(0, Math.min(Math.round((float) getScrollY() / itemHeight), items.size() - 1));
		// Scrolls even when the index is unchanged, so a wheel left between rows is aligned.
		smoothScrollTo(0, index * itemHeight);
		if (index != selectedIndex) {
			selectedIndex = index;
			refreshColors();
			if (listener != null)
				listener.onSelected(items.get(index));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// ScrollView scrolls or flings first; the check below only watches where it ends.
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Removing a pending check first keeps one poll running per gesture.
			removeCallbacks(scrollStopCheck);
			postDelayed(scrollStopCheck, 50);
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (itemsLayout.getChildCount() > 0) {
			// Every row, spacer or not, is taken to share the first row's height.
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
			// Example: itemHeight 40 with offset 1 gives a 120-pixel-high view, whatever height
			// the parent offered.
			setMeasuredDimension(getMeasuredWidth(), itemHeight * (offset * 2 + 1));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once per pending flag, after sizes are known, so a selection set early lands in the
		// middle.
		if (scrollPending && itemHeight > 0) {
			scrollPending = false;
			scrollTo(0, selectedIndex * itemHeight);
		}
	}
}
