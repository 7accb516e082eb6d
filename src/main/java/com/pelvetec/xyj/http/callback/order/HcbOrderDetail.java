/*
 * Hands the callbacks of an HcbFunction typed with ModelOrderDetail to a listener given at
 * construction. The parsed detail model is sent to hcbOrderDetailSFn, and failure details such as
 * status code, response text and throwable are sent to hcbOrderDetailFFn, with the URL and object
 * copied through.
 */
package com.pelvetec.xyj.http.callback.order;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.order.ModelOrderDetail;

public class HcbOrderDetail extends HcbFunction<ModelOrderDetail> {
	public interface HcbOrderDetailSFL {
		public void hcbOrderDetailFFn(String absoluteUrl,Object object,int statusCode, String responeString, Throwable e);
		public void hcbOrderDetailSFn(String absoluteUrl,Object object,ModelOrderDetail objClass);
	}
	private HcbOrderDetailSFL mHcbListener = null;
	
	public HcbOrderDetail(HcbOrderDetailSFL hcbListener) {
    	mHcbListener = hcbListener;
	}
	
	@Override
	public void successFn(String absoluteUrl,Object object,ModelOrderDetail objClass) {
		if (mHcbListener != null) {
    		mHcbListener.hcbOrderDetailSFn(absoluteUrl,object,objClass);
		}
	}

	@Override
	public void failureFn(String absoluteUrl,Object object,int statusCode,String responeString,Throwable e) {
		// Failures are swallowed when the listener is null.
		if (mHcbListener != null) {
			mHcbListener.hcbOrderDetailFFn(absoluteUrl,object,statusCode,responeString,e);
		}
	}

}
