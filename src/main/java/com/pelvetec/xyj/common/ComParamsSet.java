/*
 * Static helpers that size banners, pagers and list images from the int returned by
 * DetectTool.getResolutionX(activity). Each one reads the view's current LayoutParams and sets
 * only the height, as an integer fraction of that value, sometimes after subtracting a dp margin
 * converted by DensityUtils.dp2px. It then writes the params back. The view must already have
 * LayoutParams, because getLayoutParams returns null when none are set. Multiplication happens
 * before division, so results truncate once, at the end.
 */
package com.pelvetec.xyj.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvetec.xyj.utils.DensityUtils;
import com.pelvetec.xyj.utils.DetectTool;

public class ComParamsSet {
	
	/**
	 * 设置首页顶部FL的高度*2/5
	 * @param activity
	 * @param flLayout
	 */
	public static void setHomeTypeBannerHeight(Activity activity,ImageView flLayout){
		// The params are changed in place and passed back to setLayoutParams, which requests a new
		// layout; setting height alone would not.
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Example: a value of 1080 gives 1080*2/5 = 432.
		params.height = DetectTool.getResolutionX(activity) * 2 /5;
		flLayout.setLayoutParams(params);
	}
	
	/**
	 * 设置购物车顶部FL的高度*5/16
	 * @param activity
	 * @param flLayout
	 */
	public static void setShopCardBannerHeight(Activity activity,ImageView flLayout){
	    ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // Example: 1080*5/16 = 5400/16, which truncates to 337.
        params.height = DetectTool.getResolutionX(activity) * 5 /16;
        flLayout.setLayoutParams(params);
	}
	
	/**
	 * 设置店铺顶部FL的高度*5/16
	 * @param activity
	 * @param flLayout
	 */
	public static void setShopBannerHeight(Activity activity,RelativeLayout flLayout){
	    ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        params.height = DetectTool.getResolutionX(activity) * 5 /16;
        flLayout.setLayoutParams(params);
	}

	/**
	 * 设置viewpager的高度*2/3
	 * @param activity
	 * @param flLayout
	 */
	public static void setVpBorderHeight(Activity activity,RelativeLayout flLayout){
	    ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // Example: 1080*2/3 = 720.
        params.height = DetectTool.getResolutionX(activity) * 2 /3;
        flLayout.setLayoutParams(params);
	}
	
	/**
	 * 设置首页viewpager的高度*2/3
	 * @param activity
	 * @param flLayout
	 */
	public static void setHomeVpBorderHeight(Activity activity,View flLayout){
	    ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        params.height = DetectTool.getResolutionX(activity) * 2 /3;
        flLayout.setLayoutParams(params);
	}
	
	/**
	 * 设置专场特卖viewpager的高度*2/5
	 * @param activity
	 * @param flLayout
	 */
	public static void setPromotioVpBorderHeight(Activity activity,RelativeLayout flLayout){
	    ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        params.height = DetectTool.getResolutionX(activity) * 2 /5;
        flLayout.setLayoutParams(params);
	}

	/**
	 * 设置推荐的高度*1/4
	 * @param activity
	 * @param flLayout
	 */
	public static void setRecommendHeight(Activity activity,ImageView flLayout){
	    ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // Example: 1080*1/4 = 270.
        params.height = DetectTool.getResolutionX(activity) * 1 /4;
        flLayout.setLayoutParams(params);
	}
	
	/**
	 * 设置活动列表的每个item* 7/15
	 * @param activity
	 * @param flLayout
	 */
	public static void setActivityListItemHeight(Activity activity,ImageView flLayout){
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Example: 1080*7/15 = 7560/15 = 504.
		params.height = DetectTool.getResolutionX(activity) * 7 /15;
		flLayout.setLayoutParams(params);
	}
	
	/**
	 * 设置主题的每个item* 1/3
	 * @param activity
	 * @param flLayout
	 */
	public static void setFeatureListItemHeight(Activity activity,ImageView flLayout){
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Example: 1080*1/3 = 360.
		params.height = DetectTool.getResolutionX(activity) * 1 /3;
		flLayout.setLayoutParams(params);
	}
	
	/**
	 * 设置行业的每个item* 3/5
	 * @param activity
	 * @param flLayout
	 */
	public static void setIndustryListItemHeight(Activity activity,ImageView flLayout){
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Example: 1080*3/5 = 648.
		params.height = DetectTool.getResolutionX(activity) * 3 /5;
		flLayout.setLayoutParams(params);
	}
	
	
	/**
	 * 设置商品高度(屏宽-15dp)/2
	 * @param activity
	 * @param flLayout
	 */
	public static void setProductHeight(Activity activity,ImageView flLayout){
	    int x = DensityUtils.dp2px(activity, 15);
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // Example: if 15dp converts to 45px, then (1080-45)/2 = 1035/2, which truncates to 517.
        params.height = (DetectTool.getResolutionX(activity) - x) / 2;
        flLayout.setLayoutParams(params);
	}
	/**
	 * 设置商品高度(屏宽-20dp)/3
	 * @param activity
	 * @param flLayout
	 */
	public static void setProductlookHeight(Activity activity,ImageView flLayout){
	    int x = DensityUtils.dp2px(activity, 20);
	    ViewGroup.LayoutParams params = flLayout.getLayoutParams();
	    // Example: if 20dp converts to 60px, then (1080-60)/3 = 340.
	    params.height = (DetectTool.getResolutionX(activity) - x) / 3;
	    flLayout.setLayoutParams(params);
	}
	
	/**
	 * 设置新闻的每个item* 1/5
	 * @param activity
	 * @param flLayout
	 */
	public static void setNewsItemHeight(Activity activity,ImageView flLayout){
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Example: 1080*1/5 = 216.
		params.height = DetectTool.getResolutionX(activity) * 1 /5;
		flLayout.setLayoutParams(params);
	}
	
	/**
	 * 设置套餐每个item(屏宽-60dp)/2
	 * @param activity
	 * @param flLayout
	 */
	public static void setSetMealItemHeight(Activity activity,ImageView flLayout){
	    int x = (int) DensityUtils.dp2px(activity, 60);
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Example: if 60dp converts to 180px, then (1080-180)/2 = 450.
		params.height = (DetectTool.getResolutionX(activity) - x) / 2;
		flLayout.setLayoutParams(params);
	}
	
	
	/**
	 * 设置商品详情顶部FL的高度*1/1
	 * @param activity
	 * @param flLayout
	 */
	public static void setPDProductHeight(Activity activity,RelativeLayout flLayout){
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Height equals the full value, so a width-filling view becomes square, for example 1080.
		params.height = DetectTool.getResolutionX(activity);
		flLayout.setLayoutParams(params);
	}
	
	/**
	 * 设置餐饮详情顶部FL的高度*4/5
	 * @param activity
	 * @param flLayout
	 */
	public static void setDiningDetailsHeight(Activity activity,RelativeLayout flLayout){
	    ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        // Example: 1080*4/5 = 864.
        params.height = DetectTool.getResolutionX(activity) * 4 /5;
        flLayout.setLayoutParams(params);
    }

}
