/*
 * Computes MD5 over a string's UTF-8 bytes and returns the 16-byte digest as 32 hex digits;
 * getMD5Str2 only upper-cases getMD5Str's result.
 */
package com.td.macaupay.sdk.util;

import java.security.MessageDigest;

/**
 * MD5 摘要：getMD5Str 为小写十六进制（请求与订单签名），getMD5Str2 为大写十六进制（响应验签）
 */
public class MD5Util {

	public static String getMD5Str(String str) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Masking lifts a negative byte into 0..255, so %02x gives two digits, e.g. -1
				// prints as ff and 10 as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getMD5Str2(String str) {
		return getMD5Str(str).toUpperCase();
	}
}
