/*
 * Forwards the success and failure hooks of an HcbFunction typed to ModelAddressOpt to the
 * HcbAddressOptSFL listener given at construction.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelAddressOpt;

public class HcbAddressOpt extends HcbFunction<ModelAddressOpt> {

    /**
     * 回调方法
     */
    public interface HcbAddressOptSFL {

        public void hcbAddressOptSFn(String keyStr, Object valueObj, ModelAddressOpt objClass);

        public void hcbAddressOptFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                     Throwable throwable);
    }

    private HcbAddressOptSFL mHcbListener = null;

    /**
     * The listener is set only here with no setter, so passing null silences this callback for its
     * whole life.
     */
    public HcbAddressOpt(HcbAddressOptSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelAddressOpt objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbAddressOptSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            // The status code, response text and throwable go to the listener as received, with no
            // retry or logging here.
            mHcbListener.hcbAddressOptFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
