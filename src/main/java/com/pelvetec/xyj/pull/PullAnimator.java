/*
 * Drives the arrow, spinner, status icon and text of a PullLayout's header (pullType 1, pull down)
 * or footer (pullType 2, pull up) while the user drags. Each onPullScrollHeight call looks up the
 * views inside the ViewGroup it receives and sets the texts for that direction. As a result, the
 * view fields always point at the most recently dragged view. rView and mView record which views
 * were pulled since the last finishRestore. finishRestore uses them to decide whether to show the
 * success or failure state, and then calls finishShowView.
 */
package com.pelvetec.xyj.pull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.librock.util.GetViewUtils;
import com.app.librock.view.pull.PullLayout;
import com.pelvetec.xyj.R;
import com.nineoldandroids.view.ViewHelper;

/**
 *  拖动 比例动画
 */
public class PullAnimator implements PullLayout.OnPullScrollHeightListener {


    /**
     * rView is set on the first pull down and mView on the first pull up, and finishRestore clears
     * both together.
     */
    private View rView = null;
    private View mView = null;

    private int moveTestId = 0;
    private int releaseTestId = 0;
    private int loadingTestId = 0;

    private TextView rlPullContntTv;
    private View rlPullLoadLiv;
    private View rlPullArrowIv;
    private ImageView rlPullTypeIv;

    private int succeedTestId = 0;
    private int failedTestId = 0;

    private int succeedImgId = 0;
    private int failedImgId = 0;

    public PullAnimator() {
        succeedImgId = R.mipmap.refresh_succeed;
        failedImgId = R.mipmap.refresh_failed;
        succeedTestId = R.string.pullLoadSucceed;
        failedTestId = R.string.pullLoadFail;
    }

    /**获取控件*/
    private void initView(View pView) {
        // Every call resets the views to the idle look: the status icon and spinner are hidden,
        // and the arrow is shown with no rotation.
        rlPullLoadLiv = GetViewUtils.getView(pView, R.id.refreshing_icon);
        rlPullArrowIv = GetViewUtils.getView(pView, R.id.pull_icon);
        rlPullContntTv = (TextView) GetViewUtils.getView(pView, R.id.state_tv);
        rlPullTypeIv = (ImageView) GetViewUtils.getView(pView, R.id.state_iv);
        rlPullTypeIv.setVisibility(View.INVISIBLE);
        rlPullLoadLiv.setVisibility(View.INVISIBLE);
        rlPullArrowIv.setVisibility(View.VISIBLE);
        ViewHelper.setRotation(rlPullArrowIv, 0f);
    }

    /**初始化文本框值*/
    private void initTextView(int pullType) {
        // Any other pullType value leaves the three text ids as they were.
        if (pullType == 1) {
            moveTestId = R.string.pull_to_refresh;//下拉刷新
            releaseTestId = R.string.release_to_refresh;//释放刷新
            loadingTestId = R.string.refreshing;//正在刷新...
        } else if (pullType == 2) {
            moveTestId = R.string.pullUpToLoad;//上拉加载
            releaseTestId = R.string.pullReleaseToLoad;//释放加载
            loadingTestId = R.string.pullLoading;//正在加载...
        }
    }

    /**判断显示文本状态值*/
    @Override
    public void onPullScrollHeight(float sHeight, float hmHeight, int pullType, boolean isShowView, ViewGroup pView) {
        if (rView == null && pullType == 1) rView = pView;
        else if (mView == null && pullType == 2) mView = pView;

        initView(pView);
        initTextView(pullType);
        int rotation = 0;
        if (pullType == 1) { //下拉刷新
            rotation = -180;
        } else if (pullType == 2) {  //上拉加载
            rotation = 180;
        }
        // Rotation scales with progress. Pulling down (rotation -180) by 50 of a 100 threshold
        // gives -180 * 50 / 100 = -90 degrees.
        if (sHeight < hmHeight) { //下拉
            float r = rotation * sHeight / hmHeight;
            ViewHelper.setRotation(rlPullArrowIv, r);
            rlPullContntTv.setText(moveTestId);
            rlPullArrowIv.setVisibility(View.VISIBLE);
            rlPullLoadLiv.setVisibility(View.INVISIBLE);
        } else {//释放
            // Past the threshold the arrow stays fully turned. isShowView then chooses between the
            // loading text with the spinner and the release hint.
            ViewHelper.setRotation(rlPullArrowIv, rotation);
            if (isShowView) { //加载中
                rlPullContntTv.setText(loadingTestId);
                rlPullArrowIv.setVisibility(View.INVISIBLE);
                rlPullLoadLiv.setVisibility(View.VISIBLE);
            } else rlPullContntTv.setText(releaseTestId);//释放立即刷新
        }
    }

    @Override
    public void finishRestore(PullLayout mPullListLayout, boolean isSucceed) {
        // If nothing was pulled since the last restore, no view is touched and only finishShowView
        // runs.
        if (rView == null && mView == null) {
        } else {
            rlPullArrowIv.setVisibility(View.INVISIBLE);
            rlPullLoadLiv.setVisibility(View.INVISIBLE);
            if (isSucceed) {
                rlPullTypeIv.setImageResource(succeedImgId);
                rlPullContntTv.setText(succeedTestId);
            } else {
                rlPullTypeIv.setImageResource(failedImgId);
                rlPullContntTv.setText(failedTestId);
            }
            rlPullTypeIv.setVisibility(View.VISIBLE);
            rView = null;
            mView = null;
        }
        mPullListLayout.finishShowView();
    }

}
