package com.app.librock.view.pull;

import com.app.librock.view.pull.listener.OnBorderScrollListener;
import com.app.librock.view.pull.listener.OnPullAutoMoreListener;
import com.app.librock.view.pull.listener.PullableInterface;

import java.util.List;

/**
 * 配置 pulllayout 各种内容变量值
 */
public class PullValue {

	/**
	 * 用于 OnBorderScrollListener
	 * 
	 * onBorderScroll(int) 代表的类型值
	 */
	public static final int ON_BORDER_NULL = 0;
	/**
	 * Values returned by doOnBorderListener.
	 */
	public static final int ON_BORDER_TOP = 1;
	public static final int ON_BORDER_CENTRE = 2;
	public static final int ON_BORDER_BOTTOM = 3;

	/**
	 * 列表各种内容
	 */
	private PullableInterface mPullableInterface = null;

	/**
	 * 是否允许下拉刷新
	 */
	private boolean canPullDown = true;

	/**
	 * 是否允许上拉加载
	 */
	private boolean canPullUp = true;

	/**
	 * 页面底部自动 加载下页监听
	 */
	private OnPullAutoMoreListener onPullAutoMoreListener = null;

	/**
	 * 页面边界 监听（是否在顶部页面或在底部页面） <br>
	 * 作用 ： 根据需求实现 边界功能 <br>
	 * 例如： 要在页面最顶部时显示Title 要在最底层显示 评论 <br>
	 * 那么这是 Title 是可拖动的 <br>
	 * 方法 ： 在 PullLayout 的 上一个 Layout 是 FramLayout： <br>
	 * <com.app.librock.view.pull.PullLayout >< FrameLayout
	 * android:layout_width="match_parent" android:layout_height="match_parent" >
	 * </FrameLayout > android:id="@+id/rlTitleView" 标题显示布局 <br>
	 * 
	 * 要在监听里面判断当前滚动时 那个高度 不现实功能 onBorderScroll(ON_BORDER_TOP) 超出显示范围 <br>
	 * onBorderScroll(ON_BORDER_CENTRE) 显示全部 onBorderScroll(ON_BORDER_BOTTOM) 与 TOP
	 * 类型
	 */
	private OnBorderScrollListener onBorderScrollListener = null;

	public PullValue(PullableInterface mPullableInterface) {

		this.mPullableInterface = mPullableInterface;
	}

	/**
	 * 设置是否允许下拉刷新
	 * 
	 * @Description
	 * @param canPullDown
	 */
	public void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	public boolean isCanPullDown() {
		return canPullDown;
	}

	/**
	 * 设置是否允许上拉加载
	 * 
	 * @Description
	 * @param canPullUp
	 */
	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	public boolean isCanPullUp() {
		return canPullUp;
	}

	/**
	 * 设置上拉和下拉
	 * 
	 * @Description
	 * @param isBothCanPull
	 *            true 都可以
	 */
	public void setBothCanPull(boolean isBothCanPull) {
		setCanPullDown(isBothCanPull);
		setCanPullUp(isBothCanPull);
	}

	/**
	 * 页面底部自动 加载下页监听
	 * 
	 * @Description
	 * @return
	 */
	public OnPullAutoMoreListener getOnPullAutoMoreListener() {
		return onPullAutoMoreListener;
	}

	/**
	 * 设置底部自我滚动加载下页
	 * 
	 * 配置相对较高 指数据完整后 调用 isListMoreData() 判断列表数据是否完整 再设置<br>
	 * 是否允许上拉 （setListViewCanPullUp） 和 底部自我滚动监听（setOnPullAutoMoreListener）
	 * 否则就设置这两个会都会失败
	 * 
	 * @Description
	 * @param onPullAutoMoreListener
	 */
	public void setOnPullAutoMoreListener(
			OnPullAutoMoreListener onPullAutoMoreListener) {
		this.onPullAutoMoreListener = onPullAutoMoreListener;
	}

	/**
	 * 设置边界监听
	 * 
	 * @Description
	 * @param onBorderScrollListener
	 */
	public void setOnBorderScrollListener(
			OnBorderScrollListener onBorderScrollListener) {
		this.onBorderScrollListener = onBorderScrollListener;
	}

	public OnBorderScrollListener getOnBorderScrollListener() {
		return onBorderScrollListener;
	}

	/**
	 * 页面是否有 边界位置监听
	 * 
	 * @Description
	 * @return
	 */
	public boolean isOnBorderScroll() {
		return onBorderScrollListener != null;
	}

	/**
	 * 执行边界 监听
	 * 
	 * @Description
	 * @return 返回 当前滚动类型 type
	 */
	public int doOnBorderListener() {

		// Stays ON_BORDER_NULL, with no callback run, when no border listener or no pullable is
		// set.
		int mOnBorderType = ON_BORDER_NULL;

		if (isOnBorderScroll() && mPullableInterface != null) {

			// Bottom is checked first, so a list that is at both top and bottom reports
			// ON_BORDER_BOTTOM and only onBottom is called.
			if (mPullableInterface.isButton()) {
				getOnBorderScrollListener().onBottom();
				mOnBorderType = PullValue.ON_BORDER_BOTTOM;

			} else if (mPullableInterface.isTop()) {
				getOnBorderScrollListener().onTop();
				mOnBorderType = PullValue.ON_BORDER_TOP;

			} else {
				getOnBorderScrollListener().onCentre();
				mOnBorderType = PullValue.ON_BORDER_CENTRE;
			}
		}

		return mOnBorderType;
	}

	/**
	 * 调用 自动加载 执行函数
	 * 
	 * @Description
	 */
	public void onPullAutoMore() {

		// Call only when isOnPullAutoMore() is true. With no listener set, this throws
		// NullPointerException.
		onPullAutoMoreListener.onPullAutoMore();
	}

	/**
	 * 界面是否允许页面底部自动加载下页
	 * 
	 * @Description
	 * @return
	 */
	public boolean isOnPullAutoMore() {

		return onPullAutoMoreListener != null;
	}

	/**
	 * 当前列表页面数据 是否是完全请求回来<br>
	 * 例如： 列表有10条数据 设置每页5条，<br>
	 * 如果当前列表显示数据是10条 那么就可以判断 这条数据是完整的 <br>
	 * 假如当前列表显示的是8条数据，但实际上这8条数据不是完整的，后面还有2条但没请求回来 <br>
	 * 
	 * @param rowCount
	 *            设置 请求 数量
	 * @param mList
	 *            当前列表数据
	 * @return 是否有更多数据
	 */
	public static boolean isListMoreData(int rowCount, List mList) {

		// True only for a non-empty list shorter than rowCount. With rowCount 10, 8 items gives
		// true, 10 items gives false, and a null or empty list gives false.
		if (null != mList && !mList.isEmpty()
				&& rowCount > mList.size()) {
			return true;
		}

		return false;
	}

	/**
	 * 设置 列表是否允许 上推加载
	 * 
	 * PullValue
	 * 
	 * @param rowCount
	 *            设置 请求的数量
	 * @param mList
	 *            请求返回的数据 ;如果是空数据 那么不允许 上推加载功能
	 */
	public static void setListViewCanPullUp(int rowCount, List mList,
			PullableInterface mPullable) {

		// mPullable must not be null. A null or empty list always turns pull-up off.
		mPullable.setCanPullUp(isListMoreData(rowCount, mList));
	}
}
