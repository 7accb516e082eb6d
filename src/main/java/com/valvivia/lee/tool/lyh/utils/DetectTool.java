/*
 * Inherits the shared DetectTool's device and app helpers and adds getStatusHeight, which returns
 * ScreenUtils.getStatusHeight unchanged.
 */
package com.valvivia.lee.tool.lyh.utils;

import android.content.Context;

import com.app.librock.util.ScreenUtils;

/**
 * 设备与应用信息, 同 com.pelvetec.share.tool.utils.DetectTool; 状态栏高度同 ScreenUtils
 */
public class DetectTool extends com.pelvetec.share.tool.utils.DetectTool {

	public static int getStatusHeight(Context context) {
		return ScreenUtils.getStatusHeight(context);
	}
}
