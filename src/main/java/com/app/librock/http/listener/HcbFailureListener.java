/*
 * Callback run when a request fails, given its key, value and error details.
 */
package com.app.librock.http.listener;

/**
 * @description . 请求失败
 */
public interface HcbFailureListener {
	void onFailureHcb(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable);
}
