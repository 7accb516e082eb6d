/*
 * Shows a two-button confirmation dialog whose buttons run the listeners given once to the
 * constructor. Each showConfimDialog call builds and shows a new AlertDialog with the texts passed
 * in.
 */
package com.pelvetec.xyj.common.cusview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CusDialog {
	
	private Context context = null;
	
	private DialogInterface.OnClickListener yesListener = null;
	
	private DialogInterface.OnClickListener noListener = null;

	public CusDialog(Context context, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		this.context = context;
		this.yesListener = yesListener;
		this.noListener = noListener;
	}
	
	/**
	 * 显示 提示框
	 * @param title
	 * @param msg
	 * @param yesTip
	 * @param noTip
	 */
	public void showConfimDialog(String title, String msg, String yesTip, String noTip){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// A null listener is allowed; the button then only closes the dialog.
		builder.setPositiveButton(yesTip, yesListener);
		builder.setNegativeButton(noTip, noListener);
		builder.create().show();
	}
}
