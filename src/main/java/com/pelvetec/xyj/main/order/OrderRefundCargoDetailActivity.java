/*
 * Shows one return request: its codes, time, description, status, rejection images, courier
 * details and progress log. It also offers cancelling or adding courier details, depending on the
 * status. onResume reloads the detail every time the screen comes to the front, so returning from
 * the add-courier screen shows fresh data. Cancelling posts a request; on success it sets isCancel
 * and reloads the detail, and finish then reports result 90005 so the caller can refresh its
 * lists. setData hides both action buttons first and shows each one again only for its matching
 * state.
 */
package com.pelvetec.xyj.main.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.librock.util.GetValueUtil;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.order.OrderRefundCargoProgressAdapter;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.order.HcbCancelReturnGoodsRecord;
import com.pelvetec.xyj.http.callback.order.HcbDetailReturnGoodsRecord;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.order.ModelDetailReturnGoodsRecord;
import com.pelvetec.xyj.http.params.order.ParamsCancelReturnGoodsRecord;
import com.pelvetec.xyj.http.params.order.ParamsDetailReturnGoodsRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款详情
 */

public class OrderRefundCargoDetailActivity extends BaseFragmentActivity implements HcbCancelReturnGoodsRecord.HcbCancelReturnGoodsRecordSFL, HcbDetailReturnGoodsRecord.HcbDetailReturnGoodsRecordSFL{

