/*
 * A lazily created single instance. getInstance is synchronized so every thread gets the same
 * object, and the context argument is not kept.
 */
package com.td.macaupay.sdk.tools;

import android.content.Context;

/**
 * 单例，登录界面持有
 */
public class LSP {
	private static LSP instance;

	private LSP() {
	}

	public static synchronized LSP getInstance(Context context) {
		if (instance == null) {
			instance = new LSP();
		}
		return instance;
	}
}
