/*
 * Frame layout that adds pull-to-refresh and pull-up-to-load to its first child. When inflation
 * finishes, it takes that child as the content and adds three hidden text views: a header, a
 * footer and a centered no-data notice. Touch handling intercepts a vertical drag only when the
 * content implements Pullable and reports it can pull that way. It moves the content by half the
 * finger travel and calls the listener on release past the trigger height. Callers must end a load
 * with refreshFinish or loadmoreFinish, and these show the result for DONE_DELAY ms before
 * resetting.
 */
package com.pelvetec.xyj.common.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvetec.xyj.R;

/**
 * 下拉刷新 / 上拉加载布局: 布局里唯一的子 View 是实现 Pullable 的内容; 刷新头, 加载尾和无数据提示由本布局加上
 */
public class PullToRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		/** 下拉松开后刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉松开后加载更多 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/** refreshFinish / loadmoreFinish 的结果 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * Header and footer each have their own state: INIT when idle, PULL below the trigger, RELEASE
	 * at or past it, LOADING after release until the finish call.
	 */
	private static final int INIT = 0, PULL = 1, RELEASE = 2, LOADING = 3;
	/**
	 * Milliseconds the succeed or failed text stays visible before reset() hides it.
	 */
	private static final int DONE_DELAY = 500;

	private OnRefreshListener listener;
	private boolean isPullable = true;
	private View content;
	private TextView headView, footView, noDataView;
	private int headState = INIT, footState = INIT;
	/**
	 * downY is the y position of ACTION_DOWN. offset is the content's current translation,
	 * positive for a pull down and negative for a pull up.
	 */
	private float downY, offset;
	private boolean isPulling;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the text views are added, so index 0 is the child from the layout XML. The
		// added views come later in the child order and draw over the content.
		content = getChildAt(0);
		headView = addText(Gravity.TOP, R.string.rl_pull_refresh_move_down_text);
		footView = addText(Gravity.BOTTOM, R.string.rl_pull_more_move_down_text);
		noDataView = addText(Gravity.CENTER, R.string.v1_no_data);
	}

	private TextView addText(int gravity, int textId) {
		TextView tv = new TextView(getContext());
		// 50dp in pixels. With density 2 the height is 100 px, and onTouchEvent uses it as the
		// trigger distance.
		int height = (int) (getResources().getDisplayMetrics().density * 50);
		tv.setGravity(Gravity.CENTER);
		tv.setText(textId);
		tv.setTextColor(getResources().getColor(R.color.text_gray));
		tv.setVisibility(View.GONE);
		// Header and footer get the fixed 50dp height at the top or bottom. The centered no-data
		// text wraps its content.
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, gravity == Gravity.CENTER ? LayoutParams.WRAP_CONTENT : height, gravity));
		return tv;
	}

	/**
	 * @param isPullable 是否可以拖动刷新 / 加载
	 */
	public void setOnRefreshListener(OnRefreshListener listener, boolean isPullable) {
		this.listener = listener;
		this.isPullable = isPullable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With pulling disabled, or content that is not Pullable, every event goes to the children
		// unchanged.
		if (!isPullable || !(content instanceof Pullable))
			return false;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			isPulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && headState != LOADING && footState != LOADING) {
			float dy = ev.getY() - downY;
			Pullable p = (Pullable) content;
			// A downward drag counts only if the content can pull down, and an upward drag only if
			// it can pull up. Zero movement never intercepts.
			isPulling = (dy > 0 && p.canPullDown()) || (dy < 0 && p.canPullUp());
		}
		return isPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events that reach here without an intercepted drag, such as taps on the layout itself,
		// get the default FrameLayout handling.
		if (!isPulling)
			return super.onTouchEvent(ev);
		int trigger = headView.getLayoutParams().height;
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Halving the finger travel gives drag resistance. With a trigger of 100 px, moving
			// 250 px down gives an offset of 125, so the header shows RELEASE.
			offset = (ev.getY() - downY) / 2;
			content.setTranslationY(offset);
			if (offset > 0) {
				headState = offset >= trigger ? RELEASE : PULL;
				showState(headView, headState, true);
			} else {
				footState = -offset >= trigger ? RELEASE : PULL;
				showState(footView, footState, false);
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			isPulling = false;
			if (offset > 0 && headState == RELEASE) {
				headState = LOADING;
				showState(headView, LOADING, true);
				// The content stays shifted by the header height while loading, so the loading
				// text stays visible.
				content.setTranslationY(trigger);
				if (listener != null)
					listener.onRefresh(this);
			} else if (offset < 0 && footState == RELEASE) {
				footState = LOADING;
				showState(footView, LOADING, false);
				content.setTranslationY(-trigger);
				if (listener != null)
					listener.onLoadMore(this);
			} else {
				// A release before the trigger, or a cancel below it, springs the content back
				// with no callback.
				reset();
			}
			offset = 0;
		}
		return true;
	}

	/**
	 * Both PULL and INIT show the move-down text. Every state makes the view visible.
	 */
	private void showState(TextView tv, int state, boolean isHead) {
		tv.setVisibility(View.VISIBLE);
		if (state == LOADING)
			tv.setText(isHead ? R.string.rl_pull_refresh_loading_text : R.string.rl_pull_more_loading_text);
		else if (state == RELEASE)
			tv.setText(isHead ? R.string.rl_pull_refresh_release_text : R.string.rl_pull_more_release_text);
		else
			tv.setText(isHead ? R.string.rl_pull_refresh_move_down_text : R.string.rl_pull_more_move_down_text);
	}

	/**
	 * Resets both directions at once, because a finish call for either one runs the same Runnable.
	 */
	private void reset() {
		headState = INIT;
		footState = INIT;
		headView.setVisibility(View.GONE);
		footView.setVisibility(View.GONE);
		content.setTranslationY(0);
	}

	/**
	 * Held in a field so each finish posts the same Runnable instance.
	 */
	private final Runnable resetRunnable = new Runnable() {
		@Override
		public void run() {
			reset();
		}
	};

	/**
	 * 刷新结束 (上拉加载中时也结束加载)
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void refreshFinish(int refreshResult) {
		// When the header is not loading, the call ends a pending load-more instead, so one call
		// can finish either direction.
		if (headState == LOADING) {
			headView.setText(refreshResult == SUCCEED ? R.string.rl_pull_refresh_succeed_text : R.string.rl_pull_refresh_failed_text);
			postDelayed(resetRunnable, DONE_DELAY);
		} else {
			loadmoreFinish(refreshResult);
		}
	}

	/**
	 * 加载更多结束
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void loadmoreFinish(int refreshResult) {
		// Does nothing unless the footer is loading.
		if (footState == LOADING) {
			footView.setText(refreshResult == SUCCEED ? R.string.v1_load_more_succeed : R.string.v1_load_more_failed);
			postDelayed(resetRunnable, DONE_DELAY);
		}
	}

	/**
	 * 内容列表没有数据时显示无数据提示
	 */
	public void checkListViewNoData() {
		int count = 0;
		// Counts 0 when the content is not an AdapterView or has no adapter yet, so the no-data
		// notice shows.
		if (content instanceof AdapterView && ((AdapterView<?>) content).getAdapter() != null)
			count = ((AdapterView<?>) content).getAdapter().getCount();
		if (content instanceof ListView)
			count -= ((ListView) content).getHeaderViewsCount() + ((ListView) content).getFooterViewsCount();
		// The content stays visible behind the notice.
		setNoDataView(count <= 0, true);
	}

	/**
	 * 列表没有内容, 或第一项完整显示在顶部
	 */
	static boolean isAtTop(AbsListView v) {
		// An empty list counts as at the top. The first child must start at or below the top
		// padding, so a row scrolled partly out of view blocks the pull down.
		return v.getCount() == 0 || (v.getFirstVisiblePosition() == 0 && v.getChildAt(0) != null
				&& v.getChildAt(0).getTop() >= v.getPaddingTop());
	}

	/**
	 * 列表最后一项完整显示在底部
	 */
	static boolean isAtBottom(AbsListView v) {
		View last = v.getChildAt(v.getChildCount() - 1);
		// An empty list is never at the bottom, so an empty list cannot pull up. The last child
		// must end within the bottom padding.
		return v.getCount() > 0 && v.getLastVisiblePosition() == v.getCount() - 1 && last != null
				&& last.getBottom() <= v.getHeight() - v.getPaddingBottom();
	}

	/**
	 * @param isShowNoData 是否显示无数据提示
	 * @param isShowContent 是否显示内容
	 */
	public void setNoDataView(boolean isShowNoData, boolean isShowContent) {
		noDataView.setVisibility(isShowNoData ? View.VISIBLE : View.GONE);
		// INVISIBLE keeps the content's layout space, unlike GONE.
		content.setVisibility(isShowContent ? View.VISIBLE : View.INVISIBLE);
	}
}