    private Button addLogisticsBtn,orderRefuncCancelBtn;
    private long rejectedId =0;
    private List<ImageView> listImg = new ArrayList<>();
    /**
     * Set once a cancel succeeds; finish reads it to choose the result code.
     */
    private boolean isCancel=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_cargo_detail);
        init();
        // The id is read after init and before onResume, which sends the first detail request with
        // it.
        rejectedId = getIntent().getLongExtra("idStr", rejectedId);
    }

    private void init(){
        addLogisticsBtn = (Button) getViewObj(R.id.addLogisticsBtn);
        orderRefuncCancelBtn = (Button) getViewObj(R.id.orderRefuncCancelBtn);
    }

    private void httpDetail(){
        ParamsDetailReturnGoodsRecord mParams = new ParamsDetailReturnGoodsRecord();
        mParams.setMidValue(mActivity);
        mParams.setRejectedId(rejectedId);
        PostHttpData.postDetailReturnGoodsRecord(mActivity,this,mParams,null);
        // Both detail callbacks hide this dialog.
        showLoadingDialog(true, R.string.loadingTip);
    }

    private void setData(ModelDetailReturnGoodsRecord.DetailReturnGoodsRecordObj mData){
        // Hiding both buttons first means a reload after a status change cannot leave an outdated
        // action visible.
        SetViewUtils.setViewGone(addLogisticsBtn);
        SetViewUtils.setViewGone(orderRefuncCancelBtn);

        setViewTextValue(R.id.numTv,mData.getRejectedCode());
        setViewTextValue(R.id.orderNumTv,mData.getOrderCode());
        setViewTextValue(R.id.orderTimeTv,mData.getPostTime());
        setViewTextValue(R.id.contextTv,mData.getDescription());
        String[] stateArr = GetValueUtil.getArray(mActivity, R.array.orderRefundState);
        int state = mData.getStatus();
        // Only statuses 0 to 4 index the orderRefundState array; other values leave the status
        // text unchanged. For example, status 1 shows stateArr[1].
        if(state>=0&&state<=4){
            setViewTextValue(R.id.stateTv, stateArr[state]);
        }

        // Status 0 is the only state in which cancelling is offered.
        if(state==0){
            SetViewUtils.setViewVisible(orderRefuncCancelBtn);
        }

        // The add-courier button needs status 1 and no recorded courier details. As a side effect,
        // isLogistics also fills in or hides the courier section.
        if(!isLogistics(mData)){
            if(state==1){
                SetViewUtils.setViewVisible(addLogisticsBtn);
            }
        }

        if(!ModelBase.isListEmpty(mData.getRejectImg())){
            setViewVisible(R.id.imgLayout);
            listImg.add((ImageView) getViewObj(R.id.img1));
            listImg.add((ImageView) getViewObj(R.id.img2));
            listImg.add((ImageView) getViewObj(R.id.img3));

            // Image i goes into the i-th of the three image views and is loaded with the shared
            // product-list display options.
            for(int i=0;i<mData.getRejectImg().size();i++){
                SetViewUtils.setViewVisible(listImg.get(i));
                BaseApplication.imageLoader.displayImage(mData.getRejectImg().get(i), listImg.get(i), BaseApplication.productListOptions);
            }
        }

        ListView progressLv = (ListView) getViewObj(R.id.progressLv);
        progressLv.setAdapter(new OrderRefundCargoProgressAdapter(mData.getLogs(),mActivity));
    }

    /**
     * Returns true only when both the company and the tracking number are non-empty. In that case
     * it first writes them into the courier section and shows it; otherwise it hides the section.
     */
    private boolean isLogistics(ModelDetailReturnGoodsRecord.DetailReturnGoodsRecordObj mData){
        boolean logistics = false;
        // 如果已发快递
        if(!TextUtils.isEmpty(mData.getLogisCompany())&&!TextUtils.isEmpty(mData.getLogisCompanyNo())){
            // 物流单号
            setViewTextValue(R.id.logisticsOrderTv,mData.getLogisCompanyNo());
            // 物流公司
            setViewTextValue(R.id.logisticsCompanyTv,mData.getLogisCompany());
            setViewVisible(R.id.logisticsLayout);
            logistics = true;
        }else {
            setViewGone(R.id.logisticsLayout);
            logistics = false;
        }
        return logistics;
    }

    @Override
    public void hcbDetailReturnGoodsRecordSFn(String getNameStr, Object valueObj, ModelDetailReturnGoodsRecord objClass) {
        // Only a successful model updates the views; otherwise the callback just closes the
        // dialog.
        if(ModelBase.isSuccessModel(objClass)){
            setData(objClass.getData().getDetail());
        }
        hideLoadingDialog();
    }

    @Override
    public void hcbDetailReturnGoodsRecordFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        hideLoadingDialog();
    }

    public void orderRefuncCancelFn(View v){
        ParamsCancelReturnGoodsRecord mParams = new ParamsCancelReturnGoodsRecord();
        mParams.setMidValue(mActivity);
        mParams.setRejectedId(rejectedId);
        PostHttpData.postCancelReturnGoodsRecord(mActivity,this,mParams,null);
        showLoadingDialog(true,R.string.loadingCommitTip);
    }

    /**
     * Opens the courier form. Its outcome is picked up by the reload in onResume rather than by a
     * result code.
     */
    public void addLogisticsFn(View v){
        OrderRefundCargoAddLogisticsActivity.goActivity(mActivity,rejectedId);
    }

    @Override
    public void hcbCancelReturnGoodsRecordSFn(String getNameStr, Object valueObj, ModelCommState objClass) {
        // After a successful cancel, the detail is requested again so the new status and buttons
        // appear. That request opens its own loading dialog.
        if(ModelBase.isSuccessModel(objClass)){
            Tshow.showShort(mActivity,R.string.orderRefuncCancelSucceed);
            isCancel = true;
            hideLoadingDialog();
            httpDetail();
        }else {
            Tshow.showShort(mActivity,objClass.getMsgStr(mActivity));
            hideLoadingDialog();
        }
    }

    @Override
    public void hcbCancelReturnGoodsRecordFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        Tshow.showShort(mActivity,R.string.orderRefuncCancelError);
        hideLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        httpDetail();
    }

    @Override
    public void finish() {
        // Result 90005 is returned only after a successful cancel; the refund list screen
        // refreshes on it.
        if(isCancel){
            setResult(90005);
        }
        super.finish();
    }

    public static void goActivity(Activity mContext, long rejectedId){
        Intent  intent = new Intent();
        intent.putExtra("idStr",rejectedId);
        // Started for result with request code 0, so the result code set in finish reaches the
        // calling activity's onActivityResult.
        goActivityForResult(mContext, OrderRefundCargoDetailActivity.class ,intent ,0);
    }
}
