/*
 * Gathers device and app facts and builds common request values: the package version from
 * PackageManager, screen size from display metrics, a millisecond timestamp, the model, a device
 * id, and an MD5 signature over a parameter map. All methods are static and keep no state. The
 * version helpers and getIMEI catch lookup failures and return 0 or an empty string instead, and
 * getSign returns an empty string if hashing fails.
 */
package com.pelvetec.share.tool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelvetec.share.tool.base.StBaseApplication;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 设备与应用信息, 以及请求的公共参数(ts, token, version, mn, imei, sign)
 */
public class DetectTool {

	/**
	 * Looks up this app's own package with flags 0. It returns null only when
	 * NameNotFoundException is thrown, and the callers turn that into 0 or an empty string.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionCodeName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/**
	 * 当前应用的版本名
	 */
	public static String getVersionName() {
		// Takes the context from StBaseApplication.getInstance(), so callers need no Context of
		// their own.
		return getVersionCodeName(StBaseApplication.getInstance());
	}

	public static int getResolutionX(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getResolutionY(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 时间戳(毫秒)
	 */
	public static String getTS() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 登录前没有令牌, 为空串
	 */
	public static String getToken() {
		return "";
	}

	/**
	 * 机型
	 */
	public static String getType() {
		return Build.MODEL;
	}

	/**
	 * 设备号: 读不到 IMEI 时用 ANDROID_ID
	 */
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			// 没有权限或没有电话模块
		}
		// id is still null here when getDeviceId returned null or threw, for example without the
		// phone permission. ANDROID_ID is used then, and an empty string if both are null.
		if (id == null)
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 按键排序后 key=value&... 的 MD5
	 */
	public static String getSign(HashMap<String, String> param) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap sorts keys in natural string order, so {b=2, a=1} becomes "a=1&b=2" whatever
		// order the HashMap iterates in. A null value is appended as the text null.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(param).entrySet()) {
			if (sb.length() > 0)
				sb.append("&");
			sb.append(e.getKey()).append("=").append(e.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
