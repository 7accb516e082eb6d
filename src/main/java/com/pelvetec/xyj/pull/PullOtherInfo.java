/*
 * Switches a PullLayout's other-info view between a loading indicator, a no-data layout, or
 * neither. The choice depends on whether a load is showing and whether the pullable list holds
 * data.
 */
package com.pelvetec.xyj.pull;

import android.view.View;
import android.widget.Button;

import com.app.librock.util.GetViewUtils;
import com.app.librock.util.SetViewUtils;
import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.listener.PullableInterface;
import com.pelvetec.xyj.R;

/**
 * 其他信息视图处理
 *
 */

public class PullOtherInfo implements PullLayout.OnPullOtherInfoViewListener {

    private Button rlPullEmptyBtn;

    private int noDataLayoutId = R.id.noDataLayout;
    private int loadingDialogId = R.id.loading_dialog;
    private int noDataBtnID = R.id.no_data_btn;

    private PullableInterface mPullable;

    public PullOtherInfo(PullLayout mPullListLayout) {
        // Both lookups happen once, here, so the layout must already have its pullable view and
        // other-info view when this object is built.
        mPullable = mPullListLayout.getPullableInterface();
        rlPullEmptyBtn = (Button) GetViewUtils.getView(mPullListLayout.getOtherInfoView(), noDataBtnID);
    }

    @Override
    public void onPullOtherInfoView(boolean isShowView, int pullType, View oiView) {
        // The fourth case, loading while data is present, matches no branch and leaves both views
        // as they are; pullType is not used at all.
        if (isShowView && mPullable.isDataEmpty()) { //正在加载
            SetViewUtils.setViewVisible(oiView, loadingDialogId);
            SetViewUtils.setViewGone(oiView, noDataLayoutId);
        } else if (!isShowView && mPullable.isDataEmpty()) { //数据为空
            SetViewUtils.setViewGone(oiView, loadingDialogId);
            SetViewUtils.setViewVisible(oiView, noDataLayoutId);
        } else if (!isShowView && !mPullable.isDataEmpty()) { //显示正常界面
            SetViewUtils.setViewGone(oiView, loadingDialogId);
            SetViewUtils.setViewGone(oiView, noDataLayoutId);
        }
    }

    @Override
    public View getEmptyBtnView() {
        // Returns the no_data_btn found in the constructor, handing it back to the layout.
        return rlPullEmptyBtn;
    }
}
