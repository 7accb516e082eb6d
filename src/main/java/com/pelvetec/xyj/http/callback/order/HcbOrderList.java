/*
 * Forwards the outcome of an HcbFunction typed with ModelOrderList to a caller's listener. Success
 * passes the parsed list to hcbOrderListSFn. Failure passes status code, response text and
 * throwable to hcbOrderListFFn, and both calls carry the same URL and object arguments they
 * received.
 */
package com.pelvetec.xyj.http.callback.order;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.order.ModelOrderList;

public class HcbOrderList extends HcbFunction<ModelOrderList> {
	public interface HcbOrderListSFL {
		public void hcbOrderListFFn(String absoluteUrl,Object object,int statusCode, String responeString, Throwable e);
		public void hcbOrderListSFn(String absoluteUrl,Object object,ModelOrderList objClass);
	}
	/**
	 * A null listener makes both callbacks do nothing.
	 */
	private HcbOrderListSFL mHcbListener = null;
	
	public HcbOrderList(HcbOrderListSFL hcbListener) {
    	mHcbListener = hcbListener;
	}
	
	@Override
	public void successFn(String absoluteUrl,Object object,ModelOrderList objClass) {
		if (mHcbListener != null) {
    		mHcbListener.hcbOrderListSFn(absoluteUrl,object,objClass);
		}
	}

	@Override
	public void failureFn(String absoluteUrl,Object object,int statusCode,String responeString,Throwable e) {
		if (mHcbListener != null) {
			mHcbListener.hcbOrderListFFn(absoluteUrl,object,statusCode,responeString,e);
		}
	}

}
