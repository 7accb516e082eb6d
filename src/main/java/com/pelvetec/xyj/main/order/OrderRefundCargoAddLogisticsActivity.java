/*
 * Collects the courier company and tracking number for a returned-goods request and submits them.
 * goActivity passes the request id, which onCreate stores. The submit handler checks both text
 * fields, sends the values through PostHttpData with this activity as the callback, and shows a
 * loading dialog. Each callback hides the dialog and shows a toast, and only a successful response
 * also closes the screen.
 */
package com.pelvetec.xyj.main.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.librock.util.GetValueUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.order.HcbWriteLogisticsInformation;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.order.ModelWriteLogisticsInformation;
import com.pelvetec.xyj.http.params.order.ParamsWriteLogisticsInformation;

/**
 * 填写退款退货物流
 */

public class OrderRefundCargoAddLogisticsActivity extends BaseFragmentActivity implements HcbWriteLogisticsInformation.HcbWriteLogisticsInformationSFL{

    private EditText refunderLogisticsCompanyCet,refunderLogisticsOrderCet;
    /**
     * Return request id taken from the intent. It stays 0 if the extra is absent.
     */
    private long rejectedId =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_cargo_add_logistics);
        init();
        // The id is read after init, but it is used only when the user submits, so this order
        // against the view lookups does not matter.
        rejectedId = getIntent().getLongExtra("idStr", rejectedId);
    }

    private void init(){
        refunderLogisticsCompanyCet = (EditText) getViewObj(R.id.refunderLogisticsCompanyCet);
        refunderLogisticsOrderCet = (EditText) getViewObj(R.id.refunderLogisticsOrderCet);
    }

    /**
     * The clicked view is ignored. The company field is checked first, then the tracking field.
     * When GetValueUtil.isEditTextValue returns true for either one, the matching hint toast is
     * shown and no request is sent.
     */
    public void refunderLogisticsSubmitFn(View v){
        if(GetValueUtil.isEditTextValue(refunderLogisticsCompanyCet)){
            Tshow.showShort(mActivity, R.string.refunderLogisticsCompanyHint);
        }else if(GetValueUtil.isEditTextValue(refunderLogisticsOrderCet)){
            Tshow.showShort(mActivity, R.string.refunderLogisticsOrderHint);
        }else {
            ParamsWriteLogisticsInformation  mParams = new ParamsWriteLogisticsInformation();
            mParams.setMidValue(mActivity);
            mParams.setRejectedId(rejectedId);
            mParams.setLogisCompany(GetValueUtil.getEditTextValue(refunderLogisticsCompanyCet));
            mParams.setLogisCompanyNo(GetValueUtil.getEditTextValue(refunderLogisticsOrderCet));
            PostHttpData.postWriteLogisticsInformation(mActivity,this,mParams,null);
            showLoadingDialog(true, R.string.loadingCommitTip);
        }
    }

    @Override
    public void hcbWriteLogisticsInformationSFn(String getNameStr, Object valueObj, ModelWriteLogisticsInformation objClass) {
        hideLoadingDialog();
        // On success the screen finishes. The toast below shows the server message in both
        // outcomes.
        if(ModelBase.isSuccessModel(objClass)){
            finish();
        }
        Tshow.showShort(mActivity, objClass.getDataMsgStr());
    }

    @Override
    public void hcbWriteLogisticsInformationFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        hideLoadingDialog();
        // Shows the raw response text of the failed request as the toast message.
        Tshow.showShort(mActivity, responseString);
    }


    public static void goActivity(Activity mContext,long rejectedId){
        Intent  intent = new Intent();
        intent.putExtra("idStr",rejectedId);
        goActivity(mContext, OrderRefundCargoAddLogisticsActivity.class ,intent);
    }
}
