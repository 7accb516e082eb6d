/*
 * Routes the outcome of an HcbFunction typed with ModelAddReturnMoney to a listener passed to the
 * constructor. A success goes to hcbAddReturnMoneySFn with the parsed model, and a failure goes to
 * hcbAddReturnMoneyFFn with status code, response text and throwable.
 */
package com.pelvetec.xyj.http.callback.order;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.order.ModelAddReturnMoney;

public class HcbAddReturnMoney extends HcbFunction<ModelAddReturnMoney> {
	public interface HcbAddReturnMoneySFL {
		public void hcbAddReturnMoneyFFn(String absoluteUrl,Object object,int statusCode, String responeString, Throwable e);
		public void hcbAddReturnMoneySFn(String absoluteUrl,Object object,ModelAddReturnMoney objClass);
	}
	private HcbAddReturnMoneySFL mHcbListener = null;
	
	public HcbAddReturnMoney(HcbAddReturnMoneySFL hcbListener) {
    	mHcbListener = hcbListener;
	}
	
	@Override
	public void successFn(String absoluteUrl,Object object,ModelAddReturnMoney objClass) {
		// The null check lets the callback be built without a listener; the result is then
		// discarded.
		if (mHcbListener != null) {
    		mHcbListener.hcbAddReturnMoneySFn(absoluteUrl,object,objClass);
		}
	}

	@Override
	public void failureFn(String absoluteUrl,Object object,int statusCode,String responeString,Throwable e) {
		if (mHcbListener != null) {
			mHcbListener.hcbAddReturnMoneyFFn(absoluteUrl,object,statusCode,responeString,e);
		}
	}

}
