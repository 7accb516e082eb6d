/*
 * Collects feedback (advice, a question, phone, QQ and email) and posts it as a ParamsCoupleBack.
 * commitFn first calls LoginActivity.isLoginGoActivity and goes on only when that returns false.
 * It then checks the fields, starts the post and shows a loading dialog. The result arrives in
 * HcbCoupleBackSFn or HcbCoupleBackFFn, and each of them dismisses the dialog. The dialog is
 * created in onCreate, so it exists before any commit.
 */
package com.pelvetec.xyj.main.usercent;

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
import com.pelvetec.xyj.http.callback.HcbCoupleBack;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.params.ParamsCoupleBack;
import com.pelvetec.xyj.main.user.LoginActivity;

/**
 * 意见反馈
 *
 */
public class UserCentSuggestionActivity extends BaseFragmentActivity implements HcbCoupleBack.HcbCoupleBackSFL {

    private EditText contentCet;  //建议
    private EditText questionCet; //问题
    private EditText phoneCet;
    private EditText qqCet;
    private EditText emailCet;
    private LoadingDialog mLoadingDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cent_suggestion);
        init();
        // The dialog is cancelable, so the user can close it before a result callback arrives.
        mLoadingDialog = LoadingDialog.getLoadingDialogObj(this, R.string.loginLoadingCommit)
                .setCancelableFn(true);
    }

    private void init() {
        contentCet = (EditText) getViewObj(R.id.contentCet);
        questionCet = (EditText) getViewObj(R.id.questionCet);
        phoneCet = (EditText) getViewObj(R.id.phoneCet);
        qqCet = (EditText) getViewObj(R.id.qqCet);
        emailCet = (EditText) getViewObj(R.id.emailCet);
    }

    /**
     * 提交意见
     * */
    public void commitFn(View view) {
        // Validation runs only when isLoginGoActivity returns false. To reach the phone and email
        // checks, isEditTextValue must return false for all five fields. If it returns true for
        // any one of them, the suggestionCommitValueNull message is shown instead.
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            if (!GetValueUtil.isEditTextValue(contentCet) &&
                    !GetValueUtil.isEditTextValue(questionCet) &&
                    !GetValueUtil.isEditTextValue(phoneCet) &&
                    !GetValueUtil.isEditTextValue(qqCet) &&
                    !GetValueUtil.isEditTextValue(emailCet)) {
                // Phone is checked before email, so when both are invalid only the phone error
                // appears.
                if (!GetValueUtil.isPhone(phoneCet)) {
                    Tshow.showShort(mActivity, R.string.suggestionCommitPhoneError);
                } else if (!GetValueUtil.isEmail(emailCet)) {
                    Tshow.showShort(mActivity, R.string.suggestionCommitEmailError);
                } else {
                    ParamsCoupleBack mParams = new ParamsCoupleBack();
                    mParams.setMidValue(mActivity);
                    mParams.setEmail(GetValueUtil.getEditTextValue(emailCet));
                    mParams.setAdvice(GetValueUtil.getEditTextValue(contentCet));
                    mParams.setContents(GetValueUtil.getEditTextValue(questionCet));
                    mParams.setQq(GetValueUtil.getEditTextValue(qqCet));
                    mParams.setMobile(GetValueUtil.getEditTextValue(phoneCet));
                    // No callback object is passed here. The dialog is shown right after the post
                    // starts, and both result methods below close it.
                    PostHttpData.postCoupleBack(mActivity, mParams, null);
                    LoadingDialog.loadingShow(mLoadingDialog);
                }
            } else {
                Tshow.showShort(mActivity, R.string.suggestionCommitValueNull);
            }
        }
    }

    @Override
    public void HcbCoupleBackSFn(String getNameStr, Object valueObj, ModelCommState objClass) {
        // On success the screen closes. A server message, if present, is shown whether or not the
        // call succeeded, and the dialog is dismissed in every case.
        if (ModelBase.isSuccessModel(objClass)) {
            finish();
        }
        if (ModelBase.isDataMsg(objClass)) {
            Tshow.showShort(mActivity, objClass.getDataMsgStr());
        }
        LoadingDialog.dismissLoading(mActivity, mLoadingDialog);
    }

    @Override
    public void HcbCoupleBackFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        // On failure the screen stays open with its input, and the error text is joined with the
        // raw response body.
        GetValueUtil.showJointMes(mActivity, R.string.suggestionCommitError, responseString);
        LoadingDialog.dismissLoading(mActivity, mLoadingDialog);
    }

    public static void goActivity(Context mContext) {
        goActivity(mContext, UserCentSuggestionActivity.class);
    }
}
