/*
 * Shows the about-us screen and shares the app. onCreate fills the version label from
 * DetectTool.getVersionCodeName. The button handlers open either the suggestion screen or one
 * shared info screen, which is told what to show by a title string resource id. The title bar
 * share button calls the static shareApp, which other screens also call. shareApp makes sure a
 * logo image is in the app's cache folder, then passes its path, a link and a title to ShareUtil.
 * onCompleted is the share callback and does nothing here.
 */
package com.pelvetec.xyj.main.usercent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.librock.util.SDCardUtils;
import com.fec.xyjiemo.common.myinterface.ShareInterface;
import com.pelvetec.share.tool.base.StTitleBarFrag;
import com.pelvetec.share.tool.utils.DetectTool;
import com.pelvetec.share.tool.utils.ShareUtil;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 关于我们
 */
public class UserCentAboutUsActivity extends BaseFragmentActivity implements StTitleBarFrag.TitleBarClickInterface, ShareInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cent_about_us);
        TextView versionNameTv = (TextView) this.findViewById(R.id.versionNameTv);
        // The version text is joined straight onto the label prefix, so any space or separator has
        // to be part of that prefix string.
        versionNameTv.setText(this.getString(R.string.aboutUsVersions) + DetectTool.getVersionCodeName(this));
    }

    // 意见反馈
    public void suggestionFn(View view) {
        UserCentSuggestionActivity.goActivity(mActivity);
    }

    // 版权声明
    public void copyrightFn(View view) {
        // The three info pages all open the same activity and differ only in the title string
        // resource id passed in.
        UserCentAboutUsInfoActivity.goActivity(mActivity, R.string.aboutUsCopyrightTitle);
    }

    // 软件授权许可
    public void softwareLicensingfn(View view) {
        UserCentAboutUsInfoActivity.goActivity(mActivity, R.string.aboutUsSoftwareLicensingTitle);
    }

    // 功能介绍
    public void explainFn(View view) {
        UserCentAboutUsInfoActivity.goActivity(mActivity, R.string.aboutUsExplainTitle);
    }


    @Override
    public void titlaBarClick(int vId) {
        // Only the share button id is acted on; clicks on any other title bar view fall through
        // and do nothing.
        switch (vId) {
            case R.id.aboutShareIb:
                shareApp(mActivity, this);

                break;
            default:
                break;
        }

    }

    /**
     * It is static so that UserCentActivity can reuse it, passing itself as the ShareInterface
     * that receives the share callback.
     */
    public static void shareApp(Activity mActivity, ShareInterface shareInterface) {
        String name = "share_app_logo.png";
        //分享图标从asset复制到缓存目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(mActivity.getApplicationContext(), "pelvetec/Cache");
        String fileName = cacheDir.getPath() + "/" + name;
        // The folder is created first so that saving the bitmap below has a place to write.
        SDCardUtils.mkdirsFile(cacheDir.getPath());
        // The asset is decoded and copied only when the file is missing, so later shares reuse the
        // cached copy. If decoding gives null, no file is written, but the same path is still
        // handed to ShareUtil.
        if (!SDCardUtils.isFileExists(fileName)) {
            Bitmap bp = SDCardUtils.getImageFromAssetsFile(mActivity, "share_app_logo.png");
            if (bp != null) {
                SDCardUtils.saveBitmap(bp, fileName);
            }
        }
        ShareUtil.showShareApp(fileName, mActivity.getString(R.string.aboutUsShareUrl), shareInterface, mActivity, mActivity.getString(R.string.aboutUsShareTitle));
    }

    @Override
    public void onCompleted() {
        //分享回调
    }

    public static void goActivity(Context mContext) {
        goActivity(mContext, UserCentAboutUsActivity.class);
    }
}
