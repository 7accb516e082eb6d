/*
 * An ExpandableListView that draws a pinned group header over its top edge. On every scroll and
 * layout it maps the first visible row to a group and child, asks the adapter, which must
 * implement IphoneTreeHeaderAdapter, for the header's state, and lays the header out at the top,
 * pushed up, or not at all; dispatchDraw then paints it above the rows. A tap on the pinned header
 * collapses that group, and group clicks report the new expanded state to the adapter. The header
 * only appears once both setHeaderView and setAdapter have been called.
 */
package com.valvivia.lee.tool.lyh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 标题吸附的 ExpandableListView: 展开的分组滚动时, 它的标题 (setHeaderView) 停在列表顶部, 点击它收起该分组
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener {

	/**
	 * Implemented by the adapter given to setAdapter; the view asks it for the header's state and
	 * lets it fill the header.
	 */
	public interface IphoneTreeHeaderAdapter {
		/**
		 * GONE hides the header, VISIBLE pins it at y 0, and PUSHED_UP slides it up with the first
		 * row as the next group arrives.
		 */
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/** 某一行在顶部时吸附标题的状态 */
		int getTreeHeaderState(int groupPosition, int childPosition);

		/** 设置吸附标题的内容 */
		void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

		/** 记录分组的展开状态 (1 展开, 0 收起) */
		void onHeadViewClick(int groupPosition, int status);

		/**
		 * Reads back the state recorded for a group by onHeadViewClick.
		 */
		int getHeadViewClickStatus(int groupPosition);
	}

	private static final int MAX_ALPHA = 255;
	/**
	 * The same object as the list adapter, cast in setAdapter.
	 */
	private IphoneTreeHeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Set only by configureHeaderView; it decides both whether the header is drawn and whether
	 * touches go to it.
	 */
	private boolean mHeaderVisible;

	public IphoneTreeView(Context context) {
		super(context);
		init();
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The view registers itself as its own scroll and group-click listener; a caller setting
	 * another OnScrollListener or OnGroupClickListener replaces it, and the header then stops
	 * tracking scrolls or clicks.
	 */
	private void init() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	/**
	 * The header is never added as a child; MATCH_PARENT width lets onMeasure size it to the list,
	 * and requestLayout triggers the measure and layout that place it.
	 */
	public void setHeaderView(View view) {
		mHeaderView = view;
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Throws ClassCastException unless the adapter implements IphoneTreeHeaderAdapter.
		mAdapter = (IphoneTreeHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Being no child, the header must be measured here by hand, or its measured size stays 0.
		if (mHeaderView != null)
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// Puts the header at the top before configureFirstVisible may hide it or push it up.
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			configureFirstVisible();
		}
	}

	private void configureFirstVisible() {
		// The packed position holds group and child in one long; the child is -1 when the top row
		// is a group row.
		long pos = getExpandableListPosition(getFirstVisiblePosition());
		configureHeaderView(getPackedPositionGroup(pos), getPackedPositionChild(pos));
	}

	private void configureHeaderView(int groupPosition, int childPosition) {
		// Hidden without a header, an adapter or any groups, or when the top row belongs to no
		// group, where the packed group is -1.
		if (mHeaderView == null || mAdapter == null || getExpandableListAdapter().getGroupCount() == 0
				|| groupPosition < 0) {
			mHeaderVisible = false;
			return;
		}
		int state = mAdapter.getTreeHeaderState(groupPosition, childPosition);
		int height = mHeaderView.getMeasuredHeight();
		if (state == IphoneTreeHeaderAdapter.PINNED_HEADER_VISIBLE) {
			mAdapter.configureTreeHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), height);
			mHeaderVisible = true;
		} else if (state == IphoneTreeHeaderAdapter.PINNED_HEADER_PUSHED_UP) {
			View first = getChildAt(0);
			// With no child laid out, the header counts as fully visible.
			int bottom = first == null ? height : first.getBottom();
			// Example: header height 60 and first row bottom 40 give y = -20, so the header spans
			// -20..40; at bottom 60 or more y stays 0.
			int y = bottom < height ? bottom - height : 0;
			// Alpha fades with the visible share: 255 × (60 - 20) / 60 = 170 in that example;
			// Math.max avoids dividing by a zero height.
			mAdapter.configureTreeHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA * (height + y) / Math.max(height, 1));
			mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), height + y);
			mHeaderVisible = true;
		} else {
			mHeaderVisible = false;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the rows, so it covers them.
		if (mHeaderVisible)
			drawChild(canvas, mHeaderView, getDrawingTime());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches at or above the header's bottom edge are consumed here, so the rows beneath
		// never get any part of that gesture.
		if (mHeaderVisible && ev.getY() <= mHeaderView.getBottom()) {
			if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// The top row's group is the one the header shows; it is collapsed, the adapter is
				// told 0, and selecting the group moves the list to its row.
				int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
				collapseGroup(group);
				mAdapter.onHeadViewClick(group, 0);
				setSelectedGroup(group);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (mAdapter != null)
			mAdapter.onHeadViewClick(groupPosition, isGroupExpanded(groupPosition) ? 0 : 1);
		return false;
	}

	/**
	 * Nothing to do on state changes; onScroll already recomputes the header.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Runs on every scroll callback, so the header follows whichever row is at the top.
		configureFirstVisible();
	}
}
