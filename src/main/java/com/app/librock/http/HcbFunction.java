/*
 * Callback base for a request's lifecycle in which only successFn must be implemented; the other
 * hooks do nothing by default.
 */
package com.app.librock.http;

/**
 * @description . http 回调方法类
 */
public abstract class HcbFunction <T extends Object>{
	public void startFn() { // 请求开始

	}

	public void progressFn(long bytesWritten, long totalSize) {// 正在请求
	}

	public abstract void successFn(String keyStr,Object valueObj,T objData); // 请求成功

	public void failureFn(String keyStr,Object valueObj,int statusCode,
			String responseString, Throwable throwable) { // 请求失败

	}

	public void finishFn() {// 请求结束

	}
	
	/**
	 * 直接把调用类的实现的接口赋值给处理类
	 * @param mSuccess
	 * @param mFailure
	 */
	public void setListener(HcbBaseSuccessListener mSuccess,HcbBaseFailureListener mFailure){}

	/**
	 * These interfaces declare no methods, and setListener ignores its arguments.
	 */
	public interface HcbBaseSuccessListener
	{
	}

	public interface HcbBaseFailureListener {
	}

}
