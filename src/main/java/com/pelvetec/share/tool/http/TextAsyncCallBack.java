/*
 * Turns a loopj HTTP response into text, checks it against the shared BaseHttpModel status fields,
 * and hands the result to whichever listeners the caller has set. The JSONObject, JSONArray and
 * String success forms all end in finishCallBackStr, which parses the text twice with Gson: once
 * as BaseHttpModel to decide success, then as classOfT for the success callback. Network failures
 * and JSON parse errors both meet in filureCallBackFn. getNameStr and valueObj are fixed at
 * construction and passed to every listener, so one listener can tell several requests apart. A
 * listener set after an event has fired misses that event.
 */
package com.pelvetec.share.tool.http;

import android.content.Context;

import com.app.librock.http.ErrorCallBack;
import com.app.librock.util.L;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.pelvetec.share.tool.model.BaseHttpModel;
import com.pelvetec.share.tool.utils.BasicTool;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将返回的文本解析为指定类型并分发到各回调
 */
public class TextAsyncCallBack<T> extends JsonHttpResponseHandler {

	private String TAG = TextAsyncCallBack.class.getSimpleName();
	private Class<T> classOfT = null;
	private boolean isShowToast = true;// 是否显示默认处理错误信息
	private Context mContext = null;
	private Object valueObj = null;
	private String getNameStr = "";
	private SuccessCallBack<T> mSuccessCallBack = null;
	private OrderCancelListener mOrderCancelListener = null;
	private FailureHttpCallBackListener mFailureHttpCallBackListener = null;
	private ProgressHttpCallBackListener mProgressHttpCallBackListener = null;
	private StartAndFinishHttpCallBackListener mStartAndFinishHttpCallBackListener = null;
	/**
	 * Status of the last success callback. It is kept so that a JSON parse error inside
	 * finishCallBackStr can pass it on to the failure path. It stays 0 until a success arrives.
	 */
	private int mSuccessStatusCode = 0;

