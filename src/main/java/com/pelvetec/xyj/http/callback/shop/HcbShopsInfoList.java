/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelShopsInfoList, onto the nested
 * listener interface; both overrides forward every argument unchanged and share only the listener
 * field set in the constructor.
 */
package com.pelvetec.xyj.http.callback.shop;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.shop.ModelShopsInfoList;

/**
 * Forwards "shopsInfo/list" answers, parsed as ModelShopsInfoList, to the HcbShopsInfoListSFL
 * given at construction; a null listener drops them. The method names are the ones the
 * implementers declare.
 */
public class HcbShopsInfoList extends HcbFunction<ModelShopsInfoList> {

    /**
     * Each override below calls exactly one of these methods, so an implementer sees either the
     * model or the failure details per callback.
     */
    public interface HcbShopsInfoListSFL {

        public void hcbShopsInfoListSFn(String keyStr, Object valueObj, ModelShopsInfoList objClass);

        public void hcbShopsInfoListFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                        Throwable throwable);
    }

    private HcbShopsInfoListSFL mHcbListener = null;

    public HcbShopsInfoList(HcbShopsInfoListSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelShopsInfoList objClass) {
        // Does nothing without a listener; the model is passed on without a null check.
        if (mHcbListener != null) {
            mHcbListener.hcbShopsInfoListSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // Failure details go on exactly as received.
        if (mHcbListener != null) {
            mHcbListener.hcbShopsInfoListFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
