/*
 * Resets a forgotten password in two steps. getCodeFn asks the server for a code for the typed
 * mobile; the success callback keeps the returned code and md5 value, locks the number field and
 * starts a countdown on the button. nextFn checks the typed code locally and slides the password
 * panel in. regFn validates the passwords and sends them with the number, code and md5 value; the
 * screen closes once the server reports success.
 */
package com.pelvetec.xyj.main.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.librock.util.GetValueUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.TitleBarFrag;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbGetMobilePhoneCode;
import com.pelvetec.xyj.http.callback.user.HcbFindPwd;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.ModelGetMobilePhoneCode;
import com.pelvetec.xyj.http.params.ParamsGetMobilePhoneCode;
import com.pelvetec.xyj.http.params.user.ParamsFindPwd;
import com.pelvetec.xyj.utils.TimeCount;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class FindPwdActivity extends BaseFragmentActivity implements
		TextWatcher, HcbGetMobilePhoneCode.HcbGetMobilePhoneCodeSFL,
		HcbFindPwd.HcbFindPwdSFL {

	/**
	 * registerLayout1 holds the number and code fields and registerLayout2 the new-password
	 * fields; only nextFn moves from the first to the second.
	 */
	private LinearLayout registerLayout1, registerLayout2;
	private EditText accountEt, codeEt, pwdNpet1, pwdNpet2;
	private TextView areaTv;
	private Button getCodeBtn;

	/**
	 * Set to 0 or 1 when setPhoneArea matches the typed number to areas[0] or areas[1]; a later
	 * non-matching number leaves the previous value.
	 */
	private int payArea = -1;
	private String[] areas;
	/**
	 * Filled only by a successful code response. nextFn compares the typed code with codeValue,
	 * and regFn sends both values back with the reset request.
	 */
	private String codeValue = "";
	private String md5Value = "";

	/**
	 * Created on the first successful code response; later requests call start on the same object.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TitleBarFrag) getTbf())
				.setBackgroundColorLayout(android.R.color.transparent);
	}

	private void initView() {
		areas = getResources().getStringArray(R.array.areas);
		registerLayout1 = (LinearLayout) getViewObj(R.id.registerLayout1);
		registerLayout2 = (LinearLayout) getViewObj(R.id.registerLayout2);
		accountEt = (EditText) getViewObj(R.id.accountEt);
		codeEt = (EditText) getViewObj(R.id.codeEt);
		areaTv = (TextView) getViewObj(R.id.areaTv);
		getCodeBtn = (Button) getViewObj(R.id.getCodeBtn);
		accountEt.addTextChangedListener(this);
		pwdNpet1 = (EditText) getViewObj(R.id.pwdNpet1);
		pwdNpet2 = (EditText) getViewObj(R.id.pwdNpet2);
	}

	public void getCodeFn(View view) {
		GetValueUtil.getEditTextValue(accountEt);
		// A true result from isEditTextValue is handled as an empty field. Otherwise the number
		// must pass isPhone before the code request is sent.
		if (GetValueUtil.isEditTextValue(accountEt)) {
			Tshow.showShort(mActivity, R.string.registerMobileInputHint);
		} else if (GetValueUtil.isPhone(accountEt)) {
			ParamsGetMobilePhoneCode mParams = new ParamsGetMobilePhoneCode();
			mParams.setMobile(GetValueUtil.getEditTextValue(accountEt));
			mParams.setType(2);
			PostHttpData.postGetMobilePhoneCode(this, mParams, null);
		} else {
			Tshow.showShort(mActivity, R.string.registerPhoneError);
		}
	}

	@Override
	public void HcbGetMobilePhoneCodeSFn(String getNameStr, Object valueObj,
			ModelGetMobilePhoneCode objClass) {
		// On success the number field and button are disabled here, so the kept code stays tied to
		// the number regFn sends. The countdown runs on the button for 60000 ms in 1000 ms ticks.
		if (ModelBase.isSuccessModel(objClass)) {
			codeValue = objClass.getData().getCode();
			md5Value = objClass.getData().getMd5Code();

			if (time == null) {
				time = new TimeCount(this, 60000, 1000, getCodeBtn);
			}
			accountEt.setEnabled(false);
			getCodeBtn.setClickable(false);
			time.start();

		} else {
			Tshow.showShort(mActivity, objClass.getData().getMsg());
		}
	}

	@Override
	public void HcbGetMobilePhoneCodeFFn(String keyStr, Object valueObj,
			int statusCode, String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, responseString);
	}

	public void nextFn(View view) {
		if (GetValueUtil.isEditTextValue(codeEt)) {
			Tshow.showShort(this, getString(R.string.registerInputGetCodeFirst));
		} else if (!GetValueUtil.getEditTextValue(codeEt).equalsIgnoreCase(
				codeValue)) {
			Tshow.showShort(this, getString(R.string.registerWrongCode));
		} else {
			animatorSetLayout(registerLayout1, registerLayout2);
		}
	}

	public void regFn(View view) {
		String pwd1 = GetValueUtil.getEditTextValue(pwdNpet1);
		String pwd2 = GetValueUtil.getEditTextValue(pwdNpet2);

		// The checks run in order and only the first failure is shown. The request is built only
		// when pwd1 passes isPwdSize and both entries are non-empty and equal.
		if (!BasicTool.isPwdSize(pwd1)) {
			Tshow.showShort(getApplicationContext(),
					getString(R.string.registerToastPwdSize));
		} else if (!BasicTool.isNotEmpty(pwd1)) {
			Tshow.showShort(getApplicationContext(),
					getString(R.string.registerPwdHint));
		} else if (!BasicTool.isNotEmpty(pwd2)) {
			Tshow.showShort(getApplicationContext(),
					getString(R.string.registerToastEnsurePwd));
		} else if (!pwd1.equals(pwd2)) {
			Tshow.showShort(getApplicationContext(),
					getString(R.string.registerTwoPwdNotSame));
		} else {
			ParamsFindPwd mParams = new ParamsFindPwd();
			mParams.setAccount(GetValueUtil.getEditTextValue(accountEt));
			mParams.setCode(codeValue);
			mParams.setMd5Code(md5Value);
			mParams.setPwd(pwd1);
			mParams.setRepwd(pwd2);
			PostHttpData.postFindPwd(mActivity, this, mParams, null);
		}
	}

	@Override
	public void hcbFindPwdSFn(String getNameStr, Object valueObj,
			ModelCommState objClass) {
		if (ModelBase.isSuccessModel(objClass)) {
			finish();
		}
		// The server message is shown in both cases.
		Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
	}

	@Override
	public void hcbFindPwdFFn(String keyStr, Object valueObj, int statusCode,
			String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, responseString);
	}

	/**
	 * Slides view left by its measured width while fading it out, and slides showView in from the
	 * right while fading it in, over 800 ms with deceleration. At width 1080, view moves from 0 to
	 * -1080 and showView from 1080 to 0. showView is made visible first so it is drawn during the
	 * slide.
	 */
	public void animatorSetLayout(View view, View showView) {
		int lwidth = view.getMeasuredWidth();
		showView.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "translationX",
				new float[] { 0, -lwidth }), ObjectAnimator.ofFloat(view,
				"alpha", new float[] { 1, 0 }), ObjectAnimator.ofFloat(
				showView, "translationX", new float[] { lwidth, 0 }),
				ObjectAnimator.ofFloat(showView, "alpha", new float[] { 0, 1 })

		);
		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(800);
		set.start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		setPhoneArea(areaTv, s.toString());
	}

	/**
	 * Runs on every edit with the full text. A number accepted by isCellphone shows areas[0] in
	 * parentheses, one accepted by isMacaoCellphone shows areas[1], and anything else clears the
	 * label, which is made visible in every case.
	 */
	private void setPhoneArea(TextView tv, String s) {
		if (tv != null) {
			if (BasicTool.isCellphone(s.toString())) {
				tv.setText("(" + areas[0] + ")");
				payArea = 0;
			} else if (BasicTool.isMacaoCellphone(s.toString())) {
				tv.setText("(" + areas[1] + ")");
				payArea = 1;
			} else {
				tv.setText("");
			}
			tv.setVisibility(View.VISIBLE);
		}
	}

	public static void goActivity(Context context) {
		goActivity(context, FindPwdActivity.class);
	}

}
