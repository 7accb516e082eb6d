/*
 * Builds the version-update prompt. On confirm it starts CheckUpDateAppService with the download
 * URL and file name as extras. The type value picks the mode. Type 0 gives a cancelable dialog
 * with a cancel button and the optional-update title. Type 1 gives a non-cancelable dialog without
 * cancel and the required-update title. Any other type leaves the title empty, the dialog
 * cancelable by default, and cancel visibility as the layout sets it. showCheck must run before
 * showDialog, because showDialog does nothing until the dialog exists.
 */
package com.pelvetec.xyj.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.service.CheckUpDateAppService;

/**
 * 版本更新弹出框
 *
 */
public class CheckUpdateApp implements View.OnClickListener {

	private Context context;
	private TextView cancelTV;
	private TextView cancelBtn,sureBtn;
	private TextView updateContent;
	private View dialogView;
	private Dialog dialog;
	private LayoutInflater inflater;
	private int type = 0;
	/**提醒标题*/
	private String cancelTitelStr = "";
	/**更新内容*/
	private String updateContentStr = "";

	private String downloadUrlStr = "";

	private String fileNameStr = "";

	
	public CheckUpdateApp(Context context, int type,
			String updateContentStr, String downloadUrlStr,String fileNameStr) {
		super();
		this.context = context;
		this.type = type;
		this.updateContentStr = updateContentStr;
		this.downloadUrlStr = downloadUrlStr;
		this.fileNameStr = fileNameStr;
		// The title is resolved once here, from the type passed in.
		initData();
	}

	private void initData() {
		switch (type) {
		case 0:
			cancelTitelStr = context.getString(R.string.check_optional_title);
			break;
			case 1:
			cancelTitelStr = context.getString(R.string.check_required_title);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示版本更新确认窗口
	 */
	public CheckUpdateApp showCheck() {
		// Each call inflates a new view and builds a new Dialog, replacing the stored references.
		inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.layout_check_update_app_dialog,
				null);
		dialog = new Dialog(context, R.style.Theme_dialog);
		switch (type) {
		case 0:
			dialog.setCancelable(true);
			break;
		case 1:
			dialog.setCancelable(false);
			break;
		default:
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
		default:
			break;
		}
		// 设置点击监听事件
		cancelBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		// Returning this lets callers chain showCheck().showDialog().
		return this;
	}

	/**
	 * 显示弹出框
	 */
	public void showDialog() {
		// 显示确认弹出框
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Cancel only dismisses the dialog; nothing is downloaded.
		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		case R.id.dialog_sure:
			intent = new Intent(context, CheckUpDateAppService.class);
			// down_url and name are the extra keys handed to CheckUpDateAppService.
			intent.putExtra("down_url", downloadUrlStr);
			intent.putExtra("name", fileNameStr);
			context.startService(intent);
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

}
