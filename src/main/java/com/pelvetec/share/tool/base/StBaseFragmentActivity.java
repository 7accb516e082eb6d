/*
 * Activity base holding the title bar fragment given to setTbf. Bar lookups and title changes go
 * to that fragment, and they give null or do nothing while none is set.
 */
package com.pelvetec.share.tool.base;

import android.content.Context;

import com.app.librock.base.RlBaseFragmentActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.utils.ConnectUtil;

/**
 * Activity 基类, 持有标题栏 Fragment
 */
public class StBaseFragmentActivity extends RlBaseFragmentActivity {

	private StTitleBarFrag tbf = null;

	public void setTbf(StTitleBarFrag tbf) {
		this.tbf = tbf;
	}

	public StTitleBarFrag getTbf() {
		return tbf;
	}

	/**
	 * 标题栏里的 View (标题栏视图建好之后, 即 onStart 之后)
	 */
	public <T extends Object> T getBarViewObj(int vId) {
		// The explicit <T> passes the caller's type on to the fragment's generic lookup.
		return tbf == null ? null : tbf.<T>getViewObj(vId);
	}

	/**
	 * 旧版请求 (ConnectUtil)
	 */
	public RequestHandle postRequest(Context context, String relativeUrl, RequestParams params,
			JsonHttpResponseHandler handler) {
		return ConnectUtil.postRequest(context, relativeUrl, params, handler);
	}

	public void setTitleValue(String title) {
		if (tbf != null)
			tbf.setTitleValue(title);
	}
}
