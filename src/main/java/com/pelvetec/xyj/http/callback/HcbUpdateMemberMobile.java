/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelCommState, onto the nested
 * listener interface; each override passes its arguments through unchanged, and the only shared
 * state is the listener field set in the constructor.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCommState;

/**
 * Forwards "updateMemberMobile" answers, parsed as ModelCommState, to the
 * HcbUpdateMemberMobileSFL given at construction; a null listener drops them. The method names
 * are the ones the implementers declare.
 */
public class HcbUpdateMemberMobile extends HcbFunction<ModelCommState> {

    /**
     * Each override below calls exactly one of these two methods, so an implementer sees either
     * the model or the failure details per callback.
     */
    public interface HcbUpdateMemberMobileSFL {

        public void HcbHcbUpdateMemberMobileSFn(String keyStr, Object valueObj, ModelCommState objClass);

        public void HcbHcbUpdateMemberMobileFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                                Throwable throwable);
    }

    private HcbUpdateMemberMobileSFL mHcbListener = null;

    public HcbUpdateMemberMobile(HcbUpdateMemberMobileSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelCommState objClass) {
        // A null listener makes this a no-op; the model itself is passed on without a null check.
        if (mHcbListener != null) {
            mHcbListener.HcbHcbUpdateMemberMobileSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // The failure arguments are forwarded as received, with no mapping of status codes.
        if (mHcbListener != null) {
            mHcbListener.HcbHcbUpdateMemberMobileFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
