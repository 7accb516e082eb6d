/*
 * Adapts an HcbFunction typed with ModelWriteLogisticsInformation to a listener supplied by the
 * caller. successFn forwards the URL, the object and the parsed model to
 * hcbWriteLogisticsInformationSFn. failureFn forwards the URL, the object, the status code, the
 * response text and the throwable to hcbWriteLogisticsInformationFFn.
 */
package com.pelvetec.xyj.http.callback.order;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.order.ModelWriteLogisticsInformation;

public class HcbWriteLogisticsInformation extends HcbFunction<ModelWriteLogisticsInformation> {
	public interface HcbWriteLogisticsInformationSFL {
		public void hcbWriteLogisticsInformationFFn(String absoluteUrl,Object object,int statusCode, String responeString, Throwable e);
		public void hcbWriteLogisticsInformationSFn(String absoluteUrl,Object object,ModelWriteLogisticsInformation objClass);
	}
	/**
	 * Set only in the constructor; when it is null, every callback returns immediately.
	 */
	private HcbWriteLogisticsInformationSFL mHcbListener = null;
	
	public HcbWriteLogisticsInformation(HcbWriteLogisticsInformationSFL hcbListener) {
    	mHcbListener = hcbListener;
	}
	
	@Override
	public void successFn(String absoluteUrl,Object object,ModelWriteLogisticsInformation objClass) {
		if (mHcbListener != null) {
    		mHcbListener.hcbWriteLogisticsInformationSFn(absoluteUrl,object,objClass);
		}
	}

	@Override
	public void failureFn(String absoluteUrl,Object object,int statusCode,String responeString,Throwable e) {
		// The guard keeps a failure from throwing a NullPointerException when no listener was
		// given.
		if (mHcbListener != null) {
			mHcbListener.hcbWriteLogisticsInformationFFn(absoluteUrl,object,statusCode,responeString,e);
		}
	}

}
