/*
 * Reads the channel name from the app's own manifest meta-data, returning any stored value as
 * text.
 */
package com.app.librock.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * @description . 渠道号: 清单 meta-data UMENG_CHANNEL 的值, 没有时为空串
 */
public class ChannelUtil {
	private static final String CHANNEL_KEY = "UMENG_CHANNEL";

	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Both checks are needed: metaData is null when the manifest declares no meta-data,
			// and get returns null when the key is absent.
			if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null)
				return info.metaData.get(CHANNEL_KEY).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
