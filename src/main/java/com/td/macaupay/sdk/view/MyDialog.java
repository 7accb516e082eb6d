/*
 * A title-less loading dialog: a spinning ProgressBar with a line of text beside it that starts as
 * 加載中... and can be changed through setText, also while the dialog is showing.
 */
package com.td.macaupay.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加載對話框：轉圈與一行說明
 */
public class MyDialog extends Dialog {

	private final TextView text;

	public MyDialog(Context context) {
		super(context);
		// Must precede setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// LinearLayout defaults to horizontal, which puts the text to the right of the spinner.
		LinearLayout root = new LinearLayout(context);
		root.setPadding(40, 30, 40, 30);
		root.setBackgroundColor(Color.WHITE);
		root.addView(new ProgressBar(context));
		text = new TextView(context);
		text.setText("加載中...");
		text.setTextColor(Color.BLACK);
		text.setPadding(30, 20, 0, 0);
		root.addView(text);
		setContentView(root);
	}

	public void setText(String s) {
		text.setText(s);
	}
}
