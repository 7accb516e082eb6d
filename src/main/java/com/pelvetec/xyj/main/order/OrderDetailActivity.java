/*
 * Shows one order's details, loaded by the order id from the intent, and offers the actions that
 * fit its status: pay, cancel, confirm receipt, refund, return goods, cancel a return or add
 * return logistics. Each onResume sends the detail request, and a successful response goes through
 * setDataValue, which stores the order in mDataObj, hides every action view and then re-shows
 * buttons, state text and address or pickup details based on the order status, refund or reject
 * status and logistics type. Handlers that change the order set an activity result and request the
 * detail again, so the screen shows the new state. For pickup orders that have no pickup code yet,
 * the detail request is retried on a timer, and the pickup QR popup can open by itself once a code
 * arrives. Most click handlers read mDataObj, so they expect a detail response to have arrived.
 */
package com.pelvetec.xyj.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.librock.util.ActionIntentUtils;
import com.app.librock.util.GetValueUtil;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.popwin.AlertPopWin;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.order.OrderListAdapter;
import com.pelvetec.xyj.adapter.order.OrderListProductListAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.order.HcbAddReturnMoney;
import com.pelvetec.xyj.http.callback.order.HcbCancelReturnGoodsRecord;
import com.pelvetec.xyj.http.callback.order.HcbOrderDetail;
import com.pelvetec.xyj.http.callback.order.HcbUpdateOrder;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.configorder.OrderBuyData;
import com.pelvetec.xyj.http.model.order.ModelAddReturnMoney;
import com.pelvetec.xyj.http.model.order.ModelOrderDetail;
import com.pelvetec.xyj.http.model.order.ModelOrderListProductListObj;
import com.pelvetec.xyj.http.model.order.OrderDetailObj;
import com.pelvetec.xyj.http.params.order.ParamsAddReturnMoney;
import com.pelvetec.xyj.http.params.order.ParamsCancelReturnGoodsRecord;
import com.pelvetec.xyj.http.params.order.ParamsOrderDetail;
import com.pelvetec.xyj.http.params.order.ParamsUpdateOrder;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.utils.SpUser;
import com.pelvetec.xyj.view.popwin.ShowZxingPopWin;

import java.util.List;

/**
 * The activity is its own callback target for the detail, refund and cancel-return requests, for
 * the refund confirm popup and for the multi-logistics list popup; order updates use
 * UpdateOrderAlert instead.
 */
