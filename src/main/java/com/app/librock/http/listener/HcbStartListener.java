/*
 * Callback run when a request starts, given the request's key and value.
 */
package com.app.librock.http.listener;

/**
 * @description . 请求开始
 */
public interface HcbStartListener {
	void onStarHcb(String keyStr, Object valueObj);
}
