package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelLogin;

/**
 * Forwards "memberInfo" answers, parsed as ModelLogin, to the HcbMemberInfoSFL given at
 * construction; a null listener drops them. The method names are the ones the implementers
 * declare.
 */
public class HcbMemberInfo extends HcbFunction<ModelLogin> {

    public interface HcbMemberInfoSFL {

        public void hcbMemberInfoSFn(String keyStr, Object valueObj, ModelLogin objClass);

        public void hcbMemberInfoFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                     Throwable throwable);
    }

    private HcbMemberInfoSFL mHcbListener = null;

    public HcbMemberInfo(HcbMemberInfoSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelLogin objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbMemberInfoSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbMemberInfoFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
