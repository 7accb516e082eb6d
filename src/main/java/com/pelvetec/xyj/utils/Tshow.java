package com.pelvetec.xyj.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 显示工具类，将Context 当做参数
 */
public class Tshow {

	/**
	 * 是否显示Toast
	 */
	public static boolean isShow = true;
	/**
	 * One shared Toast is reused, so a new message replaces the one on screen instead of queuing
	 * behind it.
	 */
	public static Toast mToast = null;

	private Tshow() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 显示信息的主要方法
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void showToasts(Context context, Object message, int duration) {
		String mMessage = "";
		// An Integer is treated as a string resource id. Any other type shows empty text.
		if (message instanceof CharSequence || message instanceof String) {
			mMessage = message.toString();
		} else if (message instanceof Integer) {
			mMessage = context.getString((Integer) message);
		}
		if (mToast == null) {
			// The Toast keeps the context from the first call; later calls change only its text
			// and duration.
			mToast = Toast.makeText(context, mMessage, duration);
		} else {
			mToast.setText(mMessage);
			mToast.setDuration(duration);
		}
		mToast.show();

	}

	/**
	 * 显示短时间的Toast
	 * 
	 * @param context
	 * @param message
	 */
	public static void showShort(Context context, CharSequence message) {
		// When isShow is false, every helper below shows nothing. Only a direct call to showToasts
		// ignores the flag.
		if (isShow)
			showToasts(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示短时间的Toast
	 *
	 * @param context
	 * @param message
	 */
	public static void showShort(Context context, int message) {
		if (isShow)
			showToasts(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示长时间的Toast
	 *
	 * @param context
	 * @param message
	 */
	public static void showLong(Context context, CharSequence message) {
		if (isShow)
			showToasts(context, message, Toast.LENGTH_LONG);
	}

	/**
	 * 显示长时间的Toast
	 *
	 * @param context
	 * @param message
	 */
	public static void showLong(Context context, int message) {
		if (isShow)
			showToasts(context, message, Toast.LENGTH_LONG);
	}

	/**
	 * 按指定时长显示Toast
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, CharSequence message, int duration) {
		if (isShow)
			showToasts(context, message, duration);
	}

	/**
	 * 按指定时长显示Toast
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, int message, int duration) {
		if (isShow)
			showToasts(context, message, duration);
	}
}
