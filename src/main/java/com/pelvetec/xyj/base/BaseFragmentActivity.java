/*
 * Activity base that turns on swipe-back for every screen except MainTabActivity and attaches a
 * title bar fragment whenever the inflated layout contains titleBarFrame. It also owns one loading
 * dialog per activity, which is built lazily on first show, reused on later calls, and hidden in
 * onDestroy. The two static helpers let activities that do not extend this class get the same
 * setup.
 */
package com.pelvetec.xyj.base;

import android.app.Activity;
import android.os.Bundle;

import com.pelvetec.share.tool.base.StBaseFragmentActivity;
import com.pelvetec.share.tool.base.StBaseMainApp;
import com.pelvetec.share.tool.view.LoadingDialog;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.frag.TitleBarFrag;
import com.pelvetec.xyj.main.MainTabActivity;

public class BaseFragmentActivity extends StBaseFragmentActivity {

    private LoadingDialog mLoadingDialogComm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Swipe-back is set up in onCreate, before any content view exists.
        initSlidrBack(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The title bar is attached only after the layout is inflated, because initTitleBarFrame
        // looks up titleBarFrame in the new content.
        initTitleBarFrame(this);
    }

    //----------------------------------------------------------------------------------------------------------

    public static void initSlidrBack(Activity mActivity) {
        if (mActivity instanceof MainTabActivity) {
            //  主页不启用滑动返回
        } else {
            StBaseMainApp.setSlidrBack(mActivity);
        }
    }

    public static void initTitleBarFrame(StBaseFragmentActivity bfActivity) {
        // Layouts without a titleBarFrame view get no title bar, and setTbf is not called.
        if (bfActivity.findViewById(R.id.titleBarFrame) != null) {
            bfActivity.setTbf((TitleBarFrag) TitleBarFrag.setTitleBarFrag(bfActivity, bfActivity.getClassName()));
        }
    }
    //----------------------------------------------------------------------------------------------------------

    public void showLoadingDialog(boolean isCancalable, int sId) {
        // The dialog is built once, so the cancelable flag from the first call stays in force for
        // later calls.
        if (mLoadingDialogComm == null) {
            mLoadingDialogComm = LoadingDialog.getLoadingDialogObj(this, sId)
                    .setCancelableFn(isCancalable);
        }
        // The message id is applied on every call, so a reused dialog shows the latest text.
        mLoadingDialogComm.setMsgId(sId);
        LoadingDialog.loadingShow(mLoadingDialogComm);
    }

    public void hideLoadingDialog() {
        if (mLoadingDialogComm != null) {
            LoadingDialog.dismissLoading(mActivity, mLoadingDialogComm);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed when the activity is destroyed, so it is not left attached to a
        // finished activity.
        hideLoadingDialog();
    }

}
