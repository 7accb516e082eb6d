/*
 * Static helpers that size a view's height from the value DetectTool.getResolutionX returns. Each
 * one reads the view's current LayoutParams, overwrites only the height with a fixed fraction or a
 * dp-adjusted share of that value, and writes the params back. The methods share no state and can
 * be called in any order. Each needs a view that already has LayoutParams, because getLayoutParams
 * is dereferenced directly.
 */
package com.pelvetec.xyj.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvetec.share.tool.utils.DensityUtils;
import com.pelvetec.share.tool.utils.DetectTool;

/**
 * 此处是处理各种组建的高度帮助类
 */
public class ComParamsSet {

    /**
     * 设置首页广告图片的高度
     * @param mContext
     * @param flLayout
     */
    public static void setHomeAdvHeight(Context mContext, View flLayout) {
        // Works on the existing params object, so the width and margins set in the layout survive
        // and only the height changes.
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // Multiplying before dividing keeps integer math from collapsing the fraction: with a
        // value of 1080, 1080 * 2 / 3 = 720, whereas 2 / 3 alone would be 0.
        params.height = DetectTool.getResolutionX(mContext) * 2 / 3;
        // Writing the params back through setLayoutParams is what requests a new layout; editing
        // the object alone would not resize the view.
        flLayout.setLayoutParams(params);
    }

    /**
     * 设置推荐图片的高度
     * @param mContext
     * @param flLayout
     */
    public static void setRecommendHeight(Context mContext, ImageView flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        params.height = DetectTool.getResolutionX(mContext) * 1 / 4;
        flLayout.setLayoutParams(params);
    }

    /**
     * 设置新品上架商品的高度
     * @param mContext
     * @param flLayout
     */
    public static void setPDProductHeight(Activity mContext, RelativeLayout flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // Uses the value unscaled, so the height is 1080 when getResolutionX returns 1080.
        params.height = DetectTool.getResolutionX(mContext);
        flLayout.setLayoutParams(params);
    }

    public static void setProductHeight(Activity mContext, ImageView flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // Subtracts 15 dp converted to pixels, then halves: with 1080 and dp2px returning 45,
        // (1080 - 45) / 2 = 1035 / 2 = 517, the .5 dropped by integer division.
        params.height = (DetectTool.getResolutionX(mContext) - DensityUtils.dp2px(mContext, 15))/2;
        flLayout.setLayoutParams(params);
    }

    /**
     * 设置商家页面广告位高度
     * @param mContext
     * @param flLayout
     */
    public static void setShopBannerHeight(Activity mContext, RelativeLayout flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // Integer division truncates: 1080 * 5 / 16 = 5400 / 16 = 337 rather than 337.5.
        params.height = DetectTool.getResolutionX(mContext) * 5/16;
        flLayout.setLayoutParams(params);
    }

    /**
     * 设置活动列表的每个item* 7/15
     */
    public static void setActivityListItemHeight(Activity activity, ImageView flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // With 1080, 1080 * 7 / 15 = 7560 / 15 = 504.
        params.height = DetectTool.getResolutionX(activity) * 7 / 15;
        flLayout.setLayoutParams(params);
    }

    /**
     * 设置主题的每个item* 1/3
     */
    public static void setFeatureListItemHeight(Activity activity, ImageView flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        params.height = DetectTool.getResolutionX(activity) * 1 / 3;
        flLayout.setLayoutParams(params);
    }

    /**
     * 设置行业的每个item* 3/5
     */
    public static void setIndustryListItemHeight(Activity activity, ImageView flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        params.height = DetectTool.getResolutionX(activity) * 3 / 5;
        flLayout.setLayoutParams(params);
    }

    /**
     * 设置商品高度(屏宽-20dp)/3
     */
    public static void setProductlookHeight(Activity activity, ImageView flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // Same pattern as setProductHeight with 20 dp and a third: with 1080 and dp2px returning
        // 60, (1080 - 60) / 3 = 340.
        params.height = (DetectTool.getResolutionX(activity) - DensityUtils.dp2px(activity, 20)) / 3;
        flLayout.setLayoutParams(params);
    }

    /**
     * 设置店铺名片顶部图片的高度*5/16
     */
    public static void setShopCardBannerHeight(Activity activity, ImageView flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        params.height = DetectTool.getResolutionX(activity) * 5 / 16;
        flLayout.setLayoutParams(params);
    }

    /**
     * 设置viewpager的高度*2/3
     */
    public static void setVpBorderHeight(Activity activity, RelativeLayout flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        params.height = DetectTool.getResolutionX(activity) * 2 / 3;
        flLayout.setLayoutParams(params);
    }

    /**
     * 设置分类顶部图片的高度*2/5
     */
    public static void setHomeTypeBannerHeight(Activity activity, ImageView flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // Shares its 2 / 5 ratio with setPromotioVpBorderHeight; 1080 gives 432.
        params.height = DetectTool.getResolutionX(activity) * 2 / 5;
        flLayout.setLayoutParams(params);
    }

    /**
     * 设置专场特卖viewpager的高度*2/5
     */
    public static void setPromotioVpBorderHeight(Activity activity, RelativeLayout flLayout) {
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        params.height = DetectTool.getResolutionX(activity) * 2 / 5;
        flLayout.setLayoutParams(params);
    }
}
