/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelProductEvaluateList, onto the
 * nested listener interface; both overrides pass every argument through unchanged and share only
 * the listener field set in the constructor.
 */
package com.pelvetec.xyj.http.callback.shop;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.shop.ModelProductEvaluateList;

/**
 * Forwards "productEvaluateList" answers, parsed as ModelProductEvaluateList, to the
 * HcbProductEvaluateListSFL given at construction; a null listener drops them. The method names
 * are the ones the implementers declare.
 */
public class HcbProductEvaluateList extends HcbFunction<ModelProductEvaluateList> {

    /**
     * The superclass's generic type fixes objClass to ModelProductEvaluateList, so implementers
     * receive the model without casting.
     */
    public interface HcbProductEvaluateListSFL {

        public void hcbProductEvaluateListSFn(String keyStr, Object valueObj, ModelProductEvaluateList objClass);

        public void hcbProductEvaluateListFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                              Throwable throwable);
    }

    private HcbProductEvaluateListSFL mHcbListener = null;

    public HcbProductEvaluateList(HcbProductEvaluateListSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelProductEvaluateList objClass) {
        // A null listener turns this into a no-op; the model goes on without a null check.
        if (mHcbListener != null) {
            mHcbListener.hcbProductEvaluateListSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // statusCode, responseString and throwable are forwarded as received, with no mapping of
        // status codes.
        if (mHcbListener != null) {
            mHcbListener.hcbProductEvaluateListFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
