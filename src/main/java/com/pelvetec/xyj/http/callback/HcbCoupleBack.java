/*
 * Forwards HcbFunction results typed as ModelCommState, the same model HcbCollect uses, to an
 * HcbCoupleBackSFL listener.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCommState;

public class HcbCoupleBack extends HcbFunction<ModelCommState> {

    /**
     * 回调方法
     */
    public interface HcbCoupleBackSFL {

        /**
         * Gets the parsed ModelCommState with the keyStr and valueObj passed to successFn.
         */
        public void HcbCoupleBackSFn(String keyStr, Object valueObj, ModelCommState objClass);

        public void HcbCoupleBackFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                     Throwable throwable);
    }

    private HcbCoupleBackSFL mHcbListener = null;

    public HcbCoupleBack(HcbCoupleBackSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelCommState objClass) {
        if (mHcbListener != null) {
            mHcbListener.HcbCoupleBackSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // Without a listener the failure is ignored rather than raised.
        if (mHcbListener != null) {
            mHcbListener.HcbCoupleBackFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
