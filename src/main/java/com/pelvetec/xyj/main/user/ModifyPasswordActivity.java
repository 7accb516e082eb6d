/*
 * Changes the logged-in user's password. commitFn checks that all three fields are filled and that
 * the new password is 6 to 32 characters and matches its repeat. It then posts the old and new
 * passwords and shows a loading dialog built once in onCreate. Either callback dismisses that
 * dialog; success also clears the stored user and opens the login screen, so the user must sign in
 * again with the new password.
 */
package com.pelvetec.xyj.main.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.librock.util.GetValueUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.share.tool.view.LoadingDialog;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbModPwd;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.params.ParamsModPwd;
import com.pelvetec.xyj.utils.SpUtilEc;

public class ModifyPasswordActivity extends BaseFragmentActivity implements
		HcbModPwd.HcbModPwdSFL {

	private EditText nowPwdNpet, newPwdNpet, pwdRepeatNpet;

	private LoadingDialog mLoadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		init();
		// Built once with setCancelableFn(false) and reused for every submit; both callbacks
		// dismiss it.
		mLoadingDialog = LoadingDialog
				.getLoadingDialogObj(this, R.string.modifyPwdCommitLoading)
				.setCancelableFn(false);
	}

	private void init() {
		nowPwdNpet = (EditText) getViewObj(R.id.nowPwdNpet);
		newPwdNpet = (EditText) getViewObj(R.id.newPwdNpet);
		pwdRepeatNpet = (EditText) getViewObj(R.id.pwdRepeatNpet);
	}

	public void commitFn(View view) {
		if (GetValueUtil.isEditTextValue(nowPwdNpet)) {
			Tshow.showShort(mActivity, R.string.modifyPwdNowNull);
		} else if (GetValueUtil.isEditTextValue(newPwdNpet)) {
			Tshow.showShort(mActivity, R.string.modifyPwdNewNull);
		} else if (GetValueUtil.isEditTextValue(pwdRepeatNpet)) {
			Tshow.showShort(mActivity, R.string.modifyPwdRepeatNewNull);
		} else {
			String pwd1 = GetValueUtil.getEditTextValue(newPwdNpet);
			String pwd2 = GetValueUtil.getEditTextValue(pwdRepeatNpet);
			// Counts the characters returned by getEditTextValue: lengths 6 and 32 pass, while 5
			// and 33 fail.
			if (pwd1.length() < 6 || pwd1.length() > 32) {
				Tshow.showShort(mActivity, R.string.modifyPwdSizeError);
			} else if (!pwd1.equals(pwd2)) {
				Tshow.showShort(mActivity, R.string.modifyPwdNotSame);
			} else {
				ParamsModPwd mParams = new ParamsModPwd();
				// The request carries the member id together with the old password and both new
				// entries.
				mParams.setMidValue(mActivity);
				mParams.setOldPwd(GetValueUtil.getEditTextValue(nowPwdNpet));
				mParams.setPwd(pwd1);
				mParams.setRepwd(pwd2);
				PostHttpData.postModPwd(mActivity, mParams, null);
				LoadingDialog.loadingShow(mLoadingDialog);
			}
		}
	}

	@Override
	public void HcbHcbModPwdSFn(String getNameStr, Object valueObj,
			ModelCommState objClass) {
		if (ModelBase.isSuccessModel(objClass)) {
			// Clears the stored user before opening login, so the old session cannot be used after
			// the change.
			SpUtilEc.clearUser(mActivity);
			LoginActivity.goActivity(mActivity);
			finish();
		} else if (ModelBase.isDataMsg(objClass)) {
			Tshow.showShort(mActivity, objClass.getDataMsgStr());
		}
		LoadingDialog.dismissLoading(mActivity, mLoadingDialog);
	}

	@Override
	public void HcbHcbModPwdFFn(String keyStr, Object valueObj,
			int statusCode, String responseString, Throwable throwable) {
		GetValueUtil.showJointMes(mActivity, R.string.modifyPwdCommitError, responseString);
		LoadingDialog.dismissLoading(mActivity, mLoadingDialog);
	}

	public static void goActivity(Context mContext) {
		goActivity(mContext, ModifyPasswordActivity.class);
	}
}
