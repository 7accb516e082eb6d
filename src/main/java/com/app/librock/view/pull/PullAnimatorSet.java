/*
 * Drives the header and footer indicators of a pull-to-refresh layout. As the pull distance
 * changes it rotates an arrow and swaps the prompt text, and when loading ends it shows a success
 * or failure icon and text. On each call, onPullScrollHeight rebinds its view fields to whichever
 * indicator view it is given. It also remembers the first refresh view (type 1) and the first
 * load-more view (type 2) it sees. finishRestore updates the views bound last, clears both
 * remembered views, and then hands control back to the layout through finishShowView.
 */
package com.app.librock.view.pull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.librock.R;
import com.app.librock.util.GetViewUtils;
import com.nineoldandroids.view.ViewHelper;

public class PullAnimatorSet implements PullLayout.OnPullScrollHeightListener {

  private TextView      rlPullContntTv;
  private ImageView     rlPullTypeIv;
  private View          rlPullArrowIv;
  private View          rlPullLoadLiv;
  /**
   * 下拉刷新
   */
  private View          rView                = null;
  /**
   * 加载更多
   */
  private View          mView                = null;
  /**
   * Text ids for the current pull type, filled by initTextView on every scroll callback.
   */
  private int           moveTestId           = 0;
  private int           releaseTestId        = 0;
  private int           loadingTestId        = 0;
  private int           succeedTestId        = 0;
  private int           failedTestId         = 0;
  private int           succeedImgId         = 0;
  private int           failedImgId          = 0;

  public PullAnimatorSet() {
    succeedImgId = R.drawable.rl_pull_succeed_icon;
    failedImgId = R.drawable.rl_pull_failed_icon;
    succeedTestId = R.string.rl_pull_refresh_succeed_text;
    failedTestId = R.string.rl_pull_refresh_failed_text;
  }

  private void initView(View pView) {
    // Views are looked up in the given indicator on every call, so these fields point at the
    // indicator passed last. The arrow is reset to unrotated and visible.
    rlPullLoadLiv = GetViewUtils.getViewT(pView, R.id.rlPullLoadLiv);
    rlPullArrowIv = GetViewUtils.getViewT(pView, R.id.rlPullArrowIv);
    rlPullContntTv = GetViewUtils.getViewT(pView, R.id.rlPullContntTv);
    rlPullTypeIv = GetViewUtils.getViewT(pView, R.id.rlPullTypeIv);
    rlPullTypeIv.setVisibility(View.INVISIBLE);
    rlPullLoadLiv.setVisibility(View.INVISIBLE);
    rlPullArrowIv.setVisibility(View.VISIBLE);
    ViewHelper.setRotation(rlPullArrowIv, 0);
  }

  /** pullType：1 下拉刷新，2 加载更多 */
  private void initTextView(int pullType) {
    // Any type other than 1 or 2 keeps the text ids from the previous call.
    if (pullType == 1) {
      moveTestId = R.string.rl_pull_refresh_move_down_text;
      releaseTestId = R.string.rl_pull_refresh_release_text;
      loadingTestId = R.string.rl_pull_refresh_loading_text;
    } else if (pullType == 2) {
      moveTestId = R.string.rl_pull_more_move_down_text;
      releaseTestId = R.string.rl_pull_more_release_text;
      loadingTestId = R.string.rl_pull_more_loading_text;
    }
  }

  @Override
  public void onPullScrollHeight(float sHeight, float hmHeight, int pullType, boolean isShowView, ViewGroup pView) {
    if (rView == null && pullType == 1) {
      rView = pView;
    } else if (mView == null && pullType == 2) {
      mView = pView;
    }
    initView(pView);
    initTextView(pullType);
    // The arrow turns up to half a turn: -180 degrees for pull type 1 and 180 for type 2. Other
    // types leave it unrotated.
    int rotation = 0;
    if (pullType == 1) {
      rotation = -180;
    } else if (pullType == 2) {
      rotation = 180;
    }
    if (sHeight < hmHeight) {
      // Rotation grows in proportion to the pull. With pullType 1, sHeight 30 and hmHeight 60, r =
      // -180 * 30 / 60 = -90.
      float r = rotation * sHeight / hmHeight;
      ViewHelper.setRotation(rlPullArrowIv, r);
      rlPullContntTv.setText(moveTestId);
      rlPullArrowIv.setVisibility(View.VISIBLE);
      rlPullLoadLiv.setVisibility(View.INVISIBLE);
    } else {
      ViewHelper.setRotation(rlPullArrowIv, rotation);
      // Past the threshold, isShowView switches from the release prompt to the loading state, with
      // the loading view shown in place of the arrow.
      if (isShowView) {
        rlPullContntTv.setText(loadingTestId);
        rlPullArrowIv.setVisibility(View.INVISIBLE);
        rlPullLoadLiv.setVisibility(View.VISIBLE);
      } else {
        rlPullContntTv.setText(releaseTestId);
      }
    }
  }

  @Override
  public void finishRestore(PullLayout mPullListLayout, boolean isSucceed) {
    /** 刷新数据后，恢复成最初的样子 */
    if (rView != null || mView != null) {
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
