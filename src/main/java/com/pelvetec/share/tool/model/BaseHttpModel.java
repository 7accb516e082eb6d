package com.pelvetec.share.tool.model;

import android.content.Context;

import com.pelvetec.share.tool.http.TextAsyncCallBack;

import java.util.List;

/**
 * Root of the JSON models: an error code (0 means success) with its message.
 */
public class BaseHttpModel {
	private int errorCode;
	private String errorMessage;

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * True when the answer carries no error; otherwise the listener, if any, hears of it.
	 */
	public boolean isStateCode(Context mContext, TextAsyncCallBack.OrderCancelListener listener,
							   String getNameStr, Object valueObj) {
		if (errorCode == 0)
			return true;
		if (listener != null)
			listener.orderCancel(getNameStr, valueObj, errorMessage);
		return false;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
