/*
 * Fragment that shows the service agreement page in a WebView under a back button built in code.
 * Tapping the button sends message 322 to the handler given to the constructor.
 */
package com.td.macaupay.sdk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.td.macaupay.sdk.tools.MyHttpClient;

/**
 * 用戶服務協議（註冊界面打開），返回時發送 322 回到註冊界面
 */
public class WebFrangment extends MPBasicFragment {

	private Handler handler;

	/**
	 * With this constructor the handler stays null and the button does nothing. The system also
	 * uses it when it recreates the fragment, so a handler given before is lost then.
	 */
	public WebFrangment() {
	}

	public WebFrangment(Handler handler) {
		this.handler = handler;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		Button back = new Button(getActivity());
		back.setText("返回註冊");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.sendEmptyMessage(322);
				}
			}
		});
		root.addView(back);
		WebView web = new WebView(getActivity());
		// A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
		// browser.
		web.setWebViewClient(new WebViewClient());
		root.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The address is serverUrl with protocol.html appended, so serverUrl has to end with a
		// slash.
		web.loadUrl(MyHttpClient.serverUrl + "protocol.html");
		return root;
	}
}
