/*
 * Callback reporting how many bytes of a request are written out of totalSize.
 */
package com.app.librock.http.listener;

/**
 * @description . 请求进度
 */
public interface HcbProgressListener {
	void onProgressHcb(String keyStr, Object valueObj, long bytesWritten, long totalSize);
}
