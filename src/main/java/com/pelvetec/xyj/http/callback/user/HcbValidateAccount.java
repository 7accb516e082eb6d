/*
 * Adapts the HcbFunction success and failure callbacks to a typed listener. The HTTP layer calls
 * successFn or failureFn, and each checks the listener kept from construction; when it is present,
 * every argument is handed on unchanged to hcbValidateAccountSFn or hcbValidateAccountFFn. There
 * is no setter, so one instance serves the listener it was built with.
 */
package com.pelvetec.xyj.http.callback.user;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.user.ModelValidateAccount;

/**
 * Forwards "validateAccount" answers, parsed as ModelValidateAccount, to the
 * HcbValidateAccountSFL given at construction; a null listener drops them. The method names are
 * the ones the implementers declare.
 */
public class HcbValidateAccount extends HcbFunction<ModelValidateAccount> {

    /**
     * The success method receives the parsed model. The failure method receives the status code,
     * the raw response text and the throwable instead.
     */
    public interface HcbValidateAccountSFL {

        public void hcbValidateAccountSFn(String keyStr, Object valueObj, ModelValidateAccount objClass);

        public void hcbValidateAccountFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                          Throwable throwable);
    }

    private HcbValidateAccountSFL mHcbListener = null;

    public HcbValidateAccount(HcbValidateAccountSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelValidateAccount objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbValidateAccountSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbValidateAccountFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
