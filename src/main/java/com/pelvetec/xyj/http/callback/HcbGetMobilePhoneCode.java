/*
 * Turns the HcbFunction success and failure hooks for a ModelGetMobilePhoneCode response into
 * calls on an HcbGetMobilePhoneCodeSFL listener.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelGetMobilePhoneCode;

public class HcbGetMobilePhoneCode extends HcbFunction<ModelGetMobilePhoneCode> {

    /**
     * 回调方法
     */
    public interface HcbGetMobilePhoneCodeSFL {

        public void HcbGetMobilePhoneCodeSFn(String keyStr, Object valueObj, ModelGetMobilePhoneCode objClass);

        public void HcbGetMobilePhoneCodeFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                             Throwable throwable);
    }

    private HcbGetMobilePhoneCodeSFL mHcbListener = null;

    /**
     * The listener is stored once and never replaced, so passing null makes both hooks no-ops.
     */
    public HcbGetMobilePhoneCode(HcbGetMobilePhoneCodeSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelGetMobilePhoneCode objClass) {
        if (mHcbListener != null) {
            mHcbListener.HcbGetMobilePhoneCodeSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            // All five failure arguments are passed through in the same order the hook received
            // them.
            mHcbListener.HcbGetMobilePhoneCodeFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
