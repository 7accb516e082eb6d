/*
 * Signs a user in with account and password, and links to registration and password recovery.
 * commitLoginFn checks both fields, posts the login and shows a loading dialog, which both
 * callbacks hide. On success the member info is stored, result code 20000 is set for callers that
 * used goActivityForResult, and the screen closes. The static helpers let other screens open this
 * one, optionally only when no user is logged in.
 */
package com.pelvetec.xyj.main.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.librock.util.GetValueUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.TitleBarFrag;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbLogin;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelLogin;
import com.pelvetec.xyj.http.params.ParamsLogin;
import com.pelvetec.xyj.utils.SpUser;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseFragmentActivity implements HcbLogin.HcbLoginSFL {

	private EditText accountCet, pwdNpet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	private void init() {
		accountCet = (EditText) getViewObj(R.id.accountCet);
		pwdNpet = (EditText) getViewObj(R.id.pwdNpet);
		// Prefills the account field from the account SpUser keeps, so a returning user only types
		// the password.
		accountCet.setText(SpUser.getCommAccount(mActivity));
	}

	@Override
	public void hcbLoginSFn(String getNameStr, Object valueObj,
			ModelLogin objClass) {
		if (ModelBase.isSuccessModel(objClass)) {
			ModelLogin.MemberInfoModel mim = objClass.getData().getMemberInfo();
			SpUser.saveValue(mActivity, mim);
			// setResult must come before finish so the caller's onActivityResult receives 20000 as
			// the result code.
			setResult(20000);
			// Registers the signed-in member id, converted to a string, with the Umeng analytics
			// agent.
			MobclickAgent.onProfileSignIn(mim.getMid() + "");
			finish();
		} else if (ModelBase.isDataMsg(objClass)) {
			Tshow.showShort(mActivity, objClass.getDataMsgStr());
		}
		hideLoadingDialog();
	}

	@Override
	public void hcbLoginFFn(String keyStr, Object valueObj, int statusCode,
			String responseString, Throwable throwable) {
		GetValueUtil.showJointMes(mActivity, R.string.loginFailure,
				responseString);
		hideLoadingDialog();
	}

	public void commitLoginFn(View view) {
		if (GetValueUtil.isEditTextValue(accountCet)) {
			Tshow.showShort(mActivity, R.string.loginNoAccount);
		} else if (GetValueUtil.isEditTextValue(pwdNpet)) {
			Tshow.showShort(mActivity, R.string.loginNoPwd);
		} else {
			ParamsLogin mParamsLogin = new ParamsLogin();
			mParamsLogin.setAccount(GetValueUtil.getEditTextValue(accountCet));
			mParamsLogin.setPassword(GetValueUtil.getEditTextValue(pwdNpet));
			PostHttpData.postLogin(this, mParamsLogin, null);
			showLoadingDialog(false, R.string.loginLoadingCommit);
		}
	}

	public void regLoginFn(View view) {
		RegisterActivity.goActivity(mActivity);
	}

	public void forgotPwdFn(View view) {
		FindPwdActivity.goActivity(mActivity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TitleBarFrag) getTbf())
				.setBackgroundColorLayout(android.R.color.transparent);
	}

	public static void goActivity(Context context) {
		goActivity(context, LoginActivity.class);
	}

	public static boolean isLoginGoActivity(Context mContext) {
		return isLoginGoActivity(mContext, true);
	}

	/**
	 * Returns true when no user is logged in and the login screen was started, so the caller can
	 * stop its own action. With isShowToast false the prompt toast is skipped. When a user is
	 * logged in, it does nothing and returns false.
	 */
	public static boolean isLoginGoActivity(Context mContext, boolean isShowToast) {
		boolean isLoginGo = false;
		if (!SpUser.isLogin(mContext)) {
			if (isShowToast) {
				Tshow.showShort(mContext, R.string.loginBackExecute);
			}
			goActivity(mContext);
			isLoginGo = true;
		}
		return isLoginGo;
	}

	public static void goActivityForResult(Activity mActivity, int reqCode) {
		Intent intent = new Intent(mActivity, LoginActivity.class);
		mActivity.startActivityForResult(intent, reqCode);
	}

}
