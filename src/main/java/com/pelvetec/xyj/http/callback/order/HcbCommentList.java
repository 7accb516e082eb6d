/*
 * Passes the results of an HcbFunction typed with ModelCommentList to a caller-supplied listener.
 * On success the parsed list model goes to hcbCommentListSFn. On failure the status code, response
 * string and throwable go to hcbCommentListFFn, and the URL and object are relayed as received.
 */
package com.pelvetec.xyj.http.callback.order;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.order.ModelCommentList;

public class HcbCommentList extends HcbFunction<ModelCommentList> {
	public interface HcbCommentListSFL {
		public void hcbCommentListFFn(String absoluteUrl,Object object,int statusCode, String responeString, Throwable e);
		public void hcbCommentListSFn(String absoluteUrl,Object object,ModelCommentList objClass);
	}
	private HcbCommentListSFL mHcbListener = null;
	
	public HcbCommentList(HcbCommentListSFL hcbListener) {
    	mHcbListener = hcbListener;
	}
	
	@Override
	public void successFn(String absoluteUrl,Object object,ModelCommentList objClass) {
		// Skipping the call when no listener was given avoids a NullPointerException.
		if (mHcbListener != null) {
    		mHcbListener.hcbCommentListSFn(absoluteUrl,object,objClass);
		}
	}

	@Override
	public void failureFn(String absoluteUrl,Object object,int statusCode,String responeString,Throwable e) {
		if (mHcbListener != null) {
			mHcbListener.hcbCommentListFFn(absoluteUrl,object,statusCode,responeString,e);
		}
	}

}
