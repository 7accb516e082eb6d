/*
 * Relays ModelAreaList results and failures from the HcbFunction hooks to one HcbAreaListSFL
 * listener, one call per hook.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelAreaList;

public class HcbAreaList extends HcbFunction<ModelAreaList> {

    /**
     * 回调方法
     */
    public interface HcbAreaListSFL {

        /**
         * objClass arrives already typed as ModelAreaList, so implementations need no cast.
         */
        public void hcbAreaListSFn(String keyStr, Object valueObj, ModelAreaList objClass);

        public void hcbAreaListFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                   Throwable throwable);
    }

    private HcbAreaListSFL mHcbListener = null;

    public HcbAreaList(HcbAreaListSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelAreaList objClass) {
        // The null check keeps a callback built with a null listener from throwing
        // NullPointerException when a result arrives.
        if (mHcbListener != null) {
            mHcbListener.hcbAreaListSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbAreaListFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
