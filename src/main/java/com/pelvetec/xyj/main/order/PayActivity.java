/*
 * Pays an order already placed: it reads OrderBuyData JSON from the intent, shows the order code
 * and payable amount, and preselects the MP radio option. payFn posts a pay-order request whose
 * type depends on the selected option. The server's state then decides what happens: "2" builds an
 * MPOrder from the returned fields and starts the payment SDK, and "0" finishes at once as paid.
 * Every success route goes through payFinishSuccess, which opens the order detail, returns result
 * 100003 and closes. The system back key and the title-bar back button both show
 * ConfigOrderActivity's leave-confirmation alert.
 */
package com.pelvetec.xyj.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.librock.util.GetValueUtil;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.share.tool.base.StTitleBarFrag;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.configorder.HcbOrderPayOrder;
import com.pelvetec.xyj.http.model.configorder.ModelOrderPayOrder;
import com.pelvetec.xyj.http.model.configorder.OrderBuyData;
import com.pelvetec.xyj.http.params.configorder.ParamsOrderPayOrder;
import com.pelvetec.xyj.utils.SpUser;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.MPSdkOrderCreator;
import com.td.macaupay.sdk.interf.MPTradeStatusListener;
import com.td.macaupay.sdk.macaupay.InitMacauPay;

public class PayActivity extends BaseFragmentActivity implements View.OnClickListener,
	StTitleBarFrag.TitleBarBackBtnClickInterface, HcbOrderPayOrder.HcbOrderPayOrderSFL {
	/**
	 * Set by getIntentData, which onCreate calls before initView reads it.
	 */
	private OrderBuyData mData = null;
	private RadioButton payAlipayRb,mpRb;
	private TextView tvOrderCodes, tvTotalPrices;
	/**
	 * SDK callbacks: onSuccess and onAlipayTradeFinish both end in payFinishSuccess, while
	 * onFailed only shows the message and leaves the screen open to retry.
	 */
	private MPTradeStatusListener listener = new MPTradeStatusListener() {
		@Override
		public void onSuccess(int error_no, String msg) {
			payFinishSuccess(msg);
		}
		@Override
		public void onFailed(int error_no, String msg) {
			Tshow.showShort(mActivity, msg);
		}
		@Override
		public void onAlipayTradeFinish(String outTradeNo) {
			super.onAlipayTradeFinish(outTradeNo);
			// The trade number is shown as the success message.
			payFinishSuccess(outTradeNo);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		getIntentData();
		initView();
	}
	private void getIntentData() {
		String jsonStr = getIntent().getStringExtra("dataJsonStr");
		mData = GetValueUtil.getJsonStrToObj(jsonStr, OrderBuyData.class);
	}
	private void initView() {
		tvOrderCodes = (TextView) getViewObj(R.id.tvOrderCodes);
		tvTotalPrices = (TextView) getViewObj(R.id.tvTotalPrices);
		SetViewUtils.setTextValue(tvOrderCodes, mData.getOrderCode());
		SetViewUtils.setTextValue(mActivity, tvTotalPrices, R.string.mopTextValue, mData.getActPayStr());
		mpRb = (RadioButton) findViewById(R.id.payMpRb);
		// MP is the default choice; payFn and newMopPay read mpRb again when they run, so the
		// current selection decides both the request type and the SDK call.
		mpRb.setChecked(true);
		payAlipayRb = (RadioButton) findViewById(R.id.payAlipayRb);
	}
	public void payFn(View btn_set_our_on_click) {
		ParamsOrderPayOrder mParams = new ParamsOrderPayOrder();
		mParams.setMidValue(mActivity);
		mParams.setOids(mData.getoId());
		// 10000 when the MP option is checked, 10001 otherwise.
		final int type = mpRb.isChecked() ? 10000 : 10001;
		PostHttpData.postOrderPayOrder(mActivity, this, mParams, null, type);
		showLoadingDialog(true, R.string.payLoadingSigningMessages);
	}
	@Override
	public void hcbOrderPayOrderSFn(String getNameStr, Object valueObj,
	ModelOrderPayOrder objClass) {
		// A null response or null data does nothing except close the dialog; a state other than
		// "2" or "0" only shows the server message.
		if(objClass != null && objClass.getData() != null) {
			ModelOrderPayOrder.PayOrderData mPayOrderData = objClass.getData();
			Tshow.showShort(mActivity, mPayOrderData.getMsg());
			String state = mPayOrderData.getState();
			if(state.equals("2")) {
				newMopPay(mPayOrderData);
			} else if(state.equals("0")) {
				payFinishSuccess(mPayOrderData.getMsg());
			}
		}
		hideLoadingDialog();
	}
	@Override
	public void hcbOrderPayOrderFFn(String keyStr, Object valueObj,
	int statusCode, String responseString, Throwable throwable) {
		// The raw response string from the failed request is shown as it is.
		Tshow.showShort(mActivity, responseString);
		hideLoadingDialog();
	}
	/**
	 * 新版支付
	 * @param mPayOrderData
	 */
	private void newMopPay(ModelOrderPayOrder.PayOrderData mPayOrderData) {
		// Every field, including the server-computed signature, is copied unchanged from the
		// pay-order response into the SDK order.
		MPOrder order = new MPOrder();
		order.setVersionId(mPayOrderData.getVersionId());//版本号
		order.setMerchantId(mPayOrderData.getMerchantId());//商戶号
		order.setPrdOrdNo(mPayOrderData.getOrderId());//订单号
		order.setOrdAmt(mPayOrderData.getOrderAmount());//订单金额
		order.setOrderDate(mPayOrderData.getOrderDate());//订单日期
		order.setReturnUrl(mPayOrderData.getReturnUrl());//后台通知地址
		order.setBizType(mPayOrderData.getBizType());//业务类型
		order.setPrdName(mPayOrderData.getPrdName());//商品名称
		order.setPrdDesc(mPayOrderData.getPrdDesc());//商品描述
		order.setMerno(mPayOrderData.getMerno());//商戶简称
		order.setOrdCcy(mPayOrderData.getCurrency());//交易币种
		order.setTransType(mPayOrderData.getTransType());
		order.setRetUrl(mPayOrderData.getRetUrl());
		order.setPrdDisUrl(mPayOrderData.getPrdDisUrl());//商品展示地址
		order.setPrdShortName(mPayOrderData.getPrdShortName());//商品短名称
		order.setMerRemark(mPayOrderData.getMerRemark());//商户自定义数据说明
		order.setRptType(mPayOrderData.getRptType());//报文样式
		order.setPrdUnitPrice(mPayOrderData.getPrdUnitPrice());//商品单价
		order.setBuyCount(mPayOrderData.getBuyCount());//商品数量
		order.setDefPayWay(mPayOrderData.getDefPayWay());//系统默认的支付渠道
		order.setBuyMobNo(mPayOrderData.getBuyMobNo());//获取购买商品的手机号码
		order.setCpsFlag(mPayOrderData.getCpsFlg());//商户标识
		order.setSignType(mPayOrderData.getSignType());
		order.setOrderOverDate(mPayOrderData.getOrderOverDate());//订单过期时间
		String sign = mPayOrderData.getSignature();//订单签名
		order.setSignature(sign);
		// The MP path adds the transort and token fields; the other path adds the error page and
		// bank code instead.
		if (mpRb.isChecked()) {
			order.setTransort(mPayOrderData.getTransort());
			order.setToKen(mPayOrderData.getTokenNo());
		} else {
			order.setErrorPage(mPayOrderData.getErrorPage());//出错页面地址
			order.setBankCode(mPayOrderData.getBankCode());//发卡行代码
		}
		// 将订单对象转换成json格式的字符串
		String ordStr = new MPSdkOrderCreator().createOrderJson(order);
		// The stored account is passed to the SDK as the phone number on both paths.
		String phoneStr = SpUser.getAccount(mActivity);
		if (mpRb.isChecked()) {
			// The same mpRb check picks startTrade for MP and startNoAccount otherwise; both
			// report back through listener.
			new InitMacauPay(mActivity, ordStr, phoneStr, listener)
			.startTrade(false, 1);
		} else {
			new InitMacauPay(mActivity, ordStr, phoneStr, listener)
			.startNoAccount(false, 1);
		}
	}
	/**
	 * Reached from the SDK listener and from server state "0". It opens the order detail for the
	 * same order ID, returns result 100003 and closes this screen.
	 */
	public void payFinishSuccess(String msg) {
		Tshow.showShort(mActivity, msg);
		OrderDetailActivity.goActivity(this, mData.getoId(), true);
		setResult(100003);
		this.finish();
	}
	@Override
	public void onClick(View v) {
	}
	public static void goActivity(Context mContext, OrderBuyData mData) {
		Intent intent = new Intent();
		intent.putExtra("dataJsonStr", GetValueUtil.getJsonObjToStr(mData));
		// The Context is cast to Activity, so callers must pass an Activity.
		goActivityForResult((Activity) mContext, PayActivity.class, intent, 0);
	}
	@Override
	public void onBackPressed() {
		// Back is routed to the same leave-confirmation alert as the title-bar button instead of
		// closing the screen directly.
		titlaBarBackBtnClick();
	}
	@Override
	public void titlaBarBackBtnClick() {
		// The root layout is passed to ConfigOrderActivity.showIsBackAlert.
		View rootViewLayout = (View) getViewObj(R.id.rootViewLayout);
		ConfigOrderActivity.showIsBackAlert(mActivity, rootViewLayout);
	}
}
