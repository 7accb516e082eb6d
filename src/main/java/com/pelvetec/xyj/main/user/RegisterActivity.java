/*
 * Runs a three-step phone sign-up screen, where each step is a LinearLayout that slides in over
 * the one before it. Step one validates the typed number with the server, then requests an SMS
 * code and keeps the returned code and md5 value. nextFn checks the typed code against that value
 * on the device before showing step two. regFn then posts the account, code, md5 value and
 * matching passwords, and keeps the returned member id. Step three asks for a bind code and posts
 * a binding for a number and area, using the member id and payArea, which the text watcher keeps
 * in step with the typed number.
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
import android.widget.ToggleButton;

import com.app.librock.util.GetValueUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.TitleBarFrag;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbGetMobilePhoneCode;
import com.pelvetec.xyj.http.callback.user.HcbGetRegisterMsg;
import com.pelvetec.xyj.http.callback.user.HcbMpMemberRegister;
import com.pelvetec.xyj.http.callback.user.HcbRegister;
import com.pelvetec.xyj.http.callback.user.HcbValidateAccount;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelGetMobilePhoneCode;
import com.pelvetec.xyj.http.model.ModelLogin;
import com.pelvetec.xyj.http.model.user.ModelGetRegisterMsg;
import com.pelvetec.xyj.http.model.user.ModelMpMemberRegister;
import com.pelvetec.xyj.http.model.user.ModelValidateAccount;
import com.pelvetec.xyj.http.params.ParamsGetMobilePhoneCode;
import com.pelvetec.xyj.http.params.user.ParamsGetRegisterMsg;
import com.pelvetec.xyj.http.params.user.ParamsMpMemberRegister;
import com.pelvetec.xyj.http.params.user.ParamsRegister;
import com.pelvetec.xyj.http.params.user.ParamsValidateAccount;
import com.pelvetec.xyj.main.usercent.UserCentAboutUsInfoActivity;
import com.pelvetec.xyj.utils.TimeCount;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class RegisterActivity extends BaseFragmentActivity implements TextWatcher, HcbValidateAccount.HcbValidateAccountSFL,
		HcbGetMobilePhoneCode.HcbGetMobilePhoneCodeSFL, HcbRegister.HcbRegisterSFL, HcbGetRegisterMsg.HcbGetRegisterMsgSFL,
		HcbMpMemberRegister.HcbMpMemberRegisterSFL {
	public static void goActivity(Context context) {
		goActivity(context, RegisterActivity.class);
	}

	/**
	 * Single countdown shared by both code buttons: created once in step one, replaced in step
	 * three, cancelled in onDestroy.
	 */
	private TimeCount time;

	private LinearLayout registerLayout1;
	private LinearLayout registerLayout2;
	private LinearLayout registerLayout3;
	private EditText accountEt;
	private EditText codeEt;
	private TextView areaTv;
	private Button getCodeBtn;
	private EditText pwdNpet1;
	private EditText pwdNpet2;
	private ToggleButton agreeTreatyBtn;
	private EditText bindAccountEt;
	private EditText bindCodeEt;
	private TextView bindAreaTv;
	private Button getBindCodeBtn;
	/**
	 * Loaded from R.array.areas; setPhoneArea reads only indexes 0 and 1.
	 */
	private String[] areas;
	/**
	 * Stays -1 until setPhoneArea recognises a number, then 0 or 1; an unrecognised number later
	 * leaves the previous value in place.
	 */
	private int payArea = -1;
	private ToggleButton agreeTreatyMacao;

	/**
	 * Filled from the SMS-code response; nextFn compares it with the typed code and regFn sends it
	 * back unchanged.
	 */
	private String codeValue = "";
	private String md5Value = "";
	/**
	 * Stays 0 until registration succeeds; both bind requests send it as the user id.
	 */
	private long mid = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TitleBarFrag) getTbf()).setBackgroundColorLayout(android.R.color.transparent);
	}

	private void initView() {
		areas = getResources().getStringArray(R.array.areas);
		registerLayout1 = (LinearLayout) getViewObj(R.id.registerLayout1);
		registerLayout2 = (LinearLayout) getViewObj(R.id.registerLayout2);
		registerLayout3 = (LinearLayout) getViewObj(R.id.registerLayout3);
		accountEt = (EditText) getViewObj(R.id.accountEt);
		codeEt = (EditText) getViewObj(R.id.codeEt);
		areaTv = (TextView) getViewObj(R.id.areaTv);
		getCodeBtn = (Button) getViewObj(R.id.getCodeBtn);
		// Both account fields share this activity as their watcher; afterTextChanged picks the
		// label to update from which layout is shown.
		accountEt.addTextChangedListener(this);

		pwdNpet1 = (EditText) getViewObj(R.id.pwdNpet1);
		pwdNpet2 = (EditText) getViewObj(R.id.pwdNpet2);
		agreeTreatyBtn = (ToggleButton) getViewObj(R.id.agreeTreatyBtn);

		bindAccountEt = (EditText) getViewObj(R.id.bindAccountEt);
		bindCodeEt = (EditText) getViewObj(R.id.bindCodeEt);
		bindAreaTv = (TextView) getViewObj(R.id.bindAreaTv);
		getBindCodeBtn = (Button) getViewObj(R.id.getBindCodeBtn);
		bindAccountEt.addTextChangedListener(this);

		agreeTreatyMacao = (ToggleButton) getViewObj(R.id.agreeTreatyMacao);
	}

	public void getCodeFn(View view) {
		GetValueUtil.getEditTextValue(accountEt);
		// When isEditTextValue reports true, the input hint is shown and no request is made; only
		// numbers passing isPhone reach the server.
		if (GetValueUtil.isEditTextValue(accountEt)) {
			Tshow.showShort(mActivity, R.string.registerMobileInputHint);
		} else if (GetValueUtil.isPhone(accountEt)) {
			httpValidateAccount();
		} else {
			Tshow.showShort(mActivity, R.string.registerPhoneError);
		}
	}

	private void httpValidateAccount() {
		ParamsValidateAccount mParams = new ParamsValidateAccount();
		mParams.setAccount(GetValueUtil.getEditTextValue(accountEt));
		// The result arrives in hcbValidateAccountSFn or hcbValidateAccountFFn.
		PostHttpData.postValidateAccount(mActivity, this, mParams, null);
	}

	@Override
	public void hcbValidateAccountSFn(String getNameStr, Object valueObj, ModelValidateAccount objClass) {
		// Only a successful validation leads to the SMS-code request; any other result shows the
		// model's message instead.
		if (ModelBase.isSuccessModel(objClass)) {
			ParamsGetMobilePhoneCode mParams = new ParamsGetMobilePhoneCode();
			mParams.setType(1);
			mParams.setMobile(GetValueUtil.getEditTextValue(accountEt));
			PostHttpData.postGetMobilePhoneCode(this, mParams, null);
		} else {
			Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
		}
	}

	@Override
	public void hcbValidateAccountFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, responseString);
	}

	@Override
	public void HcbGetMobilePhoneCodeSFn(String getNameStr, Object valueObj, ModelGetMobilePhoneCode objClass) {
		if (ModelBase.isSuccessModel(objClass)) {
			// Both values are kept for later: codeValue for the local check in nextFn, and both
			// for the register request.
			codeValue = objClass.getData().getCode();
			md5Value = objClass.getData().getMd5Code();
			if (time == null) {
				// 60 * 1000 ms with 1000 ms ticks gives 60 one-second ticks on getCodeBtn; later
				// successes restart this same instance.
				time = new TimeCount(this, 60 * 1000, 1000, getCodeBtn);
			}
			// Locking the field keeps the number that received the code from being edited before
			// registration reuses it.
			accountEt.setEnabled(false);
			getCodeBtn.setClickable(false);
			time.start();
		} else if (objClass.getData() != null) {
			Tshow.showShort(mActivity, objClass.getData().getMsg());
		}
	}

	@Override
	public void HcbGetMobilePhoneCodeFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, responseString);
	}

	public void nextFn(View view) {
		if (GetValueUtil.isEditTextValue(codeEt)) {
			Tshow.showShort(this, getString(R.string.registerInputGetCodeFirst));
		} else if (!GetValueUtil.getEditTextValue(codeEt).equalsIgnoreCase(codeValue)) {
			Tshow.showShort(this, getString(R.string.registerWrongCode));
		} else {
			setTitleValue(getString(R.string.loginRegister));
			animatorSetLayout(registerLayout1, registerLayout2);
		}
	}

	public void regFn(View view) {
		String pwd1 = GetValueUtil.getEditTextValue(pwdNpet1);
		String pwd2 = GetValueUtil.getEditTextValue(pwdNpet2);
		if (!BasicTool.isPwdSize(pwd1)) {
			Tshow.showShort(getApplicationContext(), getString(R.string.registerToastPwdSize));

		} else if (!BasicTool.isNotEmpty(pwd1)) {
			Tshow.showShort(getApplicationContext(), getString(R.string.registerPwdHint));

		} else if (!BasicTool.isNotEmpty(pwd2)) {
			Tshow.showShort(getApplicationContext(), getString(R.string.registerToastEnsurePwd));

		} else if (!pwd1.equals(pwd2)) {
			Tshow.showShort(getApplicationContext(), getString(R.string.registerTwoPwdNotSame));

		} else if (!agreeTreatyBtn.isChecked()) {
			Tshow.showShort(getApplicationContext(), getString(R.string.registerToastReadAgreeTreaty));
		} else {
			// The account comes from accountEt, which stays disabled after the code was sent, so
			// it matches the number the code went to.
			ParamsRegister mParams = new ParamsRegister();
			mParams.setAccount(GetValueUtil.getEditTextValue(accountEt));
			mParams.setCode(codeValue);
			mParams.setMd5Code(md5Value);
			mParams.setPwd(pwd1);
			mParams.setRepwd(pwd2);
			PostHttpData.postRegister(mActivity, this, mParams, null);
		}
	}

	@Override
	public void hcbRegisterSFn(String getNameStr, Object valueObj, ModelLogin objClass) {
		if (ModelBase.isSuccessModel(objClass)) {
			String mobileStr = GetValueUtil.getEditTextValue(accountEt);
			// setText fires afterTextChanged, which may update whichever label matches the layout
			// shown at that moment; the direct setPhoneArea call then sets bindAreaTv and payArea
			// from this number.
			bindAccountEt.setText(mobileStr);
			setPhoneArea(bindAreaTv, mobileStr);
			animatorSetLayout(registerLayout2, registerLayout3);
			setTitleValue(getString(R.string.registerBindTitle));
			// On success, data and its member info are read without null checks.
			mid = objClass.getData().getMemberInfo().getMid();
		} else {
			Tshow.showShort(mActivity, objClass.getDataMsgStr());
		}
	}

	@Override
	public void hcbRegisterFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, responseString);
	}

	public void getBindCodeFn(View view) {
		if (GetValueUtil.isEditTextValue(bindAccountEt)) {
			Tshow.showShort(getApplicationContext(), R.string.registerMobileInputHint);
		} else if (GetValueUtil.isPhone(bindAccountEt)) {
			ParamsGetRegisterMsg mParams = new ParamsGetRegisterMsg();
			// payArea is still -1 if no typed number was ever recognised by setPhoneArea.
			mParams.setArea(payArea);
			mParams.setBindPhone(GetValueUtil.getEditTextValue(bindAccountEt));
			mParams.setUserId(mid);
			PostHttpData.postGetRegisterMsg(mActivity, this, mParams, null);
		} else {
			Tshow.showShort(this, getString(R.string.registerPhoneError));
		}
	}

	@Override
	public void hcbGetRegisterMsgSFn(String getNameStr, Object valueObj, ModelGetRegisterMsg objClass) {
		if (objClass.getData() == null) {
			Tshow.showShort(mActivity, R.string.registerGetCodeBindError);
		} else if (objClass.getData().getState().equals("0001")) {
			if (time != null) {
				// Cancels the step-one countdown before the shared field is replaced, so onDestroy
				// always cancels the countdown that is running.
				time.cancel();
			}
			time = new TimeCount(this, 60 * 1000, 1000, getBindCodeBtn);
			bindAccountEt.setEnabled(false);
			getBindCodeBtn.setClickable(false);
			time.start();
		} else {
			Tshow.showShort(mActivity, R.string.registerGetCodeBindError);
		}
	}

	@Override
	public void hcbGetRegisterMsgFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, R.string.registerGetCodeBindError);
	}

	public void bindRegisterFn(View view) {
		// The bind code is not checked on the device; it is only sent to the server as smInfo.
		if (GetValueUtil.isEditTextValue(bindCodeEt)) {
			Tshow.showShort(this, getString(R.string.registerWrongCode));
		} else if (!agreeTreatyMacao.isChecked()) {
			Tshow.showShort(getApplicationContext(), getString(R.string.registerToastReadAgreeTreaty));
		} else {
			ParamsMpMemberRegister mParams = new ParamsMpMemberRegister();
			mParams.setUserId(mid);
			mParams.setBindPhone(GetValueUtil.getEditTextValue(bindAccountEt));
			mParams.setArea(payArea);
			mParams.setSmInfo(GetValueUtil.getEditTextValue(bindCodeEt));
			PostHttpData.postMpMemberRegister(mActivity, this, mParams, null);
		}
	}

	/**
	 * Skips binding by closing the screen; the bind success path reuses it with a null view.
	 */
	public void noBindFn(View view) {
		finish();
	}

	@Override
	public void hcbMpMemberRegisterSFn(String getNameStr, Object valueObj, ModelMpMemberRegister objClass) {
		if (objClass.getData() == null) {
			Tshow.showShort(mActivity, R.string.registerBindError);
		} else if (objClass.getData().getState().equals("1")) {
			noBindFn(null);
			Tshow.showShort(this, R.string.registerBindSucceed);
		} else {
			Tshow.showShort(this, objClass.getData().getReMsg());
		}
	}

	@Override
	public void hcbMpMemberRegisterFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, R.string.registerBindError);
	}

	public void agreementFn(View view) {
		UserCentAboutUsInfoActivity.goActivity(mActivity, R.string.aboutUsSoftwareLicensingTitle);
	}

	/**
	 * Both views move by the measured width of the outgoing view over 800 ms. For a width of 1080,
	 * the old view moves from 0 to -1080 and fades out, while the new one moves from 1080 to 0 and
	 * fades in. The outgoing view is never set to GONE, so it stays VISIBLE at alpha 0.
	 */
	public void animatorSetLayout(View view, View showView) {
		int lwidth = view.getMeasuredWidth();
		showView.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0, -lwidth), ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
				ObjectAnimator.ofFloat(showView, "translationX", lwidth, 0), ObjectAnimator.ofFloat(showView, "alpha", 0, 1f));
		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(800);
		set.start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		TextView tv = null;
		// Step three is checked first because earlier layouts keep VISIBLE after the slide, so
		// registerLayout1.isShown() can still be true during step three. In step two neither
		// branch matches, and tv stays null.
		if (registerLayout3.isShown()) {
			tv = bindAreaTv;
		} else if (registerLayout1.isShown()) {
			tv = areaTv;
		}
		setPhoneArea(tv, s.toString());
	}

	private void setPhoneArea(TextView tv, String s) {
		if (tv != null) {
			// The isCellphone check runs first, so a number matching both checks gets area 0.
			if (BasicTool.isCellphone(s.toString())) {
				tv.setText("(" + areas[0] + ")");
				payArea = 0;
			} else if (BasicTool.isMacaoCellphone(s.toString())) {
				tv.setText("(" + areas[1] + ")");
				payArea = 1;
			} else {
				// An unrecognised number clears the label but leaves payArea as it was, and the
				// label is made visible even when empty.
				tv.setText("");
			}
			tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			// Stops the shared countdown so it does not keep ticking against this screen's buttons
			// after the activity is destroyed.
			time.cancel();
		}
		super.onDestroy();
	}
}
