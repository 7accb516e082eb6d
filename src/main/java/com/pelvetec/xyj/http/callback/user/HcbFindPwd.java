package com.pelvetec.xyj.http.callback.user;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCommState;

/**
 * Forwards "findPwd" answers, parsed as ModelCommState, to the HcbFindPwdSFL given at
 * construction; a null listener drops them. The method names are the ones the implementers
 * declare.
 */
public class HcbFindPwd extends HcbFunction<ModelCommState> {

    public interface HcbFindPwdSFL {

        public void hcbFindPwdSFn(String keyStr, Object valueObj, ModelCommState objClass);

        public void hcbFindPwdFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                  Throwable throwable);
    }

    private HcbFindPwdSFL mHcbListener = null;

    public HcbFindPwd(HcbFindPwdSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelCommState objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbFindPwdSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbFindPwdFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
