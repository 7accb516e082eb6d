/*
 * Confirms the user's current phone number before it may be changed. The stored mobile is shown
 * read-only, and codeFn asks the server to send a code to it. On success the callback keeps the
 * returned code and starts a countdown on the code button. On failure it re-enables the button for
 * another try. commitFn compares the typed code with the kept one and, on a match, moves on to
 * PhoneVerifyModifyActivity in TYPE_MODIFY mode and closes this screen.
 */
package com.pelvetec.xyj.main.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.librock.util.GetValueUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbGetMobilePhoneCode;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelGetMobilePhoneCode;
import com.pelvetec.xyj.http.params.ParamsGetMobilePhoneCode;
import com.pelvetec.xyj.utils.GetMobilePhoneCodeTimeCount;
import com.pelvetec.xyj.utils.SpUser;

/***
 * 更改手机号码
 */

public class PhoneVerifyCheckActivity extends BaseFragmentActivity implements HcbGetMobilePhoneCode.HcbGetMobilePhoneCodeSFL{
	private Button codeBtn;
	private EditText phoneNumCet;
	private EditText codeCet;
	private GetMobilePhoneCodeTimeCount timeCount = null;
	/**
	 * Stays empty until a code request succeeds, which is how commitFn tells that no code has been
	 * fetched yet.
	 */
	private String codeStr = "";
	private String mobileStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verify);
		init();
	}
	
	private void init(){
		codeBtn = (Button)getViewObj(R.id.codeBtn);
		phoneNumCet = (EditText)getViewObj(R.id.phoneNumCet);
		codeCet = (EditText)getViewObj(R.id.codeCet);
		// The number comes from the cached member info, not from user input; the field only shows
		// it as a hint and is disabled.
		mobileStr = SpUser.getMemberInfoModelObj(mActivity).getMobile();
		phoneNumCet.setHint(mobileStr);
		phoneNumCet.setEnabled(false);
	}
	
	/***
	 * 获取验证码
	 * @param view void
	 */
	public void codeFn(View view){
		ParamsGetMobilePhoneCode mParams = new ParamsGetMobilePhoneCode();
		mParams.setMidValue(mActivity);
		mParams.setMobile(mobileStr);
		// Type 4 is the value this screen sends when requesting a code.
		mParams.setType(4);
		PostHttpData.postGetMobilePhoneCode(mActivity,mParams,null);
		codeBtn.setText(R.string.phoneVerifyLoadingCode);
		// The button stays disabled until one of the callbacks below either starts the countdown
		// or restores it.
		codeBtn.setEnabled(false);
	}

	/***
	 * 提交
	 * @param view void
	 */
	public void commitFn(View view){
		if(TextUtils.isEmpty(codeStr)){
			Tshow.showShort(mActivity, R.string.phoneVerifyUseGetCodeInfo);
		}else if(!GetValueUtil.getEditTextValue(codeCet).equalsIgnoreCase(codeStr)){
			Tshow.showShort(mActivity, R.string.phoneVerifyWrongCodeInfo);
		}else{
			PhoneVerifyModifyActivity.goActivity(mActivity,PhoneVerifyModifyActivity.TYPE_MODIFY);
			// This screen is finished so that going back from the modify screen skips it.
			finish();
		}
	}
	
	public static void goActivity(Context mContext){
		goActivity(mContext,PhoneVerifyCheckActivity.class);
	}

	@Override
	public void HcbGetMobilePhoneCodeSFn(String getNameStr, Object valueObj,ModelGetMobilePhoneCode objClass) {
		if(ModelBase.isSuccessModel(objClass)){
			codeStr = objClass.getData().getCode();
			// The countdown object is created once, for 60000 ms ticking every 1000 ms on codeBtn,
			// and is restarted on each later success.
			if(timeCount == null){
				timeCount = new GetMobilePhoneCodeTimeCount(mActivity,60000L,1000L,codeBtn);
			}
			timeCount.start();
		}else{
			codeBtn.setText(R.string.phoneVerifyAgain);
			codeBtn.setEnabled(true);
			// A detail text from the response is shown only when the model reports one; the button
			// is restored in both cases.
			if(ModelBase.isDataMsg(objClass)){
				GetValueUtil.showJointMes(mActivity, R.string.suggestionCommitError, objClass.getData().getParamIlle());
			}
		}
	}

	@Override
	public void HcbGetMobilePhoneCodeFFn(String keyStr, Object valueObj,int statusCode, String responseString, Throwable throwable) {
		GetValueUtil.showJointMes(mActivity, R.string.suggestionCommitError, responseString);
		codeBtn.setText(R.string.phoneVerifyAgain);
		codeBtn.setEnabled(true);
	}
	
}
