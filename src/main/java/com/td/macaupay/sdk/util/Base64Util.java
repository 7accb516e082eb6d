/*
 * Base64-encodes bytes with the DEFAULT flags, which put line breaks in the output.
 */
package com.td.macaupay.sdk.util;

import android.util.Base64;

/**
 * Base64 编码（按 76 字符换行，调用方再去掉换行）
 */
public class Base64Util {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
