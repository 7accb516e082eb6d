/*
 * Response handler for JSON requests made through android-async-http. It shows a Loading dialog
 * between onStart and onFinish and passes a successful JSON object to resultCallBack. For each
 * failure type it reports the error through ErrorCallBack and then calls failureCallBack.
 * Subclasses override the hook methods and can also change the dialog's text and whether it can be
 * cancelled.
 */
package com.pelvetec.xyj.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.app.librock.http.ErrorCallBack;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.pelvetec.xyj.R;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 旧版请求回调: 请求期间显示加载框 (getLoadingMsg 为空时不显示), 成功时把返回的 JSON 对象交给 resultCallBack,
 * 失败时提示错误
 */
public class AsyncCallBack extends JsonHttpResponseHandler {
	protected Context context;
	private boolean isShowLoading = true;
	/**
	 * Set only when onStart actually showed a dialog. onFinish clears it, so a handler reused for
	 * another request starts clean.
	 */
	private Loading loading;

	public AsyncCallBack(Context context) {
		this(context, true);
	}

	public AsyncCallBack(Context context, boolean isShowLoading) {
		this.context = context;
		this.isShowLoading = isShowLoading;
	}

	/**
	 * 请求成功, result 为服务器返回的对象
	 */
	protected void resultCallBack(JSONObject result) {
	}

	/**
	 * 请求失败, 在错误提示之后调用
	 */
	protected void failureCallBack() {
	}

	/**
	 * 加载框文字
	 */
	public String getLoadingMsg() {
		return context.getString(R.string.loading_tip);
	}

	/**
	 * 加载框是否可取消
	 */
	public boolean isCancelable() {
		// Defaults to false, so the dialog cannot be cancelled while the request runs unless a
		// subclass returns true.
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		String msg = getLoadingMsg();
		// No dialog is shown when loading is off, when the message is empty, when the context is
		// not an Activity, or when the Activity is finishing. A subclass can return an empty
		// message to skip the dialog.
		if (isShowLoading && !TextUtils.isEmpty(msg) && context instanceof Activity
				&& !((Activity) context).isFinishing()) {
			loading = Loading.getLoadingObj(context, msg, isCancelable());
			Loading.loadingShow(loading);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Runs after both success and failure, so the dialog is always dismissed when one was
		// shown.
		if (loading != null) {
			Loading.dismissLoading(context, loading);
			loading = null;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Only JSON object answers reach resultCallBack. A JSON array answer is not passed on by
		// this class.
		resultCallBack(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// A null error body is passed on as an empty string. The error is reported before
		// failureCallBack runs, in the same order in all three overloads.
		ErrorCallBack.processError(context, statusCode, errorResponse == null ? "" : errorResponse.toString(), throwable);
		failureCallBack();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		ErrorCallBack.processError(context, statusCode, errorResponse == null ? "" : errorResponse.toString(), throwable);
		failureCallBack();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		ErrorCallBack.processError(context, statusCode, responseString, throwable);
		failureCallBack();
	}
}