	public TextAsyncCallBack(Context mContext, Class<T> classOfT,
							 String getNameStr, Object valueObj) {
		this.mContext = mContext;
		this.classOfT = classOfT;
		this.getNameStr = getNameStr;
		this.valueObj = valueObj;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (mStartAndFinishHttpCallBackListener != null)
			mStartAndFinishHttpCallBackListener.onHttpCallBackFinish(getNameStr,
					valueObj);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mStartAndFinishHttpCallBackListener != null)
			mStartAndFinishHttpCallBackListener.onHttpCallBackStart(getNameStr, valueObj);
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		super.onProgress(bytesWritten, totalSize);
		if (mProgressHttpCallBackListener != null)
			mProgressHttpCallBackListener.onProgress(getNameStr, valueObj,
					(int) bytesWritten, (int) totalSize);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
						  String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		filureCallBackFn(statusCode, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
						  Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// A null error body becomes an empty string, so this overload never passes null text to
		// filureCallBackFn.
		filureCallBackFn(statusCode, errorResponse == null ? ""
				: errorResponse.toString(), throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
						  Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		filureCallBackFn(statusCode, errorResponse == null ? ""
				: errorResponse.toString(), throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		// Stored before parsing, so a JsonSyntaxException raised in finishCallBackStr is reported
		// with this status, for example 200.
		mSuccessStatusCode = statusCode;
		// A null body is only logged, and no listener is told, not even the failure one.
		if (response == null)
			L.e(TAG, "========返回来的JSONArray为空===========");
		else {
			finishCallBackStr(response.toString());
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
						  JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		mSuccessStatusCode = statusCode;
		if (response == null)
			L.e(TAG, "========返回来的JSONObject为空===========");
		else {
			finishCallBackStr(response.toString());
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
						  String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		mSuccessStatusCode = statusCode;
		finishCallBackStr(responseString);
	}

	private void finishCallBackStr(String responseString) {
		// Text that BasicTool.isNotEmpty rejects is logged and dropped, so the success callback
		// does not run for it.
		if (!BasicTool.isNotEmpty(responseString))
			L.e(TAG, "========返回来的字符串为空===========");
		else {
			L.hv(getNameStr + "======" + responseString);
			try {
				// Without a success callback nothing is parsed, so a malformed body is not
				// reported either.
				if (mSuccessCallBack != null) {
					Gson mGson = new Gson();
					// The first pass reads only the shared status fields. isStateCode also
					// receives the order-cancel listener and the request identity, and it decides
					// whether the body counts as a success.
					BaseHttpModel bhm = mGson.fromJson(responseString,
							BaseHttpModel.class);
					if (bhm.isStateCode(mContext, mOrderCancelListener,
							getNameStr, valueObj)) {
						// 走到正确的回调
						mSuccessCallBack.successCallBackFn(
								getNameStr,
								valueObj,
								mGson.fromJson(responseString, classOfT));
					} else {
						// A rejected status only shows the server's error code and message, and
						// only when isShowToast is set. The failure listener is not called on this
						// path.
						if (isShowToast)
							ErrorCallBack.processExc(bhm.getErrorCode(),
									bhm.getErrorMessage(), mContext);
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				L.e(TAG,
						"========解释返回对象出错========JsonSyntaxException========");
				// A body that Gson cannot read as either model goes to the failure path with the
				// stored success status code.
				filureCallBackFn(mSuccessStatusCode, responseString, e);
			}
		}
	}

	public String getGetNameStr() {
		return getNameStr;
	}

	private void filureCallBackFn(int statusCode, String responseString,
								  Throwable throwable) {
		// The failure listener runs before the default error handling, whatever the value of
		// isShowToast.
		if (mFailureHttpCallBackListener != null)
			mFailureHttpCallBackListener.failureHttpCallBack(getNameStr,
					valueObj, statusCode, responseString, throwable);
		if (isShowToast) {
			ErrorCallBack.processError(mContext, statusCode, responseString,
					throwable);
		}
	}

	public void setmFailureHttpCallBackListener(
			FailureHttpCallBackListener mFailureHttpCallBack) {
		this.mFailureHttpCallBackListener = mFailureHttpCallBack;
	}

	public void setmSuccessCallBack(
			SuccessCallBack<T> mSuccessCallBack) {
		this.mSuccessCallBack = mSuccessCallBack;
	}

	public void setmOrderCancelListener(
			OrderCancelListener mOrderCancelListener) {
		this.mOrderCancelListener = mOrderCancelListener;
	}

	public void setmProgressHttpCallBackListener(
			ProgressHttpCallBackListener mProgressHttpCallBackListener) {
		this.mProgressHttpCallBackListener = mProgressHttpCallBackListener;
	}

	public void setmStartAndFinishHttpCallBackListener(
			StartAndFinishHttpCallBackListener mStartAndFinishHttpCallBackListener) {
		this.mStartAndFinishHttpCallBackListener = mStartAndFinishHttpCallBackListener;
	}

	/**
	 * 开始和结束访问网络
	 */
	public interface StartAndFinishHttpCallBackListener {
		public void onHttpCallBackStart(String getNameStr, Object valueObj);

		public void onHttpCallBackFinish(String getNameStr, Object valueObj);
	}

	/**
	 * 当前网络请求的进度
	 */
	public interface ProgressHttpCallBackListener {
		public void onProgress(String getNameStr, Object valueObj,
				int bytesWritten, int totalSize);
	}

	/**
	 * 订单取消时候的回调
	 */
	public interface OrderCancelListener {
		public void orderCancel(String getNameStr, Object valueObj,
				String errorMessage);
	}

	/**
	 * 网络访问失败回调
	 */
	public interface FailureHttpCallBackListener {
		public void failureHttpCallBack(String getNameStr, Object valueObj,
				int statusCode, String responseString, Throwable throwable);
	}

}
