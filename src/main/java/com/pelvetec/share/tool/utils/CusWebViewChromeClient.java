/*
 * Replaces JavaScript alert boxes in a WebView with short toasts shown on the given activity.
 */
package com.pelvetec.share.tool.utils;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public class CusWebViewChromeClient extends WebChromeClient {
	
	private Activity activity = null;

	public CusWebViewChromeClient(Activity content) {
		super();
		this.activity = content;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Messages that fail BasicTool.isNotEmpty, or that are the literal text undefined after
		// trimming, are dropped silently, but the alert is still confirmed.
		if(BasicTool.isNotEmpty(message)&&!"undefined".equals(message.trim())){
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
		// Confirming and returning true marks the alert as handled, so no default dialog appears
		// and page script resumes.
		result.confirm();
		return true;
	}
	
}
