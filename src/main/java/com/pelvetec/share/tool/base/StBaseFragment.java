/*
 * Fragment base that adds a POST request passed straight to ConnectUtil and a view lookup that
 * returns any type.
 */
package com.pelvetec.share.tool.base;

import android.content.Context;
import android.view.View;

import com.app.librock.base.RlBaseFragment;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.utils.ConnectUtil;

/**
 * Fragment 基类
 */
public class StBaseFragment extends RlBaseFragment {

	/**
	 * 旧版请求 (ConnectUtil)
	 */
	public RequestHandle postRequest(Context context, String relativeUrl, RequestParams params,
			JsonHttpResponseHandler handler) {
		return ConnectUtil.postRequest(context, relativeUrl, params, handler);
	}

	/**
	 * parent 里的 View
	 */
	@SuppressWarnings("unchecked")
	public <T extends Object> T getViewObj(View parent, int vId) {
		// The cast is unchecked: a wrong T fails only where the result is used, and a missing id
		// gives null.
		return (T) parent.findViewById(vId);
	}
}
