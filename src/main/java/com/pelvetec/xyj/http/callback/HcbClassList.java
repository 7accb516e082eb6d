/*
 * Bridges an HcbFunction typed to ModelClassList to the HcbClassListSFL interface, so a caller
 * receives the result by implementing two methods.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelClassList;

public class HcbClassList extends HcbFunction<ModelClassList> {

    /**
     * 回调方法
     */
    public interface HcbClassListSFL {

        public void hcbClassListSFn(String keyStr, Object valueObj, ModelClassList objClass);

        /**
         * Called instead of the success method, with the status code, response text and throwable
         * passed on as the base gave them.
         */
        public void hcbClassListFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                    Throwable throwable);
    }

    /**
     * Set only by the constructor; if it is null, both calls are ignored.
     */
    private HcbClassListSFL mHcbListener = null;

    public HcbClassList(HcbClassListSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelClassList objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbClassListSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbClassListFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
