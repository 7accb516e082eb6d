/*
 * Debug logging that writes only while the public static flag DBG, false at first, is true. Each
 * call checks the flag, so switching it takes effect at once.
 */
package com.td.macaupay.sdk.tools;

import android.util.Log;

/**
 * 调试日志，仅在 DBG 打开时输出
 */
public class PL {
	public static boolean DBG = false;

	public static void d(String tag, String msg) {
		if (DBG) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable e) {
		if (DBG) {
			Log.d(tag, msg, e);
		}
	}

	public static void e(String tag, String msg) {
		if (DBG) {
			Log.e(tag, msg);
		}
	}
}
