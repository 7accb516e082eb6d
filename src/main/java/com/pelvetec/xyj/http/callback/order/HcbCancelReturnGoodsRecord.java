/*
 * Forwards the callbacks of an HcbFunction typed with the shared ModelCommState to a listener
 * given at construction. successFn hands the parsed state to hcbCancelReturnGoodsRecordSFn, and
 * failureFn hands status code, response text and throwable to hcbCancelReturnGoodsRecordFFn. The
 * URL and object arguments pass through untouched.
 */
package com.pelvetec.xyj.http.callback.order;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCommState;

public class HcbCancelReturnGoodsRecord extends HcbFunction<ModelCommState> {
	public interface HcbCancelReturnGoodsRecordSFL {
		public void hcbCancelReturnGoodsRecordFFn(String absoluteUrl,Object object,int statusCode, String responeString, Throwable e);
		public void hcbCancelReturnGoodsRecordSFn(String absoluteUrl,Object object,ModelCommState objClass);
	}
	/**
	 * If this is null, neither success nor failure reaches any caller.
	 */
	private HcbCancelReturnGoodsRecordSFL mHcbListener = null;
	
	public HcbCancelReturnGoodsRecord(HcbCancelReturnGoodsRecordSFL hcbListener) {
    	mHcbListener = hcbListener;
	}
	
	@Override
	public void successFn(String absoluteUrl,Object object,ModelCommState objClass) {
		if (mHcbListener != null) {
    		mHcbListener.hcbCancelReturnGoodsRecordSFn(absoluteUrl,object,objClass);
		}
	}

	@Override
	public void failureFn(String absoluteUrl,Object object,int statusCode,String responeString,Throwable e) {
		if (mHcbListener != null) {
			mHcbListener.hcbCancelReturnGoodsRecordFFn(absoluteUrl,object,statusCode,responeString,e);
		}
	}

}
