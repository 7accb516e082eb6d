/*
 * Async callback that only logs: each JSON result is written at error level under the tag httpLog,
 * after a dashed divider line.
 */
package com.pelvetec.xyj.test;

import android.content.Context;

import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.L;

import org.json.JSONObject;

public class HttpCallBack extends  AsyncCallBack{

	private String TAG = "httpLog";
	public HttpCallBack(Context context) {
		super(context);
	}

	@Override
	protected void resultCallBack(JSONObject result) {
		L.e(TAG, "-----------------------------------------------------------");
		L.e(TAG, result.toString());
	}

}
