/*
 * Passes ModelCmsadList successes and failures from the HcbFunction hooks to an HcbCmsadListSFL
 * listener, unchanged.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCmsadList;

public class HcbCmsadList extends HcbFunction<ModelCmsadList> {

    /**
     * 回调方法
     */
    public interface HcbCmsadListSFL {

        /**
         * Receives keyStr and valueObj as handed to successFn, alongside the parsed
         * ModelCmsadList.
         */
        public void HcbCmsadListSFn(String keyStr, Object valueObj, ModelCmsadList objClass);

        public void HcbCmsadListFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                    Throwable throwable);
    }

    private HcbCmsadListSFL mHcbListener = null;

    public HcbCmsadList(HcbCmsadListSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelCmsadList objClass) {
        if (mHcbListener != null) {
            mHcbListener.HcbCmsadListSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // With a null listener, failures vanish silently here and nothing reports them.
        if (mHcbListener != null) {
            mHcbListener.HcbCmsadListFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
