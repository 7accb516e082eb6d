/*
 * Converts dp to px using the screen density and rounds half up; e.g. 3 dp at density 1.5 gives
 * 4.5 + 0.5, which is 5.
 */
package com.pelvetec.share.tool.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

	public static int dp2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
