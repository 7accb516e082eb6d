/*
 * Applies one fixed set of WebView settings: JavaScript on, default caching, form data saved but
 * passwords not, pinch zoom without on-screen controls, and pages fitted to the screen width. init
 * then installs a custom chrome client. Through setWebViewClient, it also installs a client that
 * logs each link before the WebView loads it.
 */
package com.pelvetec.xyj.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvetec.xyj.common.cusview.CusWebViewChromeClient;

public class WebViewInitTool {

	@SuppressLint("SetJavaScriptEnabled")
	public static void init(Activity content, WebView webview) {
		WebSettings ws = webview.getSettings();

		// 是否使用缓存--webkit加载
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setJavaScriptEnabled(true);

		// 保存表单内容数据
		ws.setSaveFormData(true);
		ws.setSavePassword(false);

		// 是否自动加载图片
		ws.setLoadsImagesAutomatically(true); // 设置为true会使网页自动打开全部图片

		// With multiple windows enabled, new-window requests go to the chrome client set below
		// instead of loading in place.
		ws.setSupportMultipleWindows(true); // 支持多窗口切换

		ws.setLightTouchEnabled(true);

		// 设置缩放
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		ws.setDisplayZoomControls(false); // 设置隐藏缩放控件

		// 滚动条覆盖在内容区域内
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// 设置默认编码--gbk or utf-8
		ws.setDefaultTextEncodingName("utf-8");
	
		// 页面内容自动缩放**
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Together with overview mode, the page uses its own viewport width and starts zoomed out
		// to fit the screen.
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		// 允许JS自动打开新窗口
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		// 自定义的WebChromeClient
		webview.setWebChromeClient(new CusWebViewChromeClient(content));
		setWebViewClient(webview);
	}

	public static void setWebViewClient(WebView webview) {
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				String authUrl = "http://www.baidu.com";
				if (authUrl.startsWith("http") && authUrl.endsWith("com")) {
					L.e("wvlog", "检证成功，接下来自己看着办");
				}
				L.e("wvlog",url);
				// Returning false lets the WebView follow the link itself after the URL is
				// logged.
				return false;
			}
		});
	}
}
