package com.pelvetec.xyj.http.callback.user;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelLogin;

/**
 * Forwards "register" answers, parsed as ModelLogin, to the HcbRegisterSFL given at construction;
 * a null listener drops them. The method names are the ones the implementers declare.
 */
public class HcbRegister extends HcbFunction<ModelLogin> {

    public interface HcbRegisterSFL {

        public void hcbRegisterSFn(String keyStr, Object valueObj, ModelLogin objClass);

        public void hcbRegisterFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                   Throwable throwable);
    }

    private HcbRegisterSFL mHcbListener = null;

    public HcbRegister(HcbRegisterSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelLogin objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbRegisterSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbRegisterFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
