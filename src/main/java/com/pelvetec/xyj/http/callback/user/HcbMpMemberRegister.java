/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelMpMemberRegister, onto the
 * nested listener interface; both overrides forward every argument unchanged and share only the
 * listener field set in the constructor.
 */
package com.pelvetec.xyj.http.callback.user;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.user.ModelMpMemberRegister;

/**
 * Forwards "mpMemberRegister" answers, parsed as ModelMpMemberRegister, to the
 * HcbMpMemberRegisterSFL given at construction; a null listener drops them. The method names are
 * the ones the implementers declare.
 */
public class HcbMpMemberRegister extends HcbFunction<ModelMpMemberRegister> {

    /**
     * The superclass's generic type fixes objClass to ModelMpMemberRegister, so implementers
     * receive the model without casting.
     */
    public interface HcbMpMemberRegisterSFL {

        public void hcbMpMemberRegisterSFn(String keyStr, Object valueObj, ModelMpMemberRegister objClass);

        public void hcbMpMemberRegisterFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                           Throwable throwable);
    }

    private HcbMpMemberRegisterSFL mHcbListener = null;

    public HcbMpMemberRegister(HcbMpMemberRegisterSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelMpMemberRegister objClass) {
        // A null listener turns this into a no-op; the model itself goes on without a null check.
        if (mHcbListener != null) {
            mHcbListener.hcbMpMemberRegisterSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // Failure arguments are forwarded as received, with no mapping of status codes; any
        // handling belongs to the listener.
        if (mHcbListener != null) {
            mHcbListener.hcbMpMemberRegisterFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
