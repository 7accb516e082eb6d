/*
 * Opens the system dial screen with a number filled in, reporting false instead of throwing when
 * it cannot.
 */
package com.app.librock.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * @description . 调用系统界面
 */
public class ActionIntentUtils {

	/**
	 * 打开拨号界面, 号码为空或没有拨号程序时返回 false
	 */
	public static boolean callPhone(Context context, String phone) {
		if (TextUtils.isEmpty(phone))
			return false;
		// ACTION_DIAL only fills in the number, so the user still presses call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets a non-Activity context, such as the application, start the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}
}
