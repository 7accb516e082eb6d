/*
 * Bridges an HcbFunction typed with ModelGetExpress to the listener passed in. successFn delivers
 * the parsed model to hcbGetExpressSFn, and failureFn delivers status code, response text and
 * throwable to hcbGetExpressFFn, each along with the unchanged URL and object.
 */
package com.pelvetec.xyj.http.callback.order;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.order.ModelGetExpress;

public class HcbGetExpress extends HcbFunction<ModelGetExpress> {
	public interface HcbGetExpressSFL {
		public void hcbGetExpressFFn(String absoluteUrl,Object object,int statusCode, String responeString, Throwable e);
		public void hcbGetExpressSFn(String absoluteUrl,Object object,ModelGetExpress objClass);
	}
	private HcbGetExpressSFL mHcbListener = null;
	
	public HcbGetExpress(HcbGetExpressSFL hcbListener) {
    	mHcbListener = hcbListener;
	}
	
	@Override
	public void successFn(String absoluteUrl,Object object,ModelGetExpress objClass) {
		// When no listener is set, the parsed model is dropped.
		if (mHcbListener != null) {
    		mHcbListener.hcbGetExpressSFn(absoluteUrl,object,objClass);
		}
	}

	@Override
	public void failureFn(String absoluteUrl,Object object,int statusCode,String responeString,Throwable e) {
		if (mHcbListener != null) {
			mHcbListener.hcbGetExpressFFn(absoluteUrl,object,statusCode,responeString,e);
		}
	}

}
