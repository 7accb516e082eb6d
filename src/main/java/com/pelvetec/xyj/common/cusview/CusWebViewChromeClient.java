/*
 * Turns JavaScript alert dialogs in a WebView into short toasts on the given activity.
 */
package com.pelvetec.xyj.common.cusview;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.pelvetec.xyj.utils.BasicTool;

public class CusWebViewChromeClient extends WebChromeClient {
	
	private Activity activity = null;
	
	public CusWebViewChromeClient(Activity content) {
		activity = content;
	}
	
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    	// A message rejected by BasicTool.isNotEmpty, or one that trims to undefined, shows
    	// nothing. Confirming and returning true lets the script go on with no default dialog.
    	if(BasicTool.isNotEmpty(message) && !"undefined".equals(message.trim())){
    		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    	}
    	result.confirm();
    	return true;
    }
}