public class OrderDetailActivity extends BaseFragmentActivity implements
		HcbCancelReturnGoodsRecord.HcbCancelReturnGoodsRecordSFL, HcbOrderDetail.HcbOrderDetailSFL,
		AlertPopWin.PopWinOnClickConfirmListener, HcbAddReturnMoney.HcbAddReturnMoneySFL,
		AlertPopWin.PopWinOnClickListListener {

	private View allLayout;
	/**
	 * Order id from the "idStr" extra; 0 means it was missing, and onCreate then closes the
	 * screen.
	 */
	private long oId = 0;
	private OrderDetailObj mDataObj = null;
	/**
	 * Besides limiting retries in isQrData, any nonzero value stops httpPost from showing the
	 * loading dialog, and a value above 1 stops setDataValue from rebuilding the product list.
	 */
	private int qrCountHttp = 0;// 二维码自动刷新中的请求标记
	/**
	 * Set from the "typeStr" extra; it asks for the pickup QR popup to open by itself and makes
	 * finish report result 100003.
	 */
	private boolean isShowQr = false;
	/**
	 * Set from the "dataJsonStr" extra and stays 0 when the three-argument goActivity was used;
	 * addLogisticsFn and cancelRefuncFn send it as it is.
	 */
	private long rejectedId = 0;// 退货ID
	/**
	 * Becomes true only after the automatic popup ran with a non-empty code; while it is false,
	 * each new detail response tries again.
	 */
	private boolean isQrShown = false;
	/**
	 * Built with the looper of the constructing thread, which for an activity is the main thread,
	 * so timed retries run on the UI thread.
	 */
	private final Handler qrHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		allLayout = (View) getViewObj(R.id.allLayout);
		// Extras use the keys written by goActivity; the defaults keep the field values when a key
		// is absent.
		oId = getIntent().getLongExtra("idStr", 0);
		isShowQr = getIntent().getBooleanExtra("typeStr", isShowQr);
		rejectedId = getIntent().getLongExtra("dataJsonStr",
				rejectedId);
		// With no usable order id there is nothing to query, so the screen closes.
		if (oId == 0) {
			Tshow.showShort(mActivity, R.string.putExtraError);
			finish();
		}
	}

	/** 初始化所有按钮的状态 **/
	private void initViewState() {
		// Hides every view that setStateBtn or setStateShowLogisticsTypeView may show, so a
		// refreshed order never keeps views from its previous state.
		setViewGone(R.id.cancelBtn);
		setViewGone(R.id.goPayBtn);
		setViewGone(R.id.refundCargoBtn);
		setViewGone(R.id.refundBtn);
		setViewGone(R.id.confirmReceiptBtn);
		setViewGone(R.id.serviceCallLayout);
		setViewGone(R.id.takeAddressLayout);
		setViewGone(R.id.takeLogisticsLayout);
		setViewGone(R.id.refuncCancelBtn);
		setViewGone(R.id.addLogisticsBtn);
	}

	/**
	 * Null data leaves the screen unchanged. mDataObj is stored first because isQrData,
	 * setStateText and the logistics helpers read it rather than mObj.
	 */
	private void setDataValue(OrderDetailObj mObj) {
		if (mObj != null) {
			mDataObj = mObj;
			isQrData();
			// Hiding must come before setStateBtn and setStateShowLogisticsTypeView; in the
			// reverse order the views they show would be hidden again.
			initViewState();
			TextView stateTv = (TextView) getViewObj(R.id.stateTv);
			int state = mObj.getOrderStatus();
			// The shared list text is applied first; setStateText then overrides the text for
			// states 1 and 2 and the color for every state.
			OrderListAdapter.setStateText(mActivity, mObj, stateTv, true, -1);
			setStateText(state, stateTv);
			setStateBtn(mObj);
			setViewTextValue(R.id.numTv, mObj.getOrderCode());
			setViewTextValue(R.id.timeTv, mObj.getPostTime());
			setViewTextValue(R.id.productPriceTv, mObj.getProductAmoutStr());
			setViewTextValue(R.id.freightTv, mObj.getFreightCostStr());
			setViewTextValue(R.id.tariffCostTv, mObj.getTariffCostStr());
			setViewTextValue(R.id.couponTv, mObj.getVtPayStr());
			setViewTextValue(R.id.payAmountTv, mObj.getActPayStr());
			int logisticsTypeValue = mObj.getLogisticsType();
			setStateShowLogisticsTypeView(state);
			// Logistics type 0 shows the shipping address; type 2 shows the pickup contact,
			// address and code. Any other type fills neither.
			if (logisticsTypeValue == 0) {
				setViewTextValue(R.id.contactPeopleTv, mObj.getReceiveName());
				setViewTextValue(R.id.contactPhoneTv, mObj.getReceiveMobile());
				setViewTextValue(R.id.contactAddressTv, mObj.getProvinceName()
						+ mObj.getCityName() + mObj.getCountyName()
						+ mObj.getReceiveAddress());
				isLogisticsSendInfo();
			} else if (logisticsTypeValue == 2) {
				setViewTextValue(R.id.takeNameTv, mObj.getReceiveName());
				setViewTextValue(R.id.takePhoneTv, mObj.getReceiveMobile());
				setViewTextValue(R.id.takeAddressTv,
						mObj.getTakeDeliveryAddress());
				setViewTextValue(R.id.takeNumTv, mObj.getTakeDeliveryCode());
				if (TextUtils.isEmpty(mObj.getTakeDeliveryCode())) {
					setViewTextValue(R.id.takeLookQrBtn,
							R.string.orderDetailRefreshQrBtn);
				} else {
					setViewTextValue(R.id.takeLookQrBtn,
							R.string.orderDetailTakeLogisticsLookQrBtn);
				}
				isLogisticsTakeInfo(state);
			}
			// isQrData has already counted by now. A first response with no code leaves
			// qrCountHttp at 1, so the list is built; later retries bring it to 2 or 3 and skip
			// the rebuild. If the code is there at once, it stays 0 and the list is built on every
			// load.
			if (qrCountHttp <= 1) {
				ListView productLv = (ListView) getViewObj(R.id.productLv);
				initList(productLv, mObj.getProductList());
			}
		}
	}

	/**
	 * Reads mDataObj, so setDataValue must have stored it. The color defaults to the end color,
	 * states 0 and 100 use the cancel color, and states 1 and 2 get the pay-finished text. Both
	 * refund views show the closed text only for state 1 with refund status 3 or state 3 with
	 * reject status 3; otherwise both are hidden.
	 */
	public void setStateText(int state, TextView stateTv) {
		int refundStatus = mDataObj.getRefundStatus();
		int rejectStatus = mDataObj.getRejectStatus();
		int strId = 0;
		int strRefundId = 0;
		int colorId = R.color.orderStateEndBg;
		if (state == 0) {
			colorId = R.color.orderStateCancelBg;
		} else if (state == 100) {
			colorId = R.color.orderStateCancelBg;
		} else if (state == 1 || state == 2) {
			strId = R.string.orderDetailStatePayFinish;
		}
		if (state == 1 && refundStatus == 3) {
			strRefundId = R.string.orderListStaterRefundCloseTv;
		} else if (state == 3 && rejectStatus == 3) {
			strRefundId = R.string.orderListStaterRefundCargoCloseTv;
		}
		TextView refundCloseTv = (TextView) getViewObj(R.id.refundCloseTv);
		TextView refundTakeCloseTv = (TextView) getViewObj(R.id.refundTakeCloseTv);
		if (strRefundId != 0) {
			SetViewUtils.setTextValue(refundCloseTv, strRefundId);
			SetViewUtils.setTextValue(refundTakeCloseTv, strRefundId);
			SetViewUtils.setViewVisible(refundCloseTv);
			SetViewUtils.setViewVisible(refundTakeCloseTv);
		} else {
			SetViewUtils.setViewGone(refundCloseTv);
			SetViewUtils.setViewGone(refundTakeCloseTv);
		}
		// A strId of 0 keeps the text already set by OrderListAdapter.setStateText.
		if (strId != 0) {
			stateTv.setText(strId);
		}
		if (colorId != 0) {
			stateTv.setTextColor(GetValueUtil.getColorRes(mActivity, colorId));
		}
	}

	/**
	 * State 0 shows cancel and pay; 1 shows service call, plus refund when refund status is 5; 3
	 * shows service call, plus return goods when reject status is 5; 2 shows confirm receipt and
	 * service call; 5 shows cancel return for reject status 0 and add logistics for 1. Other
	 * states show no button.
	 */
	private void setStateBtn(OrderDetailObj mObj) {
		mObj.getLogisticsType();
		int state = mObj.getOrderStatus();
		int refundStatus = mObj.getRefundStatus();
		int rejectStatus = mObj.getRejectStatus();
		if (state == 0) {
			setViewVisible(R.id.cancelBtn);
			setViewVisible(R.id.goPayBtn);
		} else if (state == 1) {
			if (refundStatus == 5) {
				setViewVisible(R.id.refundBtn);
			}
			setViewVisible(R.id.serviceCallLayout);
		} else if (state == 3) {
			if (rejectStatus == 5) {
				setViewVisible(R.id.refundCargoBtn);
			}
			setViewVisible(R.id.serviceCallLayout);
		} else if (state == 2) {
			setViewVisible(R.id.confirmReceiptBtn);
			setViewVisible(R.id.serviceCallLayout);
		}else if(state == 5){
			if (rejectStatus == 0 ) {
				setViewVisible(R.id.refuncCancelBtn);
			}
			if (rejectStatus == 1) {
				setViewVisible(R.id.addLogisticsBtn);
			}
		}
	}

	/**
	 * Each call sets a new adapter; a row click opens the product detail for the product id at
	 * that position in the same list.
	 */
	public void initList(ListView productLv,
			final List<ModelOrderListProductListObj> productList) {
		OrderListProductListAdapter mProductAdapter = new OrderListProductListAdapter(productList, mActivity);
		productLv.setAdapter(mProductAdapter);
		productLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProductDetailActivity.goActivity(mActivity, productList
						.get(position).getProductId());
			}
		});
	}

	/**
	 * The response arrives in hcbOrderDetailSFn or hcbOrderDetailFFn, and both close the loading
	 * dialog.
	 */
	private void httpPost() {
		ParamsOrderDetail mParams = new ParamsOrderDetail();
		mParams.setMidValue(mActivity);
		mParams.setoId(oId);
		PostHttpData.postOrderDetail(mActivity, this, mParams, null);
		// The dialog shows only before any retry has been scheduled, so timer retries, and every
		// later reload after one, run without it.
		if (qrCountHttp == 0) {
			showLoadingDialog(true, R.string.loadingTip);
		}
	}

	@Override
	public void hcbOrderDetailSFn(String getNameStr, Object valueObj,
			ModelOrderDetail objClass) {
		// On a failed model no new data is applied and the previous data stays on screen.
		if (ModelBase.isSuccessModel(objClass)) {
			setDataValue(objClass.getData().getOrderDetail());
		}
		hideLoadingDialog();
	}

	@Override
	public void hcbOrderDetailFFn(String keyStr, Object valueObj,
			int statusCode, String responseString, Throwable throwable) {
		hideLoadingDialog();
	}

	/**
	 * Does nothing until a detail has loaded.
	 */
	public void serviceCallFn(View view) {
		if (mDataObj != null) {
			ActionIntentUtils.callPhone(mActivity, mDataObj.getShopTel());
		}
	}

	/** 自提订单：提货码为空时延时重新请求订单详情，否则按需显示提货二维码 **/
	private void isQrData() {
		// A retry needs a pickup order still in status 1 with an empty code. The counter is
		// checked before it grows, so 0, 1 and 2 pass and at most three retries are scheduled,
		// each 2000 ms after the response that started it.
		if (mDataObj.getLogisticsType() == 2) {
			if (TextUtils.isEmpty(mDataObj.getTakeDeliveryCode())
					&& qrCountHttp <= 2
					&& mDataObj.getOrderStatus() == 1) {
				qrCountHttp++;
				qrHandler.postDelayed(new Runnable() {
					public void run() {
						httpPost();
					}
				}, 2000);
			} else {
				// isQrShown turns true only for a non-empty code, so an empty code leaves it false
				// and the next response tries again; takeLookQrFn shows nothing for an empty code.
				if (isShowQr && !isQrShown) {
					isQrShown = !TextUtils.isEmpty(mDataObj.getTakeDeliveryCode());
					takeLookQrFn(null);
				}
			}
		}
	}

	/** 按物流方式和订单状态显示收货地址或自提信息 **/
	private void setStateShowLogisticsTypeView(int state) {
		View takeAddressLayout = (View) getViewObj(R.id.takeAddressLayout);
		View takeLogisticsLayout = (View) getViewObj(R.id.takeLogisticsLayout);
		// initViewState has already hidden both blocks. Pickup orders keep their block hidden in
		// states 0 and 100.
		if (mDataObj.getLogisticsType() == 0) {
			SetViewUtils.setViewVisible(takeAddressLayout);
		} else if (mDataObj.getLogisticsType() == 2) {
			if (state == 0 || state == 100) {
				SetViewUtils.setViewGone(takeLogisticsLayout);
			} else {
				SetViewUtils.setViewVisible(takeLogisticsLayout);
			}
		}
	}

	/** 显示物流运输订单的物流信息，有物流公司和单号时返回true **/
	private boolean isLogisticsSendInfo() {
		// Besides the result, this refreshes the shipping views: the block is hidden, then shown
		// again only for states 1, 2 and 3, and the text is cleared when firm or code is missing.
		// Pickup orders return false with no view change.
		boolean isLogistics = false;
		if (mDataObj.getLogisticsType() == 0) {
			isLogistics = true;
			int state = mDataObj.getOrderStatus();
			View logisticsSendInfoLayout = (View) getViewObj(R.id.logisticsSendInfoLayout);
			SetViewUtils.setViewGone(logisticsSendInfoLayout);
			if (state == 1
					|| state == 2
					|| state == 3) {
				SetViewUtils.setViewVisible(logisticsSendInfoLayout);
			}
			String logisticFirmStr = mDataObj.getLogisticFirm();
			String logisticCodeStr = mDataObj.getLogisticCode();
			if (TextUtils.isEmpty(logisticFirmStr)
					|| TextUtils.isEmpty(logisticCodeStr)) {
				setViewTextValue(R.id.logisticsSendTv, "");
				isLogistics = false;
			} else {
				String logisticsSendStr = getLogisticsSendStr(logisticFirmStr,
						logisticCodeStr);
				setViewTextValue(R.id.logisticsSendTv, logisticsSendStr);
			}
		}
		return isLogistics;
	}

	/**
	 * Pairs firms and codes by index as "firm--code", joined by " , "; for example, arrays
	 * ["A","B"] and ["1","2"] give "A--1 , B--2". Arrays of different length give an empty string.
	 */
	public String getLogisticsSendStr(String logisticFirmStr,
			String logisticCodeStr) {
		String sendStr = "";
		String[] firms = GetValueUtil.getStringSplitCommaArray(logisticFirmStr);
		String[] codes = GetValueUtil.getStringSplitCommaArray(logisticCodeStr);
		if (firms.length == codes.length) {
			for (int i = 0; i < firms.length; i++) {
				if (!TextUtils.isEmpty(sendStr)) {
					sendStr = sendStr + " , ";
				}
				sendStr = sendStr + firms[i] + "--" + codes[i];
			}
		}
		return sendStr;
	}

	/** 订单状态为3或4时，隐藏查看提货二维码按钮并给提货码加删除线 **/
	private void isLogisticsTakeInfo(int state) {
		TextView takeNumTv = (TextView) getViewObj(R.id.takeNumTv);
		LinearLayout takeLookQrLayout = (LinearLayout) getViewObj(R.id.takeLookQrLayout);
		// Status 3 or 4 means the pickup code no longer applies: the QR button is hidden and the
		// code is struck through. The strike-through flag is added to the paint's existing flags.
		if (state == 3 || state == 4) {
			SetViewUtils.setViewGone(takeLookQrLayout);
			takeNumTv.getPaint().setFlags(
					takeNumTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	/**
	 * Acts only for a shipped order with both firm and code. More than one pair of equal counts
	 * opens a list of firms, handled in popWinOnClickList; otherwise the express screen opens with
	 * the raw strings.
	 */
	public void logisticsSendInfoFn(View view) {
		if (isLogisticsSendInfo()) {
			String[] firms = GetValueUtil
					.getStringSplitCommaArray(mDataObj.getLogisticFirm());
			String[] codes = GetValueUtil
					.getStringSplitCommaArray(mDataObj.getLogisticCode());
			if (firms.length == codes.length && firms.length > 1) {
				View allLayout = (View) getViewObj(R.id.allLayout);
				AlertPopWin apw = new AlertPopWin(mActivity, 0,
						R.string.orderDetailLogisticsMoreInfo, firms, this);
				apw.setFullSize(allLayout);
				apw.shopWin(allLayout, Gravity.CENTER);
			} else {
				OrderExpressActivity.goActivity(mActivity,
						mDataObj.getLogisticFirm(), mDataObj.getLogisticCode());
			}
		}
	}

	/**
	 * position indexes both arrays; logisticsSendInfoFn opens the list only when their lengths
	 * match.
	 */
	@Override
	public void popWinOnClickList(int position) {
		String[] firms = GetValueUtil.getStringSplitCommaArray(mDataObj
				.getLogisticFirm());
		String[] codes = GetValueUtil.getStringSplitCommaArray(mDataObj
				.getLogisticCode());
		OrderExpressActivity.goActivity(mActivity, firms[position],
				codes[position]);
	}

	public void takeLookQrFn(View view) {
		String codeStr = mDataObj.getTakeDeliveryCode();
		// Needs a non-empty code that BasicTool.isInt accepts. The popup takes allLayout's
		// measured size, which is 0 before the first layout pass.
		if (!TextUtils.isEmpty(codeStr) && BasicTool.isInt(codeStr)) {
			View allLayout = (View) getViewObj(R.id.allLayout);
			ShowZxingPopWin szPopWin = new ShowZxingPopWin(this, codeStr,
					allLayout.getMeasuredWidth());
			szPopWin.setHeight(allLayout.getMeasuredHeight());
			szPopWin.shopWin(allLayout, Gravity.LEFT);
		}
	}

	/** 去支付功能 **/
	public void goPayFn(View view) {
		// Only the id, code, shop name and amount paid go to the payment screen.
		OrderBuyData obd = new OrderBuyData();
		obd.setoId(mDataObj.getoId());
		obd.setOrderCode(mDataObj.getOrderCode());
		obd.setShopName(mDataObj.getShopName());
		obd.setActPay(mDataObj.getActPay());
		PayActivity.goActivity(mActivity, obd);
	}

	/** 退货按钮 **/
	public void refundCargoFn(View view) {
		OrderSubmitRefundCargoActivity.goActivity(mActivity, mDataObj);
	}

	/** 确认收货按钮 **/
	public void confirmReceiptFn(View view) {
		// Type 3 confirms receipt, type 1 in cancelFn cancels, and httpUpdateOrder also has a
		// title for 11.
		httpUpdateOrder(3);
	}

	/** 取消订单 **/
	public void cancelFn(View view) {
		httpUpdateOrder(1);
	}

	/**
	 * This only asks for confirmation; UpdateOrderAlert sends the request with the same type. A
	 * type other than 1, 3 or 11 leaves the title id at 0.
	 */
	private void httpUpdateOrder(int type) {
		int titleId = 0;
		switch (type) {
		case 1:
			titleId = R.string.orderCancelTitle;
			break;
		case 3:
			titleId = R.string.orderConfirmReceiptTitle;
			break;
		case 11:
			titleId = R.string.orderDelTitle;
			break;
		}
		AlertPopWin alertPw = new AlertPopWin(mActivity, 0, titleId, null);
		alertPw.setmPopWinOnClickConfirmListener(new UpdateOrderAlert(type));
		alertPw.setFullSize(allLayout);
		alertPw.setBtnValue(R.string.alertSureBtn, R.string.alertNoSureBtn);
		alertPw.shopWin(allLayout, Gravity.CENTER);
	}

	/** 退款 **/
	public void returnMoneyFn(View view) {
		// The activity is the confirm listener here, so confirming runs its popWinOnClickConfirm,
		// which sends the refund request.
		View allLayout = (View) getViewObj(R.id.allLayout);
		AlertPopWin alertPw = new AlertPopWin(mActivity,
				R.string.orderReturnkMoneyAlertTitle,
				R.string.orderReturnMoneyAlertContent, this);
		alertPw.setFullSize(allLayout);
		alertPw.shopWin(allLayout, Gravity.CENTER);
	}

	@Override
	public void popWinOnClickConfirm() {
		// Sends the refund request for the loaded order, with the member id from SpUser.
		ParamsAddReturnMoney mParams = new ParamsAddReturnMoney();
		mParams.setMeberId(SpUser.getMid(mActivity));
		mParams.setOrderCode(mDataObj.getOrderCode());
		mParams.setOrderId(mDataObj.getoId());
		PostHttpData.postAddReturnMoney(mActivity, this, mParams, null);
	}

	@Override
	public void hcbAddReturnMoneySFn(String getNameStr, Object valueObj,
			ModelAddReturnMoney objClass) {
		// On success, result 90001 tells the caller the order changed, and the reload shows the
		// new refund state.
		if (ModelBase.isSuccessModel(objClass)) {
			Tshow.showShort(mActivity, R.string.orderReturnMoneySucceed);
			setResult(90001);
			httpPost();
		} else {
			Tshow.showShort(mActivity, R.string.orderReturnMoneyError);
		}
	}

	@Override
	public void hcbAddReturnMoneyFFn(String keyStr, Object valueObj,
			int statusCode, String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, R.string.orderReturnMoneyError);
	}

	@Override
	public void finish() {
		// setResult keeps only the last code, so with isShowQr set, 100003 replaces any code set
		// earlier, such as 1, 90001 or 90005.
		if (isShowQr) {
			setResult(100003);
		}
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the screen refreshes after returning from the payment,
		// return-goods or logistics screens.
		httpPost();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending retry so no request runs after the activity is destroyed.
		qrHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * mContext must be an Activity because of the cast; the screen starts for result with request
	 * code 0, and rejectedId stays 0.
	 */
	public static void goActivity(Context mContext, long oId, boolean isShowQr) {
		Intent intent = new Intent();
		intent.putExtra("idStr", oId);
		intent.putExtra("typeStr", isShowQr);
		goActivityForResult((Activity) mContext, OrderDetailActivity.class,
				intent, 0);
	}
	
	/**
	 * Also passes the return record id used by addLogisticsFn and cancelRefuncFn.
	 */
	public static void goActivity(Context mContext, long oId, boolean isShowQr,long rejectedId) {
		Intent intent = new Intent();
		intent.putExtra("idStr", oId);
		intent.putExtra("typeStr", isShowQr);
		intent.putExtra("dataJsonStr", rejectedId);
		goActivityForResult((Activity) mContext, OrderDetailActivity.class,
				intent, 0);
	}

	// ===================================监听回调===================================

	/** 订单操作的弹出回调 **/
	class UpdateOrderAlert implements AlertPopWin.PopWinOnClickConfirmListener,
			HcbUpdateOrder.HcbUpdateOrderSFL {
		/**
		 * The update type chosen in httpUpdateOrder; it is sent as the request type and as the tag
		 * object that comes back as valueObj.
		 */
		private int type;

		public UpdateOrderAlert(int type) {
			this.type = type;
		}

		@Override
		public void hcbUpdateOrderSFn(String getNameStr, Object valueObj,
				ModelCommState objClass) {
			// Both callbacks close the dialog shown by popWinOnClickConfirm.
			hideLoadingDialog();
			if (ModelBase.isSuccessModel(objClass)) {
				httpPost();
				// valueObj is the Integer passed to postUpdateOrder. A cancel sets result 1, a
				// receipt confirmation only shows a message, and other types do neither.
				int typeValue = (Integer) valueObj;
				switch (typeValue) {
				case 1:
					Tshow.showShort(mActivity,
							R.string.orderDetailCancelSucceed);
					setResult(typeValue);
					break;
				case 3:
					Tshow.showShort(mActivity,
							R.string.orderDetailConfirmReceiptSucceed);
					break;
				}
			} else {
				Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
			}
		}

		@Override
		public void hcbUpdateOrderFFn(String keyStr, Object valueObj,
				int statusCode, String responseString, Throwable throwable) {
			Tshow.showShort(mActivity, responseString);
			hideLoadingDialog();
		}

		@Override
		public void popWinOnClickConfirm() {
			// Sends the update for the loaded order, then shows the submit dialog.
			ParamsUpdateOrder mParams = new ParamsUpdateOrder();
			mParams.setType(type);
			mParams.setMidValue(mActivity);
			mParams.setoId(mDataObj.getoId());
			PostHttpData
					.postUpdateOrder(mActivity, this, mParams, Integer.valueOf(type));
			showLoadingDialog(true, R.string.loadingCommitTip);
		}
	}

	public void addLogisticsFn(View view) {
		// rejectedId is 0 unless the four-argument goActivity opened this screen.
		OrderRefundCargoAddLogisticsActivity.goActivity(mActivity, rejectedId);
	}

	public void cancelRefuncFn(View view) { //取消退货
		// Sent without a confirmation or loading dialog; the callbacks below report the outcome.
		ParamsCancelReturnGoodsRecord mParams = new ParamsCancelReturnGoodsRecord();
		mParams.setMidValue(mActivity);
		mParams.setRejectedId(rejectedId);
		PostHttpData.postCancelReturnGoodsRecord(mActivity, this, mParams, null);
	}

	@Override
	public void hcbCancelReturnGoodsRecordSFn(String getNameStr,
			Object valueObj, ModelCommState objClass) {
		// On success, result 90005 goes to the caller and the detail reloads.
		if (ModelBase.isSuccessModel(objClass)) {
			Tshow.showShort(mActivity,
					R.string.orderRefuncCancelSucceed);
			setResult(90005);
			httpPost();
		} else {
			Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
		}
	}

	@Override
	public void hcbCancelReturnGoodsRecordFFn(String keyStr, Object valueObj,
			int statusCode, String responseString, Throwable throwable) {
		Tshow.showShort(mActivity, R.string.orderRefuncCancelError);
	}
}
