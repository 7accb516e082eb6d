/*
 * Callback run when a request ends, given the request's key and value.
 */
package com.app.librock.http.listener;

/**
 * @description . 请求结束
 */
public interface HcbFinishListener {
	void onFinishHcb(String keyStr, Object valueObj);
}
