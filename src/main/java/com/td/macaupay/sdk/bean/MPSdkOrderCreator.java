/*
 * Builds the payment order string. The order becomes JSON in data and its MD5 goes in sign, then
 * this object is turned to JSON and Base64-encoded on one line.
 */
package com.td.macaupay.sdk.bean;

import android.util.Base64;

import com.google.gson.Gson;
import com.td.macaupay.sdk.util.MD5Util;

/**
 * 支付單串：data 為訂單 JSON，sign 為其 MD5；整體 JSON 再做 Base64
 */
public class MPSdkOrderCreator {
	/**
	 * Gson writes these as the two keys of the outer JSON, and each call to createOrderJson
	 * overwrites them.
	 */
	public String data;
	public String sign;

	public String createOrderJson(MPOrder order) {
		Gson gson = new Gson();
		data = gson.toJson(order);
		sign = MD5Util.getMD5Str(data);
		try {
			return Base64.encodeToString(gson.toJson(this).getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
