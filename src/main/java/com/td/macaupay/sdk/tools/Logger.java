/*
 * Writes logs under one tag, "MPSDK" until init changes it, and prints JSON bodies with a
 * two-space indent. init also returns the shared Settings object for chained changes.
 */
package com.td.macaupay.sdk.tools;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志输出：普通文本与 JSON 响应体（能解析时按缩进打印）
 */
public class Logger {

	private static String tag = "MPSDK";
	private static final Settings settings = new Settings();

	public static class Settings {
		int methodCount = 2;
		boolean showThreadInfo = true;

		public Settings setMethodCount(int count) {
			methodCount = count;
			return this;
		}

		public Settings hideThreadInfo() {
			showThreadInfo = false;
			return this;
		}
	}

	public static Settings init(String tag) {
		Logger.tag = tag;
		return settings;
	}

	public static void d(String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * t is a label put in front of the message, not the log tag.
	 */
	public static void d(String t, String msg) {
		Log.d(tag, t + " " + msg);
	}

	public static void i(String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String t, String msg) {
		Log.e(tag, t + " " + msg);
	}

	public static void json(byte[] body) {
		json("", body);
	}

	public static void json(String t, byte[] body) {
		if (body == null) {
			d(t, "null");
			return;
		}
		// The bytes are decoded with the platform default charset.
		String s = new String(body).trim();
		try {
			// A body starting with [ is parsed as an array and anything else as an object. If
			// parsing fails, s keeps the trimmed text.
			s = s.startsWith("[") ? new JSONArray(s).toString(2) : new JSONObject(s).toString(2);
		} catch (Exception e) {
			// not JSON: printed as it came
		}
		d(t, s);
	}
}
