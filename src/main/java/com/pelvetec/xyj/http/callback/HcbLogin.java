/*
 * Forwards the HcbFunction success and failure hooks, typed to ModelLogin, to an HcbLoginSFL
 * listener.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelLogin;

public class HcbLogin extends HcbFunction<ModelLogin> {

    /**
     * 回调方法
     */
    public interface HcbLoginSFL {

        /**
         * Gets the parsed ModelLogin along with keyStr and valueObj as successFn received them.
         */
        public void hcbLoginSFn(String keyStr, Object valueObj, ModelLogin objClass);

        public void hcbLoginFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                Throwable throwable);
    }

    private HcbLoginSFL mHcbListener = null;

    public HcbLogin(HcbLoginSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelLogin objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbLoginSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // With a null listener the failure is dropped, so no caller learns of it.
        if (mHcbListener != null) {
            mHcbListener.hcbLoginFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
