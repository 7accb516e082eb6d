package com.pelvetec.xyj.http.callback.configorder;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.configorder.ModelOrderBuy;

/**
 * Forwards "order/buy" and "submitOrder" answers, parsed as ModelOrderBuy, to the HcbOrderBuySFL
 * given at construction; a null listener drops them. The method names are the ones the
 * implementers declare.
 */
public class HcbOrderBuy extends HcbFunction<ModelOrderBuy> {

    public interface HcbOrderBuySFL {

        public void hcbOrderBuySFn(String keyStr, Object valueObj, ModelOrderBuy objClass);

        public void hcbOrderBuyFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                   Throwable throwable);
    }

    private HcbOrderBuySFL mHcbListener = null;

    public HcbOrderBuy(HcbOrderBuySFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelOrderBuy objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbOrderBuySFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbOrderBuyFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
