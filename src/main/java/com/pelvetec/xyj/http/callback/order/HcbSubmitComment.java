/*
 * Routes the callbacks of an HcbFunction typed with the shared ModelCommState to a listener set at
 * construction. A success goes to hcbSubmitCommentSFn with the parsed state, and a failure goes to
 * hcbSubmitCommentFFn with status code, response text and throwable. The URL and object are passed
 * through unchanged.
 */
package com.pelvetec.xyj.http.callback.order;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCommState;

public class HcbSubmitComment extends HcbFunction<ModelCommState> {
	public interface HcbSubmitCommentSFL {
		public void hcbSubmitCommentFFn(String absoluteUrl,Object object,int statusCode, String responeString, Throwable e);
		public void hcbSubmitCommentSFn(String absoluteUrl,Object object,ModelCommState objClass);
	}
	/**
	 * With no listener given, results of the request are discarded.
	 */
	private HcbSubmitCommentSFL mHcbListener = null;
	
	public HcbSubmitComment(HcbSubmitCommentSFL hcbListener) {
    	mHcbListener = hcbListener;
	}
	
	@Override
	public void successFn(String absoluteUrl,Object object,ModelCommState objClass) {
		if (mHcbListener != null) {
    		mHcbListener.hcbSubmitCommentSFn(absoluteUrl,object,objClass);
		}
	}

	@Override
	public void failureFn(String absoluteUrl,Object object,int statusCode,String responeString,Throwable e) {
		if (mHcbListener != null) {
			mHcbListener.hcbSubmitCommentFFn(absoluteUrl,object,statusCode,responeString,e);
		}
	}

}
