/*
 * Turns HTTP failures and server-reported errors into short toast messages, and does nothing when
 * the context is null.
 */
package com.app.librock.http;

import android.content.Context;

import com.app.librock.R;
import com.pelvetec.xyj.utils.Tshow;

/**
 * @description . http 请求发生错误时返回提示
 */
public class ErrorCallBack {
	
	/**
	 * http 错误状态响应
	 * @param context
	 * @param statusCode
	 * @param responseString
	 * @param throwable
	 */
	public static void processError(Context context, int statusCode,
			String responseString, Throwable throwable) {
		if(context == null)
			return;
		// Only 400, 403, 404 and 500 have dedicated messages. Every other code, including the 0
		// used for local parse failures, goes to default.
		switch (statusCode) {
		case 400:
			Tshow.showShort(context,context.getString(R.string.r_error_call_back_param_error));
			break;
		case 403:
			Tshow.showShort(context,context.getString(R.string.r_error_call_back_no_permission));
			break;
		case 404:
			Tshow.showShort(context,context.getString(R.string.r_error_call_back_no_param));
			break;
		case 500:
			Tshow.showShort(context,context.getString(R.string.r_error_call_back_server_error));
			break;
		default:
			// Appends the code and the body, e.g. status 0 with body "JsonSyntaxException" shows
			// the prefix followed by "0 - JsonSyntaxException".
			Tshow.showShort(context,context.getString(R.string.r_error_call_back_no_error)
					+ statusCode + " - " + responseString);
			break;
		}
	}

	/**
	 * 服务器返回的错误: 显示它的信息, 没有信息时显示错误码
	 */
	public static void processExc(int errorCode, String errorMessage, Context context) {
		if (context == null)
			return;
		// A null or empty message falls back to the prefix plus the code, e.g. code 12 shows the
		// prefix followed by "12".
		Tshow.showShort(context, errorMessage != null && errorMessage.length() > 0
				? errorMessage : context.getString(R.string.r_error_call_back_no_error) + errorCode);
	}

}
