/*
 * Keeps a floating group header over an expandable list, matching the group of the first visible
 * row. On each scroll and layout it finds that row's group and child and asks the adapter for a
 * state: hide the header, show it in place, or slide it up and fade it as the first row's bottom
 * edge rises past it. The adapter must implement both ExpandableListAdapter and the header
 * interface below. The header view comes from the caller through setmLayout, and clicking it
 * collapses or jumps to the group last recorded by onScroll.
 */
package com.app.librock.view.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.nineoldandroids.view.ViewHelper;

/**
 * 可吸附ExpandableListView(标题吸附)
 * */
public class RlIphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * Implemented by the list's adapter, which picks the header state for a position and fills the
	 * header view.
	 */
	public interface RlIphoneTreeHeaderAdapter {

		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * Get treeHeader state according to group position and child position.
		 */
		int getTreeHeaderState(int groupPosition, int childPosition);

		/**
		 * Configure pinned treeHeader UI.
		 */
		void configureTreeHeader(View treeHeader, int groupPosition, int childPosition, int alpha);

		/**
		 * 点击父标题事件
		 * */
		void onClickHeader(int groupPosition);
	}

	private static final int MAX_ALPHA = 255;
	private RlIphoneTreeHeaderAdapter mAdapter = null;
	private View mLayout;
	private int mOldState = -1;
	private int mGroupPosition = -1;
	private boolean isHideChild = true; //点击标题后是否收起分组

	public RlIphoneTreeView(Context context) {
		super(context);
		registerListener();
	}

	public RlIphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerListener();
	}

	public RlIphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		registerListener();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Refreshes the header after each layout as well as on scroll, so it matches the first
		// visible row after expansions or data changes.
		super.onLayout(changed, l, t, r, b);
		if (mAdapter != null) {
			long flatPostion = getExpandableListPosition(getFirstVisiblePosition());
			int groupPos = ExpandableListView.getPackedPositionGroup(flatPostion);
			int childPos = ExpandableListView.getPackedPositionChild(flatPostion);

			int state = mAdapter.getTreeHeaderState(groupPos, childPos);
			if (mLayout != null && mAdapter != null && state != mOldState) {
				mOldState = state;
			}

			configureHeaderView(groupPos, childPos);
		}
	}

	private void registerListener() {
		setOnScrollListener(this);
	}

	public void configureHeaderView(int groupPosition, int childPosition) {
		// Nothing to do without a header view, without an adapter, or when there are no groups.
		if (mLayout == null || mAdapter == null || ((ExpandableListAdapter) mAdapter).getGroupCount() == 0) {
			return;
		}

		int state = mAdapter.getTreeHeaderState(groupPosition, childPosition);
		switch (state) {
		case RlIphoneTreeHeaderAdapter.PINNED_HEADER_GONE: {
			mLayout.setVisibility(View.GONE);
			break;
		}

		case RlIphoneTreeHeaderAdapter.PINNED_HEADER_VISIBLE: {
			mAdapter.configureTreeHeader(mLayout, groupPosition, childPosition, MAX_ALPHA);
			// Clears any offset left by an earlier pushed-up state.
			ViewHelper.setTranslationY(mLayout, 0);
			mLayout.setVisibility(View.VISIBLE);
			break;
		}

		case RlIphoneTreeHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
			mLayout.setVisibility(View.VISIBLE);
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			int headerHeight = mLayout.getHeight();
			int y;
			int alpha;
			if (bottom < headerHeight) {
				// Example: with a header 40 tall and a first row ending at 25, the header moves up
				// by 15 and alpha is 255 * 25 / 40 = 159.
				y = (bottom - headerHeight);
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			mAdapter.configureTreeHeader(mLayout, groupPosition, childPosition, alpha);
			ViewHelper.setTranslationY(mLayout, y);
			break;
		}
		}
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Throws ClassCastException unless the adapter also implements RlIphoneTreeHeaderAdapter.
		mAdapter = (RlIphoneTreeHeaderAdapter) adapter;
	}

	public void setmLayout(View mLayout) {
		this.mLayout = mLayout;
		// Stays hidden until configureHeaderView picks a state.
		this.mLayout.setVisibility(View.GONE);
		this.mLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mGroupPosition is the group of the first visible row as of the last onScroll,
				// and -1 before any scroll.
				if (isHideChild)
					RlIphoneTreeView.this.collapseGroup(mGroupPosition);
				else
					RlIphoneTreeView.this.setSelectedGroup(mGroupPosition);

				mAdapter.onClickHeader(mGroupPosition);
			}
		});
	}

	/**
	 * 设置点击标题后是否隐藏列表
	 * */
	public void setHideChild(boolean isHideChild) {
		this.isHideChild = isHideChild;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Packed position of the first visible row; its child part is -1 when that row is a group
		// row.
		long flatPos = getExpandableListPosition(firstVisibleItem);
		int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
		int childPosition = ExpandableListView.getPackedPositionChild(flatPos);
		mGroupPosition = groupPosition;

		configureHeaderView(groupPosition, childPosition);
	}
}
