package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCommState;

/**
 * Forwards "modPwd" answers, parsed as ModelCommState, to the HcbModPwdSFL given at construction;
 * a null listener drops them. The method names are the ones the implementers declare.
 */
public class HcbModPwd extends HcbFunction<ModelCommState> {

    public interface HcbModPwdSFL {

        public void HcbHcbModPwdSFn(String keyStr, Object valueObj, ModelCommState objClass);

        public void HcbHcbModPwdFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                    Throwable throwable);
    }

    private HcbModPwdSFL mHcbListener = null;

    public HcbModPwd(HcbModPwdSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelCommState objClass) {
        if (mHcbListener != null) {
            mHcbListener.HcbHcbModPwdSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.HcbHcbModPwdFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
