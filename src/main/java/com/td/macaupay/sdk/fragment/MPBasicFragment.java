/*
 * Base class for the SDK's fragments. onCreate builds a loading dialog that outside taps cannot
 * close, and it also gives subclasses id lookup by resource name. The show and hide methods catch
 * and print any exception. Network failures become toast messages.
 */
package com.td.macaupay.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.view.MyDialog;

/**  
* 基础Fragment：加载对话框、资源查找与提示
*/ 
public class MPBasicFragment extends Fragment {

	private Context context ;
	protected MyDialog dialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog exists only after this runs. A showLoadingDialog call made earlier fails
		// inside its try, and the error is just printed.
		dialog = new MyDialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		context = getActivity();
	}

	protected int findId(String name) {
		return M
				.findIdByName(getActivity(),name,"id");
	}


	protected synchronized void showLoadingDialog() {
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void dismissLoadingDialog() {
		try {
			// Can be called when the dialog is null or already hidden; it then does nothing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void networkError(int statusCode, Throwable error) {
		try {
			// A null error makes getMessage throw; the catch lets the toast step below still run.
			Logger.d("[networkError=]" + statusCode + "error"
					+ error.getMessage());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// statusCode 0 shows the timeout text as a long toast; any other code shows the
			// generic error as a short toast.
			if (statusCode == 0) {
				sl(getActivity()
						.getString(
								M
										.findIdByName(getActivity(),"mpsdk_str_network_timeout","string")));
			} else {
				ss(getActivity()
						.getString(
								M
										.findIdByName(getActivity(),"mpsdk_str_network_error","string")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void ss(String text) {
		// Does nothing when the text is null or the fragment is not attached.
		if(text != null && getActivity() != null){
			Toast.makeText(
					getActivity(),
					text,Toast.LENGTH_SHORT)
					.show();
		}

	}

	protected void sl(String text) {
		if(text != null && getActivity() != null){
			Toast.makeText(
					getActivity(), text,Toast.LENGTH_LONG)
					.show();
		}
	
	}


}
