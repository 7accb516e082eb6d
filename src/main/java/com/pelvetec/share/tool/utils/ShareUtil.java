/*
 * Opens the share panel for a product, a shop or the app. The product and shop variants build a
 * page link from the id, replace the image URL with the disk-cache file path for that image plus
 * .jpg, and pass everything to showShare. showShare fills one OnekeyShare instance and shows it.
 * showShareApp passes its URL and image through unchanged.
 */
package com.pelvetec.share.tool.utils;

import android.content.Context;

import java.io.File;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.app.librock.util.L;
import com.fec.xyjiemo.common.myinterface.ShareInterface;
import com.pelvetec.share.tool.R;
import com.pelvetec.share.tool.base.StBaseApplication;

public class ShareUtil {

    //分享商品
    public static void showShareProduct(String shareImageUrl, String initPid, ShareInterface shareInterface, Context context, String titleStr) {
        String httpUrlStr = "http://www.store.example/product.do?id=" + initPid;//商品分享地址
        // The cache lookup has to yield a file, since its path is read directly. The share then
        // uses that local path in place of the remote URL.
        File file = StBaseApplication.imageLoader.getDiscCache().get(shareImageUrl);
        shareImageUrl = file.getPath() + ".jpg";
        showShare(shareImageUrl, httpUrlStr, shareInterface, context, titleStr);//启动分享框
    }

    //分享店铺
    public static void showShareShop(String shareImageUrl, long sid, ShareInterface shareInterface, Context context, String titleStr) {
        String httpUrlStr = "http://www.store.example/shop.do?shopId=" + sid;//店铺分享地址
        File file = StBaseApplication.imageLoader.getDiscCache().get(shareImageUrl);
        shareImageUrl = file.getPath() + ".jpg";
        showShare(shareImageUrl, httpUrlStr, shareInterface, context, titleStr);//启动分享框
    }

    //分享APP
    public static void showShareApp(String shareImageUrl, String shareUrl, ShareInterface shareInterface, Context context, String titleStr) {
        showShare(shareImageUrl, shareUrl, shareInterface, context, titleStr);//启动分享框
    }

    public static void showShare(String shareImageUrl, String httpUrlStr, ShareInterface shareInterface, Context context, String titleStr) {
        // This lookup feeds only the debug log line. The image settings below use shareImageUrl as
        // it was passed in.
        File file = StBaseApplication.imageLoader.getDiscCache().get(shareImageUrl);
        String pathStr = file.getPath();
        L.e("dbg", pathStr + "==shareImageUrl==" + shareImageUrl);

        OnekeyShare oks = new OnekeyShare(shareInterface);

        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(context.getString(R.string.shareTitle));
        // The same string is given as both the local image path and the image URL.
        oks.setImagePath(shareImageUrl);

        // imageUrl图片地址
        oks.setImageUrl(shareImageUrl);

        // titleUrl标题的网络链接
        oks.setTitleUrl(httpUrlStr);

        // text是分享文本
        oks.setText(titleStr);

        // url分享链接
        oks.setUrl(httpUrlStr);

        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.shareAppName));

        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(httpUrlStr);

        // 启动分享GUI
        oks.show(context);
    }

}
