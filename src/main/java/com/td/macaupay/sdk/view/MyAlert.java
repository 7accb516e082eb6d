/*
 * Builds a title-less message dialog in code: a centred black message above a row of equal-width
 * buttons. Type 2 puts a cancel button left of confirm; any other type shows confirm alone, though
 * cancel is still created. Both buttons start with a listener that dismisses the dialog; the
 * setters replace it, so a caller's listener must call dismiss itself to close the dialog.
 */
package com.td.macaupay.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：type 1 只有確定按鈕，type 2 有確定與取消；按鈕的監聽自行關閉對話框
 */
public class MyAlert extends Dialog {

	private final Button confirm;
	private final Button cancel;

	public MyAlert(Context context, int type, String message) {
		super(context);
		// The no-title request has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(40, 40, 40, 30);
		root.setBackgroundColor(Color.WHITE);
		TextView msg = new TextView(context);
		msg.setText(message);
		msg.setTextColor(Color.BLACK);
		msg.setTextSize(16);
		msg.setGravity(Gravity.CENTER);
		msg.setPadding(0, 0, 0, 30);
		root.addView(msg);
		LinearLayout buttons = new LinearLayout(context);
		root.addView(buttons);
		cancel = new Button(context);
		cancel.setText("取消");
		confirm = new Button(context);
		confirm.setText("確定");
		// Width 0 with weight 1 splits the row evenly: a single button fills it, two get half
		// each.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		if (type == 2) {
			buttons.addView(cancel, lp);
		}
		buttons.addView(confirm, lp);
		// One listener shared by both buttons; it closes the dialog only until a setter replaces
		// it.
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		confirm.setOnClickListener(close);
		cancel.setOnClickListener(close);
		setContentView(root);
	}

	public void setConfirmBtnListener(View.OnClickListener listener) {
		confirm.setOnClickListener(listener);
	}

	/**
	 * Also relabels the confirm button, e.g. for a different action word.
	 */
	public void setConfirmBtnListener(View.OnClickListener listener, String text) {
		confirm.setText(text);
		confirm.setOnClickListener(listener);
	}

	/**
	 * Cancel is only added to the layout for type 2, so on other types this listener is never
	 * reached by a tap.
	 */
	public void setCancleBtnListener(View.OnClickListener listener) {
		cancel.setOnClickListener(listener);
	}
}
