/*
 * Moves the single TowFrameLayout child between two rest positions by setting its translationY: 0
 * shows the top container and getMoveEndValue() shows the bottom. While isMyAction is false,
 * touches reach the children. It turns true when a child reports an edge through the border
 * listener, or when a drag passes 100 px while the child is at its edge; from then on this layout
 * consumes events and onScroll moves the child. Each release or cancel animates to the rest
 * position the thresholds pick, updates showType and clears isMyAction when the animation ends.
 */
package com.app.librock.view.pull.towframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.app.librock.view.pull.listener.OnBorderScrollListener;
import com.app.librock.view.pull.listener.PullableInterface;
import com.app.librock.view.pull.listener.TowFrameTranslationListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class TowFrameTouchEventLayout extends FrameLayout implements
		GestureDetector.OnGestureListener, OnBorderScrollListener {
	/**
	 * 正常展示头部
	 */
	public final static int SHOW_TOP_VALUE_TYPE = 1;
	/**
	 * 展示底部
	 */
	public final static int SHOW_BOTTOM_VALUE_TYPE = 2;

	private final int FLING_MIN_DISTANCE = 100;

	private TowFrameLayout moveView;

	private GestureDetector mGestureDetector;

	private float moveTranslationY = 0;

	/**
	 * When true, dispatchTouchEvent returns true without passing the event to the children.
	 */
	private boolean isMyAction = false;

	/**
	 * Makes sure this layout is registered only once as border listener on the child's
	 * PullableInterface views.
	 */
	private boolean isInitFirst = true;

	private int showType = SHOW_TOP_VALUE_TYPE;

	/**
	 * Y position where this layout took over the drag; 0 means unset, and touchActionUp resets it
	 * on every release.
	 */
	private float starTY = 0;

	private final int ANIMATOR_DURATION = 500;

	private AnimatorSet mAnimatorSet;

	private TowFrameTranslationListener mTowFrameTranslationListener;

	public TowFrameTouchEventLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(context, this);
	}

	public TowFrameTouchEventLayout(Context context) {
		this(context, null);
	}

	public TowFrameTouchEventLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		moveView = (TowFrameLayout) getChildAt(0);
	}

	/**
	 * 初始化边界监听
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (isInitFirst) {
			moveView.setOnBorderScrollListener(this);
			isInitFirst = false;
		}
	}

	/**
	 * 触摸事件分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stopping a running settle animation lets a new touch catch the child where it is; onDown
		// then records that translation.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mAnimatorSet != null) {
			mAnimatorSet.cancel();
		}
		// Runs on every release or cancel, so the child always animates to one of the two rest positions.
		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			touchActionUp();
		}
		mGestureDetector.onTouchEvent(ev);
		return isMyAction ? isMyAction : super.dispatchTouchEvent(ev);
	}

	/**
	 * 只要放开，一定会使疯长回到上边或者下边
	 */
	private void touchActionUp() {
		starTY = 0;
		// Example with a 1000 px parent, a 200 px centre and no max attribute: from the top state,
		// a release at -250 (at or below -200) goes to -1200 and switches to bottom, while -150
		// goes back to 0. From the bottom state, -1100 (below -1000) returns to -1200, and -950
		// goes to 0 and switches to top.
		float setEndValue = 0;
		// 如果取消点击，那么上下移动的点距离摆布局原点的值大于预设值的时候,和从下向上移动的时候，都移动到下边，相反如果上移的距离小于指定值就回到上边
		if (getMoveViewTY() <= moveView.getShowBottomValue()
				&& showType == SHOW_TOP_VALUE_TYPE) {
			setEndValue = moveView.getMoveEndValue();
			showType = SHOW_BOTTOM_VALUE_TYPE;
		}
		// 如果取消点击，那么上下移动的点距离摆布局原点的值小于预设值的时候,并且显示在下边，那么就重置目标位置到下边，相反上去
		else if (getMoveViewTY() < moveView.getShowTopValue()
				&& showType == SHOW_BOTTOM_VALUE_TYPE) {
			setEndValue = moveView.getMoveEndValue();
		} else if (getMoveViewTY() >= moveView.getShowTopValue()
				&& showType == SHOW_BOTTOM_VALUE_TYPE) {
			showType = SHOW_TOP_VALUE_TYPE;
			setEndValue = 0;
		} else if (getMoveViewTY() > moveView.getShowBottomValue()
				&& showType == SHOW_TOP_VALUE_TYPE) {
			setEndValue = 0;
		}
		// Also runs after a tap with no drag; an animation from the current position to itself
		// still fires the start callback and clears isMyAction when it ends.
		starAnimator(setEndValue);
	}

	/**
	 * 启动动画
	 */
	private void starAnimator(float setEndValue) {
		// Cancelling first leaves a single animation in control of translationY.
		if (mAnimatorSet != null) {
			mAnimatorSet.cancel();
		}
		AnimatorSet set = new AnimatorSet();
		mAnimatorSet = set;
		set.playTogether(ObjectAnimator.ofFloat(moveView, "translationY",
				getMoveViewTY(), setEndValue));
		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(ANIMATOR_DURATION);
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
				// Reports the starting translation with the full duration, using showType as
				// touchActionUp already set it.
				translationValueChange(showType, getMoveViewTY(),
						ANIMATOR_DURATION);
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Hands touches back to the children once the child has settled.
				isMyAction = false;
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}
		});
		set.start();
	}

	/**
	 * 得到当前纵坐标
	 * 
	 * @return
	 */
	private float getMoveViewTY() {
		return ViewHelper.getTranslationY(moveView);
	}

	public View getCentreView() {
		return moveView.getCentreView();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Baseline for onScroll, which adds the finger's movement to this translation.
		moveTranslationY = ViewHelper.getTranslationY(moveView);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// e1 is the gesture's down event, so starY stays fixed while moveY follows the finger.
		float starY = e1.getY();
		float moveY = e2.getY();
		if (isMyAction) {
			// Example: down at y=600 with translation 0 and starTY unset, a move to y=450 sets
			// starTY to 600 and gives moveValue 0 + 450 - 600 = -150.
			if (starTY == 0) {
				starTY = starY;
			}
			// 以现在的点击值为原点，那么他的最大值不能超过当前y+起始y
			float moveValue = moveTranslationY + moveY - starTY;
			// 如果向下滑动激活了可以滑动的子类，那么在小于一个指定值的情况下，不允许父类滑动
			if (moveY - starY > FLING_MIN_DISTANCE) {
				// A drag of more than 100 px downward while the top is fully shown gives the
				// gesture back to the children; the mirrored branch below does the same at the
				// bottom rest position.
				if (showType == SHOW_TOP_VALUE_TYPE && getMoveViewTY() >= 0) {
					isMyAction = false;
					return false;
				}
			} else if (starY - moveY > FLING_MIN_DISTANCE) {
				if (showType == SHOW_BOTTOM_VALUE_TYPE
						&& getMoveViewTY() <= moveView.getMoveEndValue()) {
					isMyAction = false;
					return false;
				}
			}
			// Each state clamps only at its own rest position, so the child can be dragged toward
			// the other state but not past where it already rests.
			if (moveValue < moveView.getMoveEndValue()
					&& showType == SHOW_BOTTOM_VALUE_TYPE) {
				moveValue = moveView.getMoveEndValue();
			} else if (moveValue > 0 && showType == SHOW_TOP_VALUE_TYPE) {
				moveValue = 0;
			}
			translationValueChange(showType, moveValue, 0);
			ViewHelper.setTranslationY(moveView, moveValue);
		} else {
			// Tracking the latest y while the children own the gesture lets a takeover start from
			// the current finger position without a jump.
			starTY = moveY;
			if (moveY - starY > FLING_MIN_DISTANCE) {
				if (showType == SHOW_BOTTOM_VALUE_TYPE
						&& moveView.isBottomViewScrollTop()) {
					isMyAction = true;
				}
			} else if (starY - moveY > FLING_MIN_DISTANCE) {
				if (showType == SHOW_TOP_VALUE_TYPE
						&& moveView.isTopViewScrollButtom()) {
					isMyAction = true;
				}
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	/**
	 * 到达底部的时候，可以正常滚动
	 */
	@Override
	public void onBottom() {
		// Only the top state takes over at a child's bottom edge; the bottom state waits for
		// onTop.
		if (showType == SHOW_TOP_VALUE_TYPE) {
			isMyAction = true;
		}
	}

	/**
	 * 到达顶部的时候，可以正常滚动
	 */
	@Override
	public void onTop() {
		if (showType == SHOW_BOTTOM_VALUE_TYPE) {
			isMyAction = true;
		}
	}

	/**
	 * 到达中间的时候，天杀的父类可以滚动了
	 */
	@Override
	public void onCentre() {
		isMyAction = false;
	}

	public void translationValueChange(int showType, float translationVale,
			int animatorTime) {
		if (mTowFrameTranslationListener != null) {
			float moveTranslationValue = 0;
			// The top state reports distance from 0, e.g. -150 gives 150. The bottom state reports
			// distance from the bottom rest, e.g. -1100 with an end of -1200 gives 100.
			// animatorTime is 0 for drags and the full duration when an animation starts.
			if (showType == SHOW_TOP_VALUE_TYPE) {
				moveTranslationValue = Math.abs(translationVale);
			} else if (showType == SHOW_BOTTOM_VALUE_TYPE) {

				moveTranslationValue = Math.abs(moveView.getMoveEndValue()
						+ Math.abs(translationVale));
			}
			mTowFrameTranslationListener.translationValueCentreChange(
					showType, moveView.getShowViewMaxValue(),
					moveTranslationValue);
			mTowFrameTranslationListener.translationValueAllChange(showType,
					moveView.getParentHeight(), moveTranslationValue,
					animatorTime);
		}
	}

	public void setmTowFrameTranslationListener(
			TowFrameTranslationListener mTowFrameTranslationListener) {
		this.mTowFrameTranslationListener = mTowFrameTranslationListener;
	}

	/**
	 * 设定显示边框类型
	 * 
	 * @param showType
	 *            SHOW_TOP_VALUE_TYPE:显示头部；SHOW_BOTTOM_VALUE_TYPE：显示列表
	 */
	public void setShowFrame(int showType) {
		// Only a change of type starts an animation; passing the current type does nothing, even
		// if the child was left mid-drag.
		if (this.showType != showType) {
			this.showType = showType;
			if (showType == SHOW_TOP_VALUE_TYPE) {
				starAnimator(0);
			} else if (showType == SHOW_BOTTOM_VALUE_TYPE) {
				starAnimator(moveView.getMoveEndValue());
			}
		}
	}

	/**
	 * 开放出系统关联的对外滚动的scrollView
	 * 
	 * @return
	 */
	public PullableInterface getPullableInterfaceList() {
		View piView = null;
		// Returns the first child of the shown container when it implements PullableInterface, and
		// null otherwise.
		if (showType == SHOW_TOP_VALUE_TYPE) {
			piView = moveView.getTopView();
		} else if (showType == SHOW_BOTTOM_VALUE_TYPE) {
			piView = moveView.getBottomView();
		}
		if (piView != null && piView instanceof PullableInterface) {
			return (PullableInterface) piView;
		}
		return null;
	}

	/**
	 * 一键回到顶部的实现
	 */
	public void gotoListTop() {
		if (getPullableInterfaceList() != null) {
			getPullableInterfaceList().gotoListTop();
		}
	}
}
