/*
 * Callback given a key, a value and a parsed result of type T.
 */
package com.pelvetec.share.tool.http;

/**
 * 请求成功后收到解析好的对象
 */
public abstract class SuccessCallBack<T> {
	public abstract void successCallBackFn(String keyStr, Object valueObj, T obj);
}
