/*
 * Stacks four inflated children (content, refresh header, load-more footer and an info overlay)
 * and moves the header or footer together with the content by translationY to give
 * pull-down-to-refresh and push-up-to-load. Every touch event goes through a GestureDetector whose
 * onScroll callback picks pullDownScroll or pullUpScroll from the vertical travel and from the
 * content's PullableInterface checks. On finger up or cancel, refreshViewShow or moreViewShow
 * animates either to the shown offset or back to zero. setPullType records the shown state, fires
 * onRefresh or onLoadMore and notifies the overlay and scroll-height listeners, and finishShowView
 * later animates everything back. The shared state is pullType, isShowView, firstScrollDownY and
 * scrollShowViewHeight.
 */
package com.app.librock.view.pull;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.app.librock.R;
import com.app.librock.view.pull.listener.OnPullAutoMoreListener;
import com.app.librock.view.pull.listener.PullableInterface;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 可以扫过下拉刷新或上推加载的组建
 */
public class PullLayout extends FrameLayout implements GestureDetector.OnGestureListener,
		Animator.AnimatorListener, OnPullAutoMoreListener {

	/**
	 * Values of pullType, which are also passed to the listeners: ORIGINAL when nothing is pulled
	 * or shown, REFRESH while the header is pulled or shown, and MORE while the footer is pushed
	 * or shown.
	 */
	public static final int PULL_ORIGINAL_TYPE = 0;
	public static final int PULL_REFRESH_TYPE = 1;
	public static final int PULL_MORE_TYPE = 2;

	/**
	 * 下拉刷新时，松手后滑动高度超过refreshHideMaxHeight则显示刷新view，否则收回。<br>
	 * 至少为刷新view的高度 <br>
	 * 同时也适用于上推加载
	 */
	private int refreshHideMaxHeight = 0;
	/**
	 * Release threshold for the footer, the counterpart of refreshHideMaxHeight; onMeasure raises
	 * it to at least moreViewHeight.
	 */
	private int moreHideMaxHeight = 0;

	/**
	 * 刷新时最多下拉到这么高
	 */
	private int refreshPullMaxHeight = 0;
	/**
	 * Cap on push-up distance, the counterpart of refreshPullMaxHeight; 0 means unset, and
	 * onMeasure then replaces it with the layout height.
	 */
	private int morePullMaxHeight = 0;

	/**
	 * 页面加载到最底部时，自动加载下一页
	 */
	private boolean isAutoMore = false;

	/**
	 * Measured in onMeasure from the first child of the header and footer roots; these are the
	 * resting offsets used while the header or footer is shown.
	 */
	private int refreshViewHeight = 0;
	private int moreViewHeight = 0;

	/**
	 * 布局的宽度
	 */
	private int layoutWidth = 0;

	/**
	 * 布局的高度
	 */
	private int layoutHeight = 0;

	/**
	 * Inflated in the constructor from the layout attributes. onMeasure and onLayout use all four
	 * directly, so each layout attribute has to be supplied.
	 */
	private ViewGroup refreshView;
	private ViewGroup moreView;
	private View otherInfoView;
	private ViewGroup contentView;

	/**
	 * Fed every event from dispatchTouchEvent, with this layout as its listener.
	 */
	private GestureDetector mGestureDetector;

	private LayoutInflater mInflater;

	/**
	 * True once a pull has started. onInterceptTouchEvent returns it, so the rest of the gesture
	 * is taken from the children; it is cleared on up or cancel.
	 */
	private boolean isMyTouch = false;
	/**
	 * Vertical pixels the finger must travel from the down point before a scroll starts a pull in
	 * that direction.
	 */
	private final int FLING_MIN_DISTANCE = 100;
	private int pullType = PULL_ORIGINAL_TYPE;
	/**
	 * Y of the first move that counted as a pull, used as the zero point for the pull height, so
	 * the header starts at 0 instead of jumping by FLING_MIN_DISTANCE. A value of 0 means unset;
	 * it is reset on down, on a change of direction and in finishShowView. Example: down at 200,
	 * first counted move at 305 sets the anchor to 305, and a move to 405 gives a height of 100.
	 */
	private float firstScrollDownY = 0;
	/**
	 * 实时滑动时，刷新 view显示的高度
	 */
	private float scrollShowViewHeight = 0;

	/**
	 * 刷新时或加载更多时，true那么进度view显示的,如果是false那么是消失的
	 */
	private boolean isShowView = false;

	/**
	 * 显示刷新时或加载更多时所需时间
	 */
	private final int ANIMATOR_DURATION = 500;

	/**
	 * 页面的 动画
	 */
	private AnimatorSet set = null;

	/**
	 * Told onRefresh or onLoadMore when setPullType(true) runs, and onEmptyData through the
	 * default click handler that setEmptyBtn installs.
	 */
	private OnPullRefreshListener onPullRefreshListener = null;

	/**
	 * 页面 scroll 变化 Listener
	 */
	private OnPullScrollHeightListener onPullScrollHeightListener = null;

	/**
	 * 页面 除去 刷新 和 加载 的其他页面
	 */
	private OnPullOtherInfoViewListener onPullOtherInfoViewListener = null;

	private boolean isFirst = true;

	/**
	 * 页面上拉刷新和加载的页面
	 * 
	 * @param context
	 * @param attrs
	 */
	public PullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mGestureDetector = new GestureDetector(context, this);
		mInflater = LayoutInflater.from(context);
		// Only attributes actually present are visited. Layout ids are inflated without a parent,
		// and heights are read as pixel sizes; heights left unset stay 0 and are filled in by
		// onMeasure.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.rlPullLayout);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.rlPullLayout_rl_layout_refresh_id) {
				refreshView = (ViewGroup) mInflater.inflate(
						a.getResourceId(attr, 0), null);
			} else if (attr == R.styleable.rlPullLayout_rl_layout_more_id) {
				moreView = (ViewGroup) mInflater.inflate(
						a.getResourceId(attr, 0), null);
			} else if (attr == R.styleable.rlPullLayout_rl_layout_other_info_id) {
				otherInfoView = (ViewGroup) mInflater.inflate(
						a.getResourceId(attr, 0), null);
			} else if (attr == R.styleable.rlPullLayout_rl_layout_content_id) {
				contentView = (ViewGroup) mInflater.inflate(
						a.getResourceId(attr, 0), null);
			} else if (attr == R.styleable.rlPullLayout_rl_refresh_hide_max_height) {
				refreshHideMaxHeight = a.getDimensionPixelSize(attr, 0);
			} else if (attr == R.styleable.rlPullLayout_rl_more_hide_max_height) {
				moreHideMaxHeight = a.getDimensionPixelSize(attr, 0);
			} else if (attr == R.styleable.rlPullLayout_rl_refresh_pull_max_height) {
				refreshPullMaxHeight = a.getDimensionPixelSize(attr, 0);
			} else if (attr == R.styleable.rlPullLayout_rl_more_pull_max_height) {
				morePullMaxHeight = a.getDimensionPixelSize(attr, 0);
			} else if (attr == R.styleable.rlPullLayout_rl_is_auto_more) {
				isAutoMore = a.getBoolean(attr, false);
			}
		}
		a.recycle();

		// One MATCH_PARENT params object is shared by all four children. Content is added first,
		// so FrameLayout draws the header, footer and overlay above it in that order.
		FrameLayout.LayoutParams laP = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(contentView, laP);
		addView(refreshView, laP);
		addView(moreView, laP);
		addView(otherInfoView, laP);
	}

	public PullLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		layoutWidth = getMeasuredWidth();
		layoutHeight = getMeasuredHeight();

		// The header and footer roots are MATCH_PARENT, so their first child gives the real height
		// to show.
		refreshViewHeight = refreshView.getChildAt(0).getMeasuredHeight();
		moreViewHeight = moreView.getChildAt(0).getMeasuredHeight();

		// The release threshold is never smaller than the header itself. Example: header 120,
		// attribute 80, so the threshold becomes 120 and a release at 100 collapses. Because the
		// field is overwritten, the threshold only grows across measures.
		if (refreshViewHeight > refreshHideMaxHeight) {
			refreshHideMaxHeight = refreshViewHeight;
		}

		if (moreViewHeight > moreHideMaxHeight) {
			moreHideMaxHeight = moreViewHeight;
		}

		// Without a configured cap, a pull may reach the full layout height. Once set here, the
		// value stays even if the layout later resizes.
		if (0 == refreshPullMaxHeight) {
			refreshPullMaxHeight = layoutHeight;
		}

		if (0 == morePullMaxHeight) {
			morePullMaxHeight = layoutHeight;
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// After the default layout, the children are repositioned: the header sits in a
		// full-height band just above the layout and the footer in one just below. A translation
		// of h px brings h px of that band into view.
		super.onLayout(changed, left, top, right, bottom);

		// 隐藏刷新
		refreshView.layout(0, -layoutHeight, layoutWidth, 0);

		// 隐藏更多
		moreView.layout(0, layoutHeight, layoutWidth, layoutHeight * 2);

		otherInfoView.layout(0, 0, layoutWidth, layoutHeight);

		contentView.layout(0, 0, layoutWidth, layoutHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returns isMyTouch, so children receive events until a pull begins and none after.
		return isMyTouch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, including those a child will also handle, so a pull can
		// start from the middle of a child's gesture.
		mGestureDetector.onTouchEvent(ev);

		// Release is only evaluated while nothing is shown. With the header or footer already
		// shown, lifting the finger changes nothing.
		if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
				&& !isShowView) {
			isMyTouch = false;

			if (pullType == PULL_REFRESH_TYPE) {
				// 刷新
				refreshViewShow();
			} else if (pullType == PULL_MORE_TYPE) {
				// 更多
				moreViewShow();
			}
		}

		// Normal dispatch still runs, so children get this event unless onInterceptTouchEvent now
		// claims it.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 刷新时下拉
	 * 
	 * @Description
	 * @param firstY
	 * @param moveY
	 */
	private void pullDownScroll(float firstY, float moveY) {

		// 操作刷新
		if (pullType == PULL_MORE_TYPE) {
			// Switching from a push-up to a pull-down drops the old anchor, so the height is
			// measured again from the new direction's first move.
			firstScrollDownY = 0;
		}
		pullType = PULL_REFRESH_TYPE;

		// Nothing moves unless the content's isPullDown returns true, but pullType is already
		// REFRESH. That keeps onScroll routing small moves here.
		if (getPullableInterface().isPullDown()) {

			isMyTouch = true;
			// The content's parent is this layout, so this clears any disallow-intercept flag on
			// it and its ancestors and lets onInterceptTouchEvent take over.
			contentView.getParent().requestDisallowInterceptTouchEvent(false);

			if (firstScrollDownY == 0) {
				firstScrollDownY = moveY;
			}

			// Goes negative if the finger moves back above the anchor. A positive value is capped
			// at refreshPullMaxHeight; for example, a cap of 600 and a raw 750 give 600.
			scrollShowViewHeight = moveY - firstScrollDownY;

			if (scrollShowViewHeight > refreshPullMaxHeight) {
				scrollShowViewHeight = refreshPullMaxHeight;
			}

			onPullScrollHeight();

			// Header and content move by the same amount, so the header stays directly above the
			// content.
			ViewHelper.setTranslationY(refreshView, scrollShowViewHeight);
			ViewHelper.setTranslationY(contentView, scrollShowViewHeight);
		}
	}

	/**
	 * 下拉刷新显示
	 * 
	 * @Description
	 */
	private void refreshViewShow() {

		if (getPullableInterface().isPullDown()) {
			set = new AnimatorSet();
			// Strictly greater than the threshold shows the header; for example, with a threshold
			// of 120, a release at 150 shows and one at 120 collapses. setPullType runs before the
			// animation starts, so onRefresh fires at the start of the motion.
			if (scrollShowViewHeight > refreshHideMaxHeight) {

				set.playTogether(
						ObjectAnimator
								.ofFloat(refreshView, "translationY",
										new float[] {
												scrollShowViewHeight,
												getShowRefreshHeight(true) }),
						ObjectAnimator.ofFloat(contentView, "translationY",
								new float[] { scrollShowViewHeight,
										refreshViewHeight }));

				setPullType(true);

			} else {

				set.playTogether(
						ObjectAnimator.ofFloat(refreshView, "translationY",
								new float[] { scrollShowViewHeight, 0 }),
						ObjectAnimator.ofFloat(contentView, "translationY",
								new float[] { scrollShowViewHeight, 0 }));

				setPullType(false);
			}

			set.setInterpolator(new DecelerateInterpolator());
			set.setDuration(ANIMATOR_DURATION);
			// With this as listener, animationEnd relays out the content once the set finishes.
			set.addListener(this);
			set.start();
		}

	}

	/**
	 * 获取刷新时 刷新view的高度
	 * 
	 * @param isShow
	 *            是否显示 true显示 false 隐藏
	 * @return
	 */
	private int getShowRefreshHeight(boolean isShow) {
		// Offset of the header when shown: its own height. When hidden it is one layout height up,
		// matching its onLayout band.
		return isShow ? refreshViewHeight : -layoutHeight;
	}

	/**
	 * 自动刷新
	 * 
	 * @Description
	 */
	public void autoRefresh() {

		// Reported to the scroll-height listener as a full pull. The animation starts from 0
		// whatever the current translation is.
		scrollShowViewHeight = getShowRefreshHeight(true);

		pullType = PULL_REFRESH_TYPE;

		set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(refreshView, "translationY",
						new float[] { 0, getShowRefreshHeight(true) }),
				ObjectAnimator.ofFloat(contentView, "translationY",
						new float[] { 0, getShowRefreshHeight(true) }));

		// Sets the shown state and fires onRefresh before the animation runs.
		setPullType(true);

		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(ANIMATOR_DURATION);
		set.addListener(this);
		set.start();
	}

	/**
	 * 上推加载
	 * 
	 * @Description
	 * @param firstY
	 * @param moveY
	 */
	private void pullUpScroll(float firstY, float moveY) {

		// 操作加载
		if (pullType == PULL_REFRESH_TYPE) {
			// Switching from a pull-down to a push-up drops the old anchor.
			firstScrollDownY = 0;
		}

		pullType = PULL_MORE_TYPE;

		if (getPullableInterface().isPullUp()) {

			isMyTouch = true;
			contentView.getParent().requestDisallowInterceptTouchEvent(false);

			if (firstScrollDownY == 0) {
				firstScrollDownY = moveY;
			}

			// Measured upward. Example: anchor 500 and move 380 give 120; the value is capped at
			// morePullMaxHeight.
			scrollShowViewHeight = firstScrollDownY - moveY;
			if (scrollShowViewHeight > morePullMaxHeight) {
				scrollShowViewHeight = morePullMaxHeight;
			}

			onPullScrollHeight();

			// Negated, so the footer and content move up together.
			ViewHelper.setTranslationY(moreView, -scrollShowViewHeight);
			ViewHelper.setTranslationY(contentView, -scrollShowViewHeight);
		}

	}

	/**
	 * 上推加载显示
	 * 
	 * @Description
	 */
	private void moreViewShow() {

		if (getPullableInterface().isPullUp()) {

			set = new AnimatorSet();
			// Same rule as the header: strictly above moreHideMaxHeight shows the footer at
			// -moreViewHeight, otherwise it returns to 0. No listener is added to this set, so
			// animationEnd does not run, and the content keeps its translation until onScroll or
			// finishShowView deals with it.
			if (scrollShowViewHeight > moreHideMaxHeight) {

				set.playTogether(
						ObjectAnimator.ofFloat(moreView, "translationY",
								new float[] { -scrollShowViewHeight,
										getShowMoreHeight(true) }),
						ObjectAnimator.ofFloat(contentView, "translationY",
								new float[] { -scrollShowViewHeight,
										getShowMoreHeight(true) }));

				setPullType(true);

			} else {

				set.playTogether(
						ObjectAnimator.ofFloat(moreView, "translationY",
								new float[] { -scrollShowViewHeight, 0 }),
						ObjectAnimator.ofFloat(contentView, "translationY",
								new float[] { -scrollShowViewHeight, 0 }));

				setPullType(false);
			}

			set.setInterpolator(new DecelerateInterpolator());
			set.setDuration(ANIMATOR_DURATION);
			set.start();
		}
	}

	/**
	 * 获取刷新时 加载更多view的高度
	 * 
	 * @param isShow
	 *            是否显示 true显示 false 隐藏
	 * @return
	 */
	private int getShowMoreHeight(boolean isShow) {
		// Footer offset: shown means moved up by its own height; hidden is one layout height down.
		return isShow ? -moreViewHeight : layoutHeight;
	}

	/**
	 * 自动加载
	 * 
	 * @Description
	 */
	public void autoMore() {

		// Skipped while something is already shown, so repeated auto-load triggers do not restart
		// the animation or fire onLoadMore again.
		if (!isShowView) {
			// Reported to the scroll-height listener as a full push. As in moreViewShow, the set
			// has no listener, so the content keeps its translated position.
			scrollShowViewHeight = moreViewHeight;

			pullType = PULL_MORE_TYPE;

			set = new AnimatorSet();
			set.playTogether(
					ObjectAnimator.ofFloat(moreView, "translationY",
							new float[] { 0, getShowMoreHeight(true) }),
					ObjectAnimator.ofFloat(contentView, "translationY",
							new float[] { 0, getShowMoreHeight(true) }));

			setPullType(true);

			set.setInterpolator(new DecelerateInterpolator());
			set.setDuration(ANIMATOR_DURATION);
			set.start();
		}
	}

	/**
	 * 隐藏刷新和加载的view
	 * 
	 * @Description
	 */
	public void finishShowView() {

		// When nothing is shown, only the overlay is told about the current state.
		if (isShowView) {

			firstScrollDownY = 0;
			scrollShowViewHeight = 0;

			set = new AnimatorSet();

			if (pullType == PULL_REFRESH_TYPE) {
				// animationEnd had laid the content out starting at refreshViewHeight with no
				// translation. Laying it back at 0 and animating the translation from
				// refreshViewHeight keeps it visually in place. Example: top 120 with translation
				// 0 becomes top 0 with translation 120.
				contentView.layout(0, 0, layoutWidth, layoutHeight);
				set.playTogether(
						ObjectAnimator.ofFloat(refreshView, "translationY",
								new float[] {
										getShowRefreshHeight(true), 0 }),
						ObjectAnimator.ofFloat(contentView, "translationY",
								new float[] { refreshViewHeight, 0 }));
			} else if (pullType == PULL_MORE_TYPE) {
				// The content goes back to full size at 0, then its translation animates from
				// -moreViewHeight to 0 alongside the footer.
				contentView.layout(0, 0, layoutWidth, layoutHeight);
				set.playTogether(
						ObjectAnimator.ofFloat(moreView, "translationY",
								new float[] {
										getShowMoreHeight(true), 0 }),
						ObjectAnimator.ofFloat(contentView, "translationY",
								new float[] { getShowMoreHeight(true), 0 }));
			}

			set.setInterpolator(new DecelerateInterpolator());
			set.setDuration(ANIMATOR_DURATION);
			set.addListener(this);
			set.start();

			// Runs after start: isShowView becomes false and pullType becomes ORIGINAL. When the
			// set ends, animationEnd takes the hidden branch and restores the full layout.
			setPullType(false);
		} else {
			changePullOtherInfoView();
		}
	}

	/**
	 * 当加载或者刷新时 页面改变
	 * 
	 * @Description
	 */
	public void changePullOtherInfoView() {

		// Reports the current shown state and pullType. Being public, callers can also use it to
		// refresh the overlay after their data changes.
		if (null != onPullOtherInfoViewListener) {
			onPullOtherInfoViewListener.onPullOtherInfoView(isShowView,
					pullType, otherInfoView);
		}
	}

	/**
	 * 动画结束后的操作
	 * 
	 * @Description
	 * @param animation
	 */
	private void animationEnd(Animator animation) {

		// Converts the end position of the animation into layout. Shown refresh puts the content's
		// top at refreshViewHeight, and shown more ends it moreViewHeight above the bottom. The
		// translation is then cleared so the offset is not applied twice. Only sets with this
		// listener get here: refreshViewShow, autoRefresh and finishShowView.
		if (isShowView) {

			if (pullType == PULL_REFRESH_TYPE) {
				contentView.layout(0, refreshViewHeight, layoutWidth,
						layoutHeight);
			} else if (pullType == PULL_MORE_TYPE) {
				contentView.layout(0, 0, layoutWidth, layoutHeight
						- moreViewHeight);
			}

		} else {

			contentView.layout(0, 0, layoutWidth, layoutHeight);
			pullType = PULL_ORIGINAL_TYPE;
		}

		ViewHelper.setTranslationY(contentView, 0);

	}

	// ------------------------> 回调<------------------------

	/**
	 * 页面刷新和加载时 隐藏的Layout 动画
	 * 
	 * @Description
	 * @param isShowType
	 *            true 过程处于刷新或加载 false 处于隐藏
	 */
	private void setPullType(boolean isShowType) {

		// isShowView is set before the callbacks so they see the new state. On show, pullType is
		// kept so onPullListener knows refresh from more. On hide, it is reset first, so the
		// closing onPullScrollHeight call sends nothing.
		isShowView = isShowType;

		if (isShowView) {
			onPullListener();
		} else {
			pullType = PULL_ORIGINAL_TYPE;
		}

		changePullOtherInfoView();

		onPullScrollHeight();
	}

	/**
	 * 页面scroll滑动时回调的高度
	 * 
	 * @Description
	 */
	private void onPullScrollHeight() {
		// Chooses the threshold and view for the current direction; with pullType ORIGINAL the
		// listener is not called.
		if (null != onPullScrollHeightListener) {
			if (pullType == PULL_REFRESH_TYPE) {
				onPullScrollHeightListener.onPullScrollHeight(
						scrollShowViewHeight, refreshHideMaxHeight, pullType,
						isShowView, refreshView);
			} else if (pullType == PULL_MORE_TYPE) {
				onPullScrollHeightListener.onPullScrollHeight(
						scrollShowViewHeight, moreHideMaxHeight, pullType,
						isShowView, moreView);
			}
		}
	}

	/**
	 * Listener提示正在进行刷新或加载
	 * 
	 * @Description
	 */
	private void onPullListener() {

		// Fires one callback per show, chosen by pullType; with ORIGINAL neither fires.
		if (null != onPullRefreshListener) {
			if (pullType == PULL_REFRESH_TYPE) {
				onPullRefreshListener.onRefresh();
			} else if (pullType == PULL_MORE_TYPE) {
				onPullRefreshListener.onLoadMore();
			}
		}
	}

	/**
	 * 监听加载数据为null时的点击事件 。 如果点击事件为null 则回调 onPullRefreshListener.onEmptyData()
	 * 
	 * @Description
	 * @param emptyBtnClickListener
	 */
	public void setEmptyBtn(
			android.view.View.OnClickListener emptyBtnClickListener) {

		// Without an overlay listener that exposes a button, nothing is wired.
		if (null != onPullOtherInfoViewListener
				&& onPullOtherInfoViewListener.getEmptyBtnView() != null) {

			// A null click listener with a refresh listener present installs a handler that calls
			// onEmptyData. A null listener with no refresh listener goes to the else branch and
			// clears the button's click listener.
			if (null == emptyBtnClickListener && null != onPullRefreshListener) {

				onPullOtherInfoViewListener.getEmptyBtnView().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onPullRefreshListener.onEmptyData();
					}
				});

			} else {
				onPullOtherInfoViewListener.getEmptyBtnView().setOnClickListener(emptyBtnClickListener);
			}
		}
	}

	/**
	 * 获取数据为null 的按钮
	 * 
	 * @Description
	 * @return
	 */
	public View getEmptyBtnView() {
		return onPullOtherInfoViewListener != null ? onPullOtherInfoViewListener
				.getEmptyBtnView() : null;
	}

	/**
	 * 初始化数据
	 * 
	 * @Description
	 */
	public void initDataView() {

		// Marks the view as shown without moving anything. pullType is usually ORIGINAL, so no
		// refresh or load callback fires, but the overlay is told isShowView is true.
		setPullType(true);
	}

	/**
	 * 设置默认滚动动画和其他内容配置
	 * 
	 * @Description
	 */
	public void setDefaultConfiguration() {
		// PullOtherInfoView reads the content's PullableInterface and the overlay button in its
		// constructor, so the four children must already exist, as they do after this layout's
		// constructor.
		setOnPullScrollHeightListener(new PullAnimatorSet());
		setOnPullOtherInfoViewListener(new PullOtherInfoView(PullLayout.this));
	}

	// ==========================> Get And Set Value <=================
	public ViewGroup getRefreshView() {
		return refreshView;
	}

	public ViewGroup getMoreView() {
		return moreView;
	}

	public View getOtherInfoView() {
		return otherInfoView;
	}

	public void setAutoMore(boolean isAutoMore) {
		this.isAutoMore = isAutoMore;
	}

	public PullableInterface getPullableInterface() {
		// The content view has to implement PullableInterface; otherwise this cast throws
		// ClassCastException at the first pull.
		return (PullableInterface) contentView;
	}

	// -----------> onScrollListener <-------------
	@Override
	public boolean onDown(MotionEvent e) {
		// Each new gesture starts without an anchor. dispatchTouchEvent ignores the detector's
		// result, so the false return has no effect.
		firstScrollDownY = 0;
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// e1 is the gesture's down event, so the travel is measured from where the finger first
		// landed.
		float firstY = e1.getY();
		float moveY = e2.getY();

		if (!isShowView) {

			// Beyond 100 px of travel, direction decides. Within it, an active pull continues in
			// its own direction, so pulling back toward the start keeps shrinking the header
			// instead of freezing it. Example: pulled to 150 then back to 60 px from the down
			// point still calls pullDownScroll.
			if (moveY - firstY > FLING_MIN_DISTANCE) {
				pullDownScroll(firstY, moveY);

			} else if (firstY - moveY > FLING_MIN_DISTANCE) {
				pullUpScroll(firstY, moveY);

			} else if (pullType == PULL_REFRESH_TYPE
					&& scrollShowViewHeight >= 0) {
				pullDownScroll(firstY, moveY);

			} else if (pullType == PULL_MORE_TYPE && -scrollShowViewHeight <= 0) {
				pullUpScroll(firstY, moveY);

			}

		} else {

			// With the footer shown and the content still translated up, a downward drag over 100
			// px replaces that translation with a layout ending moreViewHeight above the bottom.
			if (pullType == PULL_MORE_TYPE) {

				if (moveY - firstY > FLING_MIN_DISTANCE
						&& ViewHelper.getTranslationY(contentView) != 0) {

					contentView.layout(0, 0, layoutWidth, layoutHeight
							- moreViewHeight);
					ViewHelper.setTranslationY(contentView, 0);
				}
			}
		}

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// -----------> AnimatorListener <-------------
	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {

		// Every set that registers this listener ends up in animationEnd.
		animationEnd(animation);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	// ----------> OnPullAutoMoreListener <----------
	@Override
	public void onPullAutoMore() {

		// Auto-load happens only when enabled by the attribute or by setAutoMore.
		if (isAutoMore) {
			autoMore();
		}
	}

	// --------------> 对外提供的 set 和 get <--------------
	public void setOnPullOtherInfoViewListener(
			OnPullOtherInfoViewListener onPullOtherInfoViewListener) {
		this.onPullOtherInfoViewListener = onPullOtherInfoViewListener;
	}

	public OnPullOtherInfoViewListener getOnPullOtherInfoViewListener() {
		return onPullOtherInfoViewListener;
	}

	public void setOnPullScrollHeightListener(
			OnPullScrollHeightListener onPullScrollHeightListener) {
		this.onPullScrollHeightListener = onPullScrollHeightListener;
	}

	public void setOnPullRefreshListener(
			OnPullRefreshListener onPullRefreshListener) {
		this.onPullRefreshListener = onPullRefreshListener;
	}

	/**
	 * 页面除了列表之外的其他内容完成
	 * 
	 * PullLayout
	 * 
	 */
	public interface OnPullOtherInfoViewListener {

		/**
		 * 作用： 页面除了列表内容 其他页面内容改变 <br>
		 * 功能：页面在刷新的时候 加载网络 等...
		 * 
		 * @Description
		 * @param isShowView
		 *            ture 处于页面刷新状态 false 隐藏页面刷新或加载view
		 * @param pullType
		 *            这时的状态是 刷新 还是 加载
		 * @param oiView
		 *            OtherInfoView
		 */
		void onPullOtherInfoView(boolean isShowView, int pullType,
				View oiView);

		/**
		 * 获取数据为null时的点击按钮
		 * 
		 * @Description
		 * @return
		 */
		View getEmptyBtnView();

	}

	/**
	 * 页面刷新和加载 height
	 * 
	 * PullLayout
	 * 
	 */
	public interface OnPullScrollHeightListener {

		/**
		 * 页面滚动时高度
		 * 
		 * @Description
		 * @param scrollShowViewHeight
		 *            加载或刷新时 向上或向下滚动的高度，<br>
		 *            区分加载或刷新通过 pullType
		 * @param maxHeight
		 *            最大显示的高度
		 * @param pullType
		 *            刷新还是加载
		 * @param isShowView
		 *            ture 处于页面刷新状态 false 隐藏页面刷新或加载view
		 * @param pullView
		 *            刷新或加载的view
		 */
		void onPullScrollHeight(float scrollShowViewHeight, float maxHeight,
				int pullType, boolean isShowView, ViewGroup pullView);

		/**
		 * 数据刷新完成之后 ，执行的方法
		 * 
		 * @Description
		 * @param pullLayout
		 *            pullLayout
		 * @param isShowView
		 *            true 需要显示页面状态 false 隐藏页面刷新或加载View
		 */
		void finishRestore(PullLayout pullLayout, boolean isShowView);

	}

	/**
	 * 页面刷新或加载监听
	 * 
	 * PullLayout
	 * 
	 */
	public interface OnPullRefreshListener {

		/**
		 * 刷新
		 * 
		 * @Description
		 */
		void onRefresh();

		/**
		 * 加载
		 * 
		 * @Description
		 */
		void onLoadMore();

		/**
		 * 点击数据为空的按钮时回调
		 * 
		 * @Description
		 */
		void onEmptyData();

	}
}
