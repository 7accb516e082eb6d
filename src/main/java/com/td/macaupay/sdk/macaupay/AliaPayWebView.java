/*
 * Shows a payment web page in a WebView and turns its navigation into activity results. onCreate
 * loads the page URL from the "data" extra and keeps the "url" extra as a return prefix. The
 * WebViewClient checks each page start. A URL starting with that prefix sets result 200 and
 * finishes. A URL starting with MyHttpClient.serverUrl either reports success through
 * InitMacauPay's static listener, when InitMacauPay.FLAG is set, or sets result 201, and then
 * finishes. Back, forward and close buttons drive the WebView history, and cookies are cleared
 * when the activity is destroyed.
 */
package com.td.macaupay.sdk.macaupay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MyHttpClient;

/**
 * 建立支付宝网页支付界面
 *
 */


public class AliaPayWebView extends Activity implements OnClickListener {

	/**
	 * Resource ids in a fixed order: back, forward, close. onClick tells the buttons apart by
	 * these positions, so the order must not change.
	 */
	private int[] ids;
	private WebView wv;
	private ImageView iv_back, iv_forward;
	private ProgressBar progress;
	/**
	 * Only read by the request log line; the page actually loaded comes from the "data" extra.
	 */
	private String url = "https://openapi.alipaydev.com/gateway.do?";
	/**
	 * Return prefix from the "url" extra; InitMacauPay passes the order's retUrl here.
	 */
	String r_url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(M.findIdByName(this, "mpsdk_alipay_layout",
				"layout"));

		ids = new int[] {
				M.findIdByName(this, "wv_back", "id"),
				M.findIdByName(this, "wv_forward", "id"),
				M.findIdByName(this, "wv_close", "id"),
		};

		wv = (WebView) findViewById(M.findIdByName(this,
				"alisdk_wv", "id"));
		progress = (ProgressBar) findViewById(M.findIdByName(this,
				"mpsdk_progress", "id"));
		iv_back = (ImageView) findViewById(ids[0]);
		iv_forward = (ImageView) findViewById(ids[1]);

		findViewById(ids[0]).setOnClickListener(this);
		findViewById(ids[1]).setOnClickListener(this);
		findViewById(ids[2]).setOnClickListener(this);

		// All settings are applied before loadUrl below, so the first page already loads with
		// scripts on and caching and form saving off.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowContentAccess(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setAppCacheEnabled(false);
		wv.getSettings().setSaveFormData(false);

		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
		String data = getIntent().getStringExtra("data");
		r_url = getIntent().getStringExtra("url");
		wv.loadUrl(data);// 进入支付宝网页界面的URL

		Logger.d("[request]", url + data);

		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// newProgress runs from 0 to 100, which the bar shows directly.
				progress.setProgress(newProgress);// 更新进度条
			}

		});
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The bar is reset on every navigation so each new page starts from zero.
				progress.setProgress(0);
				progress.setVisibility(View.VISIBLE);
				Logger.d("onStart==" + url);
				try {
					// If the "url" extra was absent, r_url is null and startsWith throws; the
					// catch below logs it and the page keeps loading.
					if (url.startsWith(r_url)) {
						setResult(200);
						finish();
					}

					// Example: after startNoAccount, FLAG is true, so the first server page calls
					// onSuccess(0, …) and clears FLAG. Any later match only sets result 201.
					if (url.startsWith(MyHttpClient.serverUrl)) {
						if(InitMacauPay.FLAG){
							InitMacauPay.FLAG=false;
							InitMacauPay.getTradeStatusEvent().onSuccess(0,"交易成功");
							finish();
						}else{
							setResult(201);
						}
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progress.setVisibility(View.GONE);
				Logger.d("onFinish" + url);
				// Arrows are hidden with INVISIBLE rather than GONE, so the toolbar layout keeps
				// its spacing.
				if (wv.canGoBack()) {
					iv_back.setVisibility(View.VISIBLE);
				} else {
					iv_back.setVisibility(View.INVISIBLE);
				}
				if (wv.canGoForward()) {
					iv_forward.setVisibility(View.VISIBLE);
				} else {
					iv_forward.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

	}

	// 按下返回键时关闭当前界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the page and returns true, so the event is consumed. Other keys get
		// the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Index 0 is back, 1 is forward and 2 is close, matching the order in which ids is built
		// in onCreate.
		if (v.getId() == ids[0]) {
			if (wv.canGoBack()) {
				wv.goBack();// 返回前一个页面
			}
		} else if (v.getId() == ids[1]) {
			if (wv.canGoForward())
				wv.goForward();// 前往下一个页面
		} else if (v.getId() == ids[2]) {
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both session and persistent cookies are removed, so a later payment page starts without
		// this session's cookies.
		CookieManager cm = CookieManager.getInstance();
		cm.removeSessionCookie();
		cm.removeAllCookie();
	}

}
