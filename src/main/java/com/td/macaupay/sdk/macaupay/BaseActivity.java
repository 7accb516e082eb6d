/*
 * Base for SDK screens, giving one lazily made loading dialog and toast helpers. The dialog is
 * created on first use and reused after that, and networkError closes it before it shows a long
 * message.
 */
package com.td.macaupay.sdk.macaupay;

import android.app.Activity;
import android.widget.Toast;

import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.view.MyDialog;

/**
 * SDK 界面的基類：加載對話框與提示
 */
public class BaseActivity extends Activity {

	private MyDialog dialog;

	/**
	 * Makes the dialog once per activity; touching outside it does not close it.
	 */
	private MyDialog dialog() {
		if (dialog == null) {
			dialog = new MyDialog(this);
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}

	public void showLoadingDialog() {
		// Skipped while the activity is finishing, because a dialog shown on a finishing window
		// can throw.
		if (!isFinishing()) {
			dialog().show();
		}
	}

	/**
	 * The text is set even when the activity is finishing and the dialog then stays hidden.
	 */
	public void showLoadingDialog(String text) {
		dialog().setText(text);
		showLoadingDialog();
	}

	public void updateDialogDes(String text) {
		dialog().setText(text);
	}

	public void dismissLoadingDialog() {
		// Does nothing if the dialog was never made or is not showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showToast(String text) {
		ss(text);
	}

	public void showOk(String text) {
		ss(text);
	}

	public void ss(String text) {
		if (text != null) {
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}

	public void sl(String text) {
		if (text != null) {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
	}

	public void networkError(int statusCode, Throwable error) {
		Logger.d("[networkError]", statusCode + " " + error);
		dismissLoadingDialog();
		// Status 0 picks the timeout text and any other value picks the general error. Both are
		// found by name in the host app, and if the name is missing the id is 0 and getString
		// throws.
		sl(getString(M.findIdByName(this, statusCode == 0 ? "mpsdk_str_network_timeout" : "mpsdk_str_network_error",
				"string")));
	}
}
