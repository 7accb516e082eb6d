/*
 * Changes or binds the member's phone number, in the mode given by the "type" extra (TYPE_MODIFY
 * or TYPE_ADD). The user types a new number, and codeFn checks it and requests a code for it. The
 * success callback stores the plain code, its md5 form and starts a 60-second countdown. commitFn
 * posts the number, the type and both code forms only if the field still holds the number the code
 * was requested for and the typed code matches. On a successful update, the new number is written
 * into the cached member info and the screen closes.
 */
package com.pelvetec.xyj.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.librock.util.GetValueUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.share.tool.view.LoadingDialog;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbGetMobilePhoneCode;
import com.pelvetec.xyj.http.callback.HcbUpdateMemberMobile;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.ModelGetMobilePhoneCode;
import com.pelvetec.xyj.http.model.ModelLogin;
import com.pelvetec.xyj.http.params.ParamsGetMobilePhoneCode;
import com.pelvetec.xyj.http.params.ParamsUpdateMemberMobile;
import com.pelvetec.xyj.utils.GetMobilePhoneCodeTimeCount;
import com.pelvetec.xyj.utils.SpUser;

/***
 * 修改或绑定手机号码
 */

public class PhoneVerifyModifyActivity extends BaseFragmentActivity implements HcbGetMobilePhoneCode.HcbGetMobilePhoneCodeSFL,HcbUpdateMemberMobile.HcbUpdateMemberMobileSFL{
	public static final int TYPE_MODIFY = 1;
	public static final int TYPE_ADD = 2;
	private Button codeBtn;
	private EditText phoneNumCet;
	private EditText codeCet;
	/**
	 * Read from the "type" extra in onCreate; it is 0 when the extra is missing and is sent
	 * unchanged with the update request.
	 */
	private int type = 0;
	private GetMobilePhoneCodeTimeCount timeCount = null;
	private String codeStr = "";
	/**
	 * Filled only from a successful code response and sent along with the plain code on commit.
	 */
	private String md5CodeStr = "";
	/**
	 * The number the last code was requested for; commitFn rejects a submit if the field no longer
	 * matches it.
	 */
	private String phoneStr = "";
	private LoadingDialog mLoadingDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verify);
		type = getIntent().getIntExtra("type",0);
		init();
		// Created once after the views are bound, and not cancellable, so only the update
		// callbacks close it.
		mLoadingDialog = LoadingDialog.getLoadingDialogObj(this,R.string.phoneVerifyModifyLoading).setCancelableFn(false);
	}
	
	private void init(){
		codeBtn = (Button)getViewObj(R.id.codeBtn);
		phoneNumCet = (EditText)getViewObj(R.id.phoneNumCet);
		codeCet = (EditText)getViewObj(R.id.codeCet);
	}
	
	/***
	 * 获取验证码
	 * @param view void
	 */
	public void codeFn(View view){
		// The request is refused when the first check on the field holds or the text fails the
		// phone check; nothing is sent and the button stays enabled.
		if(GetValueUtil.isEditTextValue(phoneNumCet) || !GetValueUtil.isPhone(phoneNumCet)){
			Tshow.showShort(mActivity, R.string.phoneVerifyMobileNullInfo);
		}else{
			phoneStr = GetValueUtil.getEditTextValue(phoneNumCet);
			ParamsGetMobilePhoneCode mParams = new ParamsGetMobilePhoneCode();
			mParams.setMidValue(mActivity);
			mParams.setMobile(phoneStr);
			// Type 5 is the value this screen sends when requesting a code, unlike the 4 used by
			// PhoneVerifyCheckActivity.
			mParams.setType(5);
			PostHttpData.postGetMobilePhoneCode(mActivity,mParams,null);
			codeBtn.setText(R.string.phoneVerifyLoadingCode);
			codeBtn.setEnabled(false);
		}
	}
	
	/***
	 * 提交
	 * @param view void
	 */
	public void commitFn(View view){
		// Checked first, so a number edited after the code request fails here even if the code is
		// correct; before any request phoneStr is empty, so a filled field also fails here.
		if(!phoneStr.equals(GetValueUtil.getEditTextValue(phoneNumCet))){
			Tshow.showShort(mActivity, R.string.phoneVerifyMobileSameError);
		}else if(TextUtils.isEmpty(codeStr)){
			Tshow.showShort(mActivity, R.string.phoneVerifyUseGetCodeInfo);
		}else if(!GetValueUtil.getEditTextValue(codeCet).equalsIgnoreCase(codeStr)){
			Tshow.showShort(mActivity, R.string.phoneVerifyWrongCodeInfo);
		}else{
			ParamsUpdateMemberMobile mParams = new ParamsUpdateMemberMobile();
			mParams.setMidValue(mActivity);
			mParams.setType(type);
			mParams.setMobile(phoneStr);
			mParams.setCode(codeStr);
			mParams.setMd5Code(md5CodeStr);
			PostHttpData.postUpdateMemberMobile(mActivity,mParams,null);
			LoadingDialog.loadingShow(mLoadingDialog);
		}
	}
	
	/**
	 * Callers pass TYPE_MODIFY or TYPE_ADD, which onCreate reads back from the "type" extra.
	 */
	public static void goActivity(Context mContext,int type){
		Intent intent = new Intent();
		intent.putExtra("type",type);
		goActivity(mContext,PhoneVerifyModifyActivity.class,intent);
	}

	@Override
	public void HcbGetMobilePhoneCodeSFn(String getNameStr, Object valueObj,ModelGetMobilePhoneCode objClass) {
		if(ModelBase.isSuccessModel(objClass)){
			codeStr = objClass.getData().getCode();
			md5CodeStr = objClass.getData().getMd5Code();
			// Built once with a 60000 ms span and 1000 ms ticks on codeBtn, and restarted on each
			// later successful request.
			if(timeCount == null){
				timeCount = new GetMobilePhoneCodeTimeCount(mActivity,60000L,1000L,codeBtn);
			}
			timeCount.start();
		}else{
			codeBtn.setText(R.string.phoneVerifyAgain);
			codeBtn.setEnabled(true);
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

	@Override
	public void HcbHcbUpdateMemberMobileSFn(String getNameStr, Object valueObj,ModelCommState objClass) {
		// Only a success rewrites the cached mobile and closes the screen; on failure the user
		// stays here with the fields intact.
		if(ModelBase.isSuccessModel(objClass)){
			ModelLogin.MemberInfoModel model = SpUser.getMemberInfoModelObj(mActivity);
			model.setMobile(phoneStr);
			SpUser.setMemberInfoModel(mActivity,model);
			finish();
		}
		// The server message is shown whether or not the update succeeded, as long as the model
		// carries one.
		if(ModelBase.isDataMsg(objClass)){
			Tshow.showShort(mActivity, objClass.getDataMsgStr());
		}
		// Dismissed on every response, including after finish() has been called on success.
		LoadingDialog.dismissLoading(mActivity, mLoadingDialog);
	}

	@Override
	public void HcbHcbUpdateMemberMobileFFn(String keyStr, Object valueObj,int statusCode, String responseString, Throwable throwable) {
		GetValueUtil.showJointMes(mActivity, R.string.suggestionCommitError, responseString);
		LoadingDialog.dismissLoading(mActivity, mLoadingDialog);
	}
	
}
