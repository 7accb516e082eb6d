/*
 * Response handler that turns each request's lifecycle events into callbacks tagged with a
 * caller-chosen key and value, and parses successful bodies with Gson into the class given at
 * construction. Every success overload funnels into finishCallBackStr and every failure overload
 * into failureCallBackFn, which also shows a toast through ErrorCallBack. Receivers are an
 * HcbFunction set through setmFunction and up to five listener interfaces, set one by one or all
 * at once through setAllListener. For each event the HcbFunction runs first, except on success,
 * where the listener runs first.
 */
package com.app.librock.http;

import android.content.Context;
import android.text.TextUtils;

import com.app.librock.http.listener.HcbFailureListener;
import com.app.librock.http.listener.HcbFinishListener;
import com.app.librock.http.listener.HcbProgressListener;
import com.app.librock.http.listener.HcbStartListener;
import com.app.librock.http.listener.HcbSuccessListener;
import com.app.librock.util.L;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description . http 回调处理类
 */
public class TestAsyncCallBack<T extends Object> extends JsonHttpResponseHandler {
	/**
	 * Used only for the error toast. When it is null the failure callbacks still run, but no toast
	 * is shown.
	 */
	private Context mContext;
	// 子线程监听的接口
	private HcbSuccessListener mSuccessListener = null;
	private HcbFailureListener mFailureListener = null;
	private HcbProgressListener mProgressListener = null;
	private HcbStartListener mStartListener = null;
	private HcbFinishListener mFinishListener = null;
	// 当前线程的 方法
	private HcbFunction<T> mFunction = null;
	/**
	 * keyStr and valueObj are passed back unchanged with every callback, so one receiver can tell
	 * requests apart.
	 */
	private String keyStr = "";
	private Object valueObj = "";
	//用于解析方法
	private Class<T> classOfT;

	public TestAsyncCallBack(Context mContext,String keyStr,Object valueObj,Class<T> classOfT) {
		this.mContext = mContext;
		this.keyStr = keyStr;
		this.valueObj = valueObj;
		this.classOfT = classOfT;
	}

