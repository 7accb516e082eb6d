/*
 * Shows one web page under a title bar whose back button closes the screen; the address comes from
 * the starting intent's "url" extra.
 */
package com.pelvetec.xyj.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvetec.share.tool.utils.WebViewInitTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;

/**
 * 广告链接页: 打开 extra "url" 的网页
 */
public class AdWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_web);
		((TextView) findViewById(R.id.title_content_text)).setText(R.string.v1_ad_web_title);
		findViewById(R.id.title_left_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.adWebView);
		// The shared init tool configures the WebView before loadUrl, so its settings already
		// apply to the first page.
		WebViewInitTool.init(this, webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
