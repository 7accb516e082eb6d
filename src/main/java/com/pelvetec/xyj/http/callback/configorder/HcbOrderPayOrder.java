/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelOrderPayOrder, onto the nested
 * listener interface; each override passes its arguments through unchanged and shares only the
 * listener field set in the constructor.
 */
package com.pelvetec.xyj.http.callback.configorder;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.configorder.ModelOrderPayOrder;

/**
 * Forwards "order/payOrder" answers, parsed as ModelOrderPayOrder, to the HcbOrderPayOrderSFL
 * given at construction; a null listener drops them. The method names are the ones the
 * implementers declare.
 */
public class HcbOrderPayOrder extends HcbFunction<ModelOrderPayOrder> {

    /**
     * Each override below calls exactly one of these methods, so an implementer gets either the
     * model or the failure details per callback.
     */
    public interface HcbOrderPayOrderSFL {

        public void hcbOrderPayOrderSFn(String keyStr, Object valueObj, ModelOrderPayOrder objClass);

        public void hcbOrderPayOrderFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                        Throwable throwable);
    }

    private HcbOrderPayOrderSFL mHcbListener = null;

    public HcbOrderPayOrder(HcbOrderPayOrderSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelOrderPayOrder objClass) {
        // Without a listener this does nothing; the model is forwarded without a null check.
        if (mHcbListener != null) {
            mHcbListener.hcbOrderPayOrderSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // Failure arguments go on exactly as received, with no status code mapping.
        if (mHcbListener != null) {
            mHcbListener.hcbOrderPayOrderFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
