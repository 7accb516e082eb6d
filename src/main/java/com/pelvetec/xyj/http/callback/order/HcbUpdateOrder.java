/*
 * Forwards the callbacks of an HcbFunction typed with ModelCommState to a listener given at
 * construction, and also publishes integer action codes. successFn passes the parsed state to
 * hcbUpdateOrderSFn. failureFn passes status code, response text and throwable to
 * hcbUpdateOrderFFn. This class never reads the codes itself.
 */
package com.pelvetec.xyj.http.callback.order;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCommState;

public class HcbUpdateOrder extends HcbFunction<ModelCommState> {
	/**
	 * The codes are distinct values: 1, 3 and 11 sit in a low range, and the 90001 to 90005 series
	 * follows.
	 */
	public static final int CANCEL_ORDER_TYPE_VALUE = 1; //取消订单
	public static final int DEL_ORDER_TYPE_VALUE = 11; //删除订单
	public static final int RETURN_MONEY_TYPE_VALUE = 90001; //退款成功
	public static final int PAY_MONEY_SUCCEED_TYPE_VALUE = 90002; //付款
	public static final int REFUND_CARGO_SUCCEED_TYPE_VALUE = 90003; //退货
	public static final int SUBMIT_COMMENT_SUCCEED_TYPE_VALUE = 90004; //提交评论
	public static final int CANCEL_REFUND_CARGO_SUCCEED_TYPE_VALUE = 90005; //取消退货
	public static final int CONFIRM_RECEIPT_ORDER_TYPE_VALUE = 3; //确认收货
	
	public interface HcbUpdateOrderSFL {
		public void hcbUpdateOrderFFn(String absoluteUrl,Object object,int statusCode, String responeString, Throwable e);
		public void hcbUpdateOrderSFn(String absoluteUrl,Object object,ModelCommState objClass);
	}
	/**
	 * If null, neither callback reaches a caller, whatever action code the request used.
	 */
	private HcbUpdateOrderSFL mHcbListener = null;
	
	public HcbUpdateOrder(HcbUpdateOrderSFL hcbListener) {
    	mHcbListener = hcbListener;
	}
	
	@Override
	public void successFn(String absoluteUrl,Object object,ModelCommState objClass) {
		if (mHcbListener != null) {
    		mHcbListener.hcbUpdateOrderSFn(absoluteUrl,object,objClass);
		}
	}

	@Override
	public void failureFn(String absoluteUrl,Object object,int statusCode,String responeString,Throwable e) {
		if (mHcbListener != null) {
			mHcbListener.hcbUpdateOrderFFn(absoluteUrl,object,statusCode,responeString,e);
		}
	}

}
