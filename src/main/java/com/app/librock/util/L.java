/*
 * Wraps android.util.Log for error and info messages, under the default tag or a given one, all
 * gated by the public isDebug flag.
 */
package com.app.librock.util;

import android.util.Log;

/**
 * @description . 日志工具类, isDebug 为 false 时不输出(由 StBaseApplication.initLog 设置)
 */
public class L {
	/**
	 * Public and mutable; starts true, so logging is on until some caller sets it false.
	 */
	public static boolean isDebug = true;
	private static final String TAG = "librock";

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		// String.valueOf lets a null msg log as "null" instead of making Log throw.
		if (isDebug)
			Log.e(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, String.valueOf(msg));
	}

	/**
	 * http 返回内容
	 */
	public static void hv(String msg) {
		e("http_value", msg);
	}

	/**
	 * http 请求地址
	 */
	public static void hu(String msg) {
		e("http_url", msg);
	}
}
