/*
 * Default overlay listener for PullLayout that switches a loading layout and an empty-data button
 * inside the other-info view, based on whether a pull is shown and whether the content reports
 * empty data. The constructor captures the content's PullableInterface and the button from the
 * layout's other-info view, so the layout's children must already be inflated.
 */
package com.app.librock.view.pull;

import android.view.View;
import android.widget.Button;

import com.app.librock.R;
import com.app.librock.util.GetViewUtils;
import com.app.librock.util.SetViewUtils;
import com.app.librock.view.pull.listener.PullableInterface;

public class PullOtherInfoView implements PullLayout.OnPullOtherInfoViewListener {

	/**
	 * 监听滚动情况
	 */
	private PullableInterface mPullable;

	/**
	 * 数据为空 type  提示点击刷新 按钮
	 */
	private Button rlPullEmptyBtn;

	public PullOtherInfoView(PullLayout mPullListLayout) {

		mPullable = mPullListLayout.getPullableInterface();

		rlPullEmptyBtn = (Button) GetViewUtils.getViewT(
				mPullListLayout.getOtherInfoView(), R.id.rlPullEmptyBtn);

	}

	@Override
	public void onPullOtherInfoView(boolean isShowView, int pullType, View oiView) {

		// Empty data while shown gives loading visible and button gone. Empty data once hidden
		// gives loading gone and button visible. Data present once hidden hides both. Shown with
		// data present leaves both as they were.
		if (isShowView && mPullable.isDataEmpty()) {

			SetViewUtils.setViewVisible(oiView, R.id.rlPullLoadingLayout);
			SetViewUtils.setViewGone(oiView, R.id.rlPullEmptyBtn);

		} else if (!isShowView && mPullable.isDataEmpty()) {

			SetViewUtils.setViewGone(oiView, R.id.rlPullLoadingLayout);
			SetViewUtils.setViewVisible(oiView, R.id.rlPullEmptyBtn);

		} else if (!isShowView && !mPullable.isDataEmpty()) {

			SetViewUtils.setViewGone(oiView, R.id.rlPullLoadingLayout);
			SetViewUtils.setViewGone(oiView, R.id.rlPullEmptyBtn);
		}
	}

	@Override
	public View getEmptyBtnView() {
		return rlPullEmptyBtn;
	}

}
