/*
 * Configures WebViews for in-app pages and builds HTML wrappers for the content loaded into them.
 * init applies the settings and installs CusWebViewChromeClient so alerts become toasts. It then
 * calls setWebViewClient, which keeps every link navigation inside the same view and cancels pages
 * that have certificate errors. The two string helpers wrap a fragment either in a centred
 * placeholder block or in a full mobile page whose trailing script stretches tables, paragraphs,
 * divs and spans to full width.
 */
package com.pelvetec.share.tool.utils;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.librock.util.L;

public class WebViewInitTool{
	
	/**
	 * Pass the hosting activity, which the chrome client keeps as the context for its toasts.
	 */
	public static void init(Activity content,WebView webview){
		WebSettings ws=webview.getSettings();
		//WebSettings可以为 WebView 设置属性。
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
		ws.setJavaScriptEnabled(true);//设置js脚本是否可用。
		ws.setSaveFormData(true);//设置表单数据是否可以被保存。
		ws.setSavePassword(false);//设置密码是否可以被保存。
		ws.setLoadsImagesAutomatically(true);//WebView加载页面时是否加载图片。
		ws.setSupportMultipleWindows(true);//是否使用 WebView 支持多窗口。
		ws.setLightTouchEnabled(true);//设置用鼠标激活被选项
		// Built-in zoom with the controls hidden allows pinch zoom without the on-screen buttons.
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);//设置支持缩放
        ws.setDisplayZoomControls(false);//隐藏缩放控件
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条一点空间
        ws.setDefaultTextEncodingName("utf-8");//设置 WebView页面的编码。
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//显示方式
        // Wide viewport together with overview mode starts pages zoomed out to fit the screen
        // width.
        ws.setUseWideViewPort(true);//是否使用在 WebView 中的内容类似 view port 的屏幕, 或者正常页面进行缩小以显示在WebView中的屏幕。
        ws.setLoadWithOverviewMode(true);//缩小内容以适应屏幕宽度。
        ws.setJavaScriptCanOpenWindowsAutomatically(true);//是否执行弹出window.open()样式的JavaScript。
        webview.setWebChromeClient(new CusWebViewChromeClient(content));
        setWebViewClient(webview);
    }

    public static void setWebViewClient(WebView webview) {
        WebSettings webSettings = webview.getSettings();
        // setMixedContentMode exists only from API 21, hence the version guard. Compatibility mode
        // lets the WebView decide whether some insecure content may load on secure pages.
        if (Build.VERSION.SDK_INT >= 21)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String checkYhqUrlStr = "http://www.baidu.com";
                if(checkYhqUrlStr.startsWith("http") && checkYhqUrlStr.endsWith("com")){
                	L.e("dbg", "检证成功，接下来自己看着办");
                }
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handing the URL to another app.
                view.loadUrl(url);
                L.e("dbg", url);
                return true;
            }

            /**
             * 证书错误时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }

	/**
	 * Example: "Loading" becomes a grey, large-text div, centred horizontally with 200px of top
	 * padding.
	 */
	public static String getHtmlLoadingStr(String strContent){
		strContent="<div style=\"text-align: center;height: 100%;color: #666666;font-size: large;padding-top: 200px;\">"+strContent+"</div>";
		return strContent;
	}
	
	/**
	 * The fragment goes between a head and a body-end script. The head sets UTF-8, a non-scalable
	 * device-width viewport, and CSS that caps images and all elements at 100% width.
	 */
	public static String getHtmlHeaderStr(String strContent){
		String preStrContent="<!DOCTYPE HTML><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" name=\"viewport\"><meta content=\"yes\" name=\"apple-mobile-web-app-capable\"><meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\"><meta name=\"format-detection\" content=\"telephone=yes\"><style>img{max-width:100%;height:auto}*{max-width:100%;}</style></head><body style=\"padding:10px;\">";
		// The script sits after the content, so the tables, paragraphs, divs and spans already
		// exist when it runs and sets each one to width 100% and auto height.
		String sufStrContent="<script type=\"text/javascript\">var tables = document.getElementsByTagName('table');"+"for(var i = 0; i<tables.length; i++){"+"tables[i].style.width = '100%';"+"tables[i].style.height = 'auto';"+"}"+"var pp = document.getElementsByTagName('p');"+"for(var i = 0; i<pp.length; i++){"+"pp[i].style.width = '100%';"+"pp[i].style.height = 'auto';"+"}"+"var divs = document.getElementsByTagName('div');"+"for(var i = 0; i<divs.length; i++){"+"divs[i].style.width = '100%';"+"divs[i].style.height = 'auto';"+"}"+"var spans = document.getElementsByTagName('span');"+"for(var i = 0; i<spans.length; i++){"+"spans[i].style.width = '100%';"+"spans[i].style.height = 'auto';"+"}"+"</script></body></html>";
		strContent=preStrContent+strContent+sufStrContent;
		return strContent;
	}
	
	
	
}
