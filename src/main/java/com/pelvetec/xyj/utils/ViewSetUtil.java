/*
 * Sets a view's background to a color resource, resolved through the given context's resources.
 */
package com.pelvetec.xyj.utils;

import android.content.Context;
import android.view.View;

public class ViewSetUtil {
	/**
	 * 用颜色资源设置View的背景色
	 */
	public static void setBackground(Context context,View view, int colorId) {
		view.setBackgroundColor(context.getResources().getColor(colorId));
	}
}
