/*
 * Wires a PullLayout, or a two-frame layout, to this package's listeners with one call each.
 */
package com.pelvetec.xyj.pull;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.towframe.TowFrameTouchEventLayout;

/**
 * 刷新控件公共调用方法
 *
 */
public class PullCommon {

    /**
     * 初始化Pull刷新布局
     */
    public static void setInitPullLayout(PullLayout mPullLayout,
                                         PullLayout.OnPullRefreshListener onPullRefreshListener) {
        // Each call builds a fresh PullAnimator and PullOtherInfo, so no animation state is shared
        // between layouts. PullOtherInfo takes the layout itself because it reads the layout's
        // pullable view and other-info view when it is constructed.
        mPullLayout.setOnPullRefreshListener(onPullRefreshListener);
        mPullLayout.setOnPullScrollHeightListener(new PullAnimator());
        mPullLayout.setOnPullOtherInfoViewListener(new PullOtherInfo(mPullLayout));
        mPullLayout.setEmptyBtn(null);
    }

    /**
     * 初始化Pull双页布局
     */
    public static void setInitPullTwoFrameLayout(TowFrameTouchEventLayout pullFrameTftel,
                                                 RadioGroup pdProductDetailLayout, TextView pdProductDetailTitle) {
        // Uses the three-argument PullTowFrameAnimator, which supplies the title and the
        // RadioGroup that its fade animation needs.
        pullFrameTftel.setmTowFrameTranslationListener(new PullTowFrameAnimator(pullFrameTftel,
                pdProductDetailLayout, pdProductDetailTitle));
    }

}
