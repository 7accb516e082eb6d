/*
 * Shows one of three text assets in a WebView, chosen by the intent's int "type". Types 1, 2 and 3
 * each select a title string and an asset file name. The file is read whole into memory, decoded
 * as UTF-8 and rendered as HTML. The back button closes the screen.
 */
package com.pelvetec.xyj.main.usercent;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 协议
 */
public class ArgeementsActivity extends BaseActivity implements View.OnClickListener {
	
	private int type;
	private TextView titleTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_agreements);
		// 0 when the extra is missing.
		type = getIntent().getIntExtra("type", 0);
		initView();
	}
	
	private void initHeadView() {
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		titleTV = (TextView) findViewById(R.id.title_content_text);
		backBtn.setVisibility(View.VISIBLE);
		titleTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}
	
	private void initView() {
		try {
			initHeadView();
			final WebView mWebView = (WebView) findViewById(R.id.layout_webView);
			// The asset opened is this name plus ".txt"; for example, type 2 opens
			// registe_agreement.txt.
			String from = null;//1copyright ,2registe_agreement ,3statement
			if (type == 1) {
				titleTV.setText(getString(R.string.aboutus_copyright));
				from = "copyright";
			} else if (type == 2) {
				titleTV.setText(getString(R.string.aboutus_agreement));
				from = "registe_agreement";
			}else if(type==3){
				titleTV.setText(getString(R.string.aboutus_explain));
				from = "statement";
			}
			InputStream is=getAssets().open(from+".txt");
			 // available() is taken as the file size and a single read fills the buffer; an
			 // IOException at any step is printed and the WebView stays empty.
			 int size = is.available();
			  
			  // Read the entire asset into a local byte buffer.
			  byte[] buffer = new byte[size];
			  is.read(buffer);
			  is.close();
			  // Convert the buffer into a string.
			  String data = new String(buffer, "utf-8");
			  // Loaded as text/html with no base URL.
			  mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
