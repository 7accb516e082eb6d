/*
 * Relays the success and failure callbacks of an HcbFunction typed with
 * ModelDetailReturnGoodsRecord to a listener fixed at construction. The success path calls
 * hcbDetailReturnGoodsRecordSFn with the parsed model. The failure path calls
 * hcbDetailReturnGoodsRecordFFn with status code, response text and throwable, together with the
 * original URL and object.
 */
package com.pelvetec.xyj.http.callback.order;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.order.ModelDetailReturnGoodsRecord;

public class HcbDetailReturnGoodsRecord extends HcbFunction<ModelDetailReturnGoodsRecord> {
	public interface HcbDetailReturnGoodsRecordSFL {
		public void hcbDetailReturnGoodsRecordFFn(String absoluteUrl,Object object,int statusCode, String responeString, Throwable e);
		public void hcbDetailReturnGoodsRecordSFn(String absoluteUrl,Object object,ModelDetailReturnGoodsRecord objClass);
	}
	/**
	 * Assigned once in the constructor; a null value turns both callbacks into no-ops.
	 */
	private HcbDetailReturnGoodsRecordSFL mHcbListener = null;
	
	public HcbDetailReturnGoodsRecord(HcbDetailReturnGoodsRecordSFL hcbListener) {
    	mHcbListener = hcbListener;
	}
	
	@Override
	public void successFn(String absoluteUrl,Object object,ModelDetailReturnGoodsRecord objClass) {
		if (mHcbListener != null) {
    		mHcbListener.hcbDetailReturnGoodsRecordSFn(absoluteUrl,object,objClass);
		}
	}

	@Override
	public void failureFn(String absoluteUrl,Object object,int statusCode,String responeString,Throwable e) {
		if (mHcbListener != null) {
			mHcbListener.hcbDetailReturnGoodsRecordFFn(absoluteUrl,object,statusCode,responeString,e);
		}
	}

}
