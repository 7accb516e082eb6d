/*
 * Adapts the HcbFunction callbacks typed with ModelAddReturnGoodsRecord to a listener supplied at
 * construction. successFn forwards the URL, the object and the parsed model to the listener's SFn
 * method. failureFn forwards the URL, the object, the status code, the response text and the
 * throwable to its FFn method, unchanged.
 */
package com.pelvetec.xyj.http.callback.order;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.order.ModelAddReturnGoodsRecord;

public class HcbAddReturnGoodsRecord extends HcbFunction<ModelAddReturnGoodsRecord> {
	public interface HcbAddReturnGoodsRecordSFL {
		public void hcbAddReturnGoodsRecordFFn(String absoluteUrl,Object object,int statusCode, String responeString, Throwable e);
		public void hcbAddReturnGoodsRecordSFn(String absoluteUrl,Object object,ModelAddReturnGoodsRecord objClass);
	}
	/**
	 * Only set by the constructor; when it is null both callbacks return without doing anything,
	 * so results are dropped silently.
	 */
	private HcbAddReturnGoodsRecordSFL mHcbListener = null;
	
	public HcbAddReturnGoodsRecord(HcbAddReturnGoodsRecordSFL hcbListener) {
    	mHcbListener = hcbListener;
	}
	
	@Override
	public void successFn(String absoluteUrl,Object object,ModelAddReturnGoodsRecord objClass) {
		if (mHcbListener != null) {
    		mHcbListener.hcbAddReturnGoodsRecordSFn(absoluteUrl,object,objClass);
		}
	}

	@Override
	public void failureFn(String absoluteUrl,Object object,int statusCode,String responeString,Throwable e) {
		if (mHcbListener != null) {
			mHcbListener.hcbAddReturnGoodsRecordFFn(absoluteUrl,object,statusCode,responeString,e);
		}
	}

}