	/**
	 * 请求开始
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The HcbFunction hook runs before the listener, and both are optional.
		if (mFunction != null)
			mFunction.startFn();
		if(mStartListener != null){
			mStartListener.onStarHcb(keyStr,valueObj);
		}
	}

	/**
	 * 请求过程
	 */
	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		super.onProgress(bytesWritten, totalSize);
		if (mFunction != null)
			mFunction.progressFn(bytesWritten, totalSize);
		if(mProgressListener != null){
			mProgressListener.onProgressHcb(keyStr,valueObj, bytesWritten, totalSize);
		}
	}

	/**
	 * 请求完毕
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		// The library calls this overload when the body is not a JSON object or array, and it is
		// handled like any other success body.
		super.onSuccess(statusCode, headers, responseString);
		finishCallBackStr(responseString);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// A null body ends here with only a log line: neither success nor failure callbacks run.
		if (response == null) {
			L.hv(keyStr + "========返回来的JSONObject为空===========");
			return;
		}
		finishCallBackStr(response.toString());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		if (response == null) {
			L.hv(keyStr + "========返回来的JSONArray为空===========");
			return;
		}
		finishCallBackStr(response.toString());
	}

	/**
	 * 请求出错回调
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		// A missing error body becomes an empty string.
		super.onFailure(statusCode, headers, throwable, errorResponse);
		 failureCallBackFn(statusCode,
		 (errorResponse == null ? "" : errorResponse.toString()),throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		 failureCallBackFn(statusCode,
		 (errorResponse == null ? "" : errorResponse.toString()),throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		failureCallBackFn(statusCode, responseString, throwable);
	}

	/**
	 * 请求结束
	 */
	@Override
	public void onFinish() {
		// Runs after success or failure has been handled, and again calls the HcbFunction first
		// and then the listener.
		super.onFinish();
		if (mFunction != null)
			mFunction.finishFn();
		if(mFinishListener != null){
			mFinishListener.onFinishHcb(keyStr,valueObj);
		}

	}

	/**
	 * 请求失败
	 */
	public void failureCallBackFn(int statusCode, 
			String responseString, Throwable throwable) {
		// The receivers run before the toast, so a failure callback that throws prevents the
		// toast.
		if (mFunction != null)
			mFunction.failureFn(keyStr,valueObj,statusCode, responseString, throwable);
		if(mFailureListener != null){
			mFailureListener.onFailureHcb(keyStr,valueObj,statusCode, responseString, throwable);
		}
		ErrorCallBack.processError(mContext, statusCode, responseString,
				throwable);
	}

	/**
	 * 成功执行返回对象
	 */
	public void finishCallBackStr(String responseString) {
		// 主要返回来的数据不是对象就是LIST对象
		if (TextUtils.isEmpty(responseString)) {
			L.hv(keyStr+"========返回来的字符串为空===========");
			// An empty or null body counts as a failure with status 0, so ErrorCallBack shows its
			// default message followed by "0 - " and this text.
			failureCallBackFn(0, "返回来的字符串为空", null);
			return;
		} 
		L.hv(keyStr+"======" + responseString);
		try {
			Gson mGson = new Gson();
			// Gson builds an instance of classOfT, and fields absent from the JSON keep their
			// default values.
			T objData = mGson.fromJson(responseString, classOfT);
			// Both success receivers sit inside the try. An exception thrown by either one is
			// therefore caught below and reported as a failure, possibly after the listener has
			// already received the success.
			if(mSuccessListener != null){
				mSuccessListener.onSuccessHcb(keyStr,valueObj,objData);
			}
			if (mFunction != null)
				mFunction.successFn(keyStr,valueObj,objData);
		}  catch (ClassCastException e) {
			e.printStackTrace();
			L.hv(keyStr+"========解释返回对象出错========ClassCastException========");
			failureCallBackFn(0, "ClassCastException", null);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			L.hv(keyStr+"========解释返回对象出错========JsonSyntaxException========");
			failureCallBackFn(0, "JsonSyntaxException", null);
		} catch (Exception e) {
			e.printStackTrace();
			L.hv(keyStr+"========解释返回对象出错========Exception========");
			failureCallBackFn(0, "Exception", null);
		}
	}

	public void setmFunction(HcbFunction<T> mFunction) {
		this.mFunction = mFunction;
	}
	
	public void setmSuccessListener(HcbSuccessListener mSuccessListener) {
		this.mSuccessListener = mSuccessListener;
	}

	public void setmFailureListener(HcbFailureListener mFailureListener) {
		this.mFailureListener = mFailureListener;
	}

	public void setmProgressListener(HcbProgressListener mProgressListener) {
		this.mProgressListener = mProgressListener;
	}

	public void setmStartListener(HcbStartListener mStartListener) {
		this.mStartListener = mStartListener;
	}

	public void setmFinishListener(HcbFinishListener mFinishListener) {
		this.mFinishListener = mFinishListener;
	}
	
	/**
	 * 根据调用类接口，把子线程处理的回调接口对象赋值
	 * @param objListener
	 */
	public void setAllListener(Object objListener){
		// The argument's static type is Object, so these calls resolve to the instanceof-checked
		// overloads below, not the typed setters.
		setmSuccessListener(objListener);
		setmFailureListener(objListener);
		setmProgressListener(objListener);
		setmStartListener(objListener);
		setmFinishListener(objListener);
	}

	public void setmSuccessListener(Object objListener) {
		// If the object does not implement the interface, the listener already set is left
		// unchanged.
		if(objListener instanceof HcbSuccessListener)
			this.mSuccessListener = (HcbSuccessListener)objListener;
	}

	public void setmFailureListener(Object objListener) {
		if(objListener instanceof HcbFailureListener)
			this.mFailureListener = (HcbFailureListener)objListener;
	}

	public void setmProgressListener(Object objListener) {
		if(objListener instanceof HcbProgressListener)
			this.mProgressListener = (HcbProgressListener)objListener;
	}

	public void setmStartListener(Object objListener) {
		if(objListener instanceof HcbStartListener)
			this.mStartListener = (HcbStartListener)objListener;
	}

	public void setmFinishListener(Object objListener) {
		if(objListener instanceof HcbFinishListener)
			this.mFinishListener = (HcbFinishListener)objListener;
	}
	
	public String getKeyStr(){
		return keyStr;
	}
}
