/*
 * Builds and shows an app-update prompt dialog whose behaviour depends on type: 0 lets the user
 * cancel, and 1 hides the cancel button and blocks back-key dismissal. The constructor stores the
 * inputs and picks the title text, then showCheck must inflate and wire the dialog before
 * showDialog can display it. Tapping confirm passes the download URL and file name to
 * CheckUpDateAppService and closes the dialog.
 */
package com.pelvetec.share.tool.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvetec.share.tool.R;
import com.pelvetec.share.tool.service.CheckUpDateAppService;

public class CheckUpdateApp implements View.OnClickListener{
	private LayoutInflater inflater;
	private View dialogView;
	private Dialog dialog;
	private Context context;
	private TextView cancelTV;
	private TextView updateContent;
	private TextView cancelBtn;
	private TextView sureBtn;

	private int type = 0;//0：非强制更新1：强制更新
	private String cancelTitelStr = "";
	private String updateContentStr = "";
	private String downloadUrlStr = "";
	private String fileNameStr = "";

	public CheckUpdateApp(Context context,int type,String updateContent,String downloadUrl,String fileName) {
		super();
		this.context = context;
		this.type = type;
		this.updateContentStr = updateContent;
		this.downloadUrlStr = downloadUrl;
		this.fileNameStr = fileName;
		initData();
	}

	/**
	 * Types other than 0 and 1 leave the title as the empty string.
	 */
	private void initData() {
		switch (type) {
		case 0:
			cancelTitelStr = context.getString(R.string.check_optional_title);
			break;
		case 1:
			cancelTitelStr = context.getString(R.string.check_required_title);
			break;
		}
	}

	/**
	 * Returns this so calls can chain as showCheck().showDialog(). Each call builds a fresh dialog
	 * and replaces the one held in the field.
	 */
	public CheckUpdateApp showCheck(){
		inflater = LayoutInflater.from(context);//装载器
		dialogView = inflater.inflate(R.layout.layout_check_update_app_dialog, null);
		dialog = new Dialog(context,R.style.Theme_dialog);
		// Only 0 and 1 are handled here; any other type keeps the Dialog's default cancelable
		// setting and the layout's own cancel-button visibility.
		switch (type) {
		case 0:
			dialog.setCancelable(true);
			break;
		case 1:
			dialog.setCancelable(false);
			break;
		}
		dialog.setContentView(dialogView);

		cancelTV = (TextView) dialogView.findViewById(R.id.dialog_text);
		updateContent = (TextView) dialogView.findViewById(R.id.update_content);
		cancelBtn = (TextView) dialogView.findViewById(R.id.dialog_cancel);
		sureBtn = (TextView) dialogView.findViewById(R.id.dialog_sure);

		cancelTV.setText(cancelTitelStr);
		updateContent.setText(updateContentStr);

		switch (type) {
		case 0:
			cancelBtn.setVisibility(View.VISIBLE);
			break;
		case 1:
			cancelBtn.setVisibility(View.GONE);
			break;
		}
		cancelBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		return this;
	}

	/**
	 * Does nothing until showCheck has created the dialog.
	 */
	public void showDialog(){
		if(dialog != null){
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.dialog_cancel){
			dialog.dismiss();
		}else if(v.getId() == R.id.dialog_sure){
			// The service receives the URL and file name under the keys down_url and name, and the
			// dialog closes once the start request is made.
			Intent checkUpDateAppServiceIntent = new Intent(context, CheckUpDateAppService.class);
			checkUpDateAppServiceIntent.putExtra("down_url", downloadUrlStr);
			checkUpDateAppServiceIntent.putExtra("name", fileNameStr);
			context.startService(checkUpDateAppServiceIntent);
			dialog.dismiss();
		}
	}

}
