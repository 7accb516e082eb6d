/*
 * Looks up a resource id by name and type in the calling app's package; getIdentifier returns 0
 * when none matches.
 */
package com.td.macaupay.sdk.tools;

import android.content.Context;

/**
 * 按名称查找宿主应用的资源 id（layout、id、string、drawable）
 */
public class M {
	public static int findIdByName(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
