/*
 * Reads the display size in pixels and the status bar height from resources.
 */
package com.app.librock.util;

import android.content.Context;

/**
 * @description . 屏幕尺寸
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 状态栏高度
	 */
	public static int getStatusHeight(Context context) {
		// Looks the platform dimension up by name; a missing resource gives id 0 and a height of
		// 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
