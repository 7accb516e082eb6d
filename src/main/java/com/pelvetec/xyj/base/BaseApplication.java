/*
 * Application subclass that, on startup, builds three shared image display option sets, registers
 * itself with SpUser for the older screens' login state, and configures analytics with log
 * encryption, the app key and the install channel. It then calls setDebug(false), which turns
 * logging, analytics debug mode and the crash handler's mode off together. Static helpers give the
 * older screens a fade transition, and downloadImg fetches a share image and writes it as a .jpg
 * beside its disk cache entry. The static option fields stay null until onCreate has run.
 */
package com.pelvetec.xyj.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.app.librock.util.ChannelUtil;
import com.app.librock.util.CrashHandler;
import com.app.librock.util.L;
import com.app.librock.util.SDCardUtils;
import com.pelvetec.share.tool.base.StBaseApplication;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.utils.SpUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class BaseApplication extends StBaseApplication {

    //  头像显示参数
    public static DisplayImageOptions headOptions;
    //  广告图
    public static DisplayImageOptions advOptions;
    //  产品列表
    public static DisplayImageOptions productListOptions;

    @Override
    public void onCreate() {
        super.onCreate();

        // Flag 1 gives the head placeholder without caching, flag 2 the advert placeholder with
        // caching, and flag 3 the head placeholder with caching.
        headOptions = optionsInit(1, 0);
        advOptions = optionsInit(2, 0);
        productListOptions = optionsInit(3, 0);
        // 旧版页面的登录状态
        SpUser.setMainApp(this);

        //友盟
        MobclickAgent.openActivityDurationTrack(false);
        // 日志加密
        AnalyticsConfig.enableEncrypt(true);
        AnalyticsConfig.setAppkey(this, BaseData.UMENG_APP_KEY);
        AnalyticsConfig.setChannel(ChannelUtil.getChannel(this));
        L.e("lyh", "BaseApplication=channel========" + ChannelUtil.getChannel(this));

        //  关闭调试模式
        setDebug(false);
    }

    /**
     * 旧版页面打开 / 关闭时的动画
     */
    public static void setStartActivityAnim(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void setFinishAnim(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * One flag drives log output, analytics debug mode and the crash handler's mode, so the three
     * cannot drift apart.
     */
    private void setDebug(boolean isDebug) {
        initLog(isDebug);
        MobclickAgent.setDebugMode(isDebug);

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext(), isDebug);
    }

    //图片参数
    private DisplayImageOptions optionsInit(int flag, int roundedSize) {

        // Any flag other than 1, 2 or 3 leaves the placeholder id at 0.
        int sourceId = 0;
        if (flag == 2) {
            sourceId = R.mipmap.adv_img2;
        } else if (flag == 1) {
            sourceId = R.mipmap.left_nav_head;
        } else if (flag == 3) {
            sourceId = R.mipmap.left_nav_head;
        }

        // The two builders differ only in caching: flag 1 leaves out memory and disk caching, and
        // the other flags enable both; every flag gets RGB_565 and a 1000 ms fade-in.
        if (flag == 1) {
            return new DisplayImageOptions.Builder()
                    .showImageOnLoading(sourceId) // resource or drawable
                    .showImageForEmptyUri(sourceId) // resource or drawable
                    .showImageOnFail(sourceId) // resource or drawable
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(1000))
                    .build();
        } else {
            return new DisplayImageOptions.Builder()
                    .showImageOnLoading(sourceId) // resource or drawable
                    .showImageForEmptyUri(sourceId) // resource or drawable
                    .showImageOnFail(sourceId) // resource or drawable
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .displayer(new FadeInBitmapDisplayer(1000))
                    .build();
        }
    }

    //分享图片专用下载（保存为磁盘缓存文件同名的 .jpg 文件）
    public static void downloadImg(Context mContext, String shareImageUrl) {
        // The target path is the disk cache entry's path with .jpg appended, for example a cache
        // file .../abc becomes .../abc.jpg.
        final File file = new File(StBaseApplication.imageLoader.getDiskCache().get(shareImageUrl).getPath() + ".jpg");
        // The parent directory is created before loading, so saveBitmap in onLoadingComplete has
        // somewhere to write.
        SDCardUtils.mkdirsFile(file.getParentFile().toString());
        // loadImage is asynchronous, so this method returns before the .jpg exists and callers
        // cannot read it right after the call.
        StBaseApplication.imageLoader.loadImage(shareImageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                L.hv("onLoadingStarted==" + imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                L.hv("onLoadingFailed = " + imageUri + "=====" + file.getPath());
                // A .jpg left by an earlier download is removed on failure, so an old image is not
                // shared.
                if (file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                L.hv("onLoadingComplete = " + imageUri + "======" + file.getPath());
                SDCardUtils.saveBitmap(loadedImage, file.getPath());
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                L.hv("onLoadingCancelled==" + imageUri);
            }

        });
    }

}
