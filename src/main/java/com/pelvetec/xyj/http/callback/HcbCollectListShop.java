/*
 * Forwards the HcbFunction success and failure hooks, typed to ModelCollectListShop, to an
 * HcbCollectListShopSFL listener without changing any argument.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCollectListShop;

public class HcbCollectListShop extends HcbFunction<ModelCollectListShop> {

    /**
     * 回调方法
     */
    public interface HcbCollectListShopSFL {

        public void hcbCollectListShopSFn(String keyStr, Object valueObj, ModelCollectListShop objClass);

        /**
         * Gets the failure details the base passed to failureFn, which are the status code,
         * response string and throwable.
         */
        public void hcbCollectListShopFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                          Throwable throwable);
    }

    /**
     * Null until the constructor sets it; if null is passed, every call is dropped.
     */
    private HcbCollectListShopSFL mHcbListener = null;

    public HcbCollectListShop(HcbCollectListShopSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelCollectListShop objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbCollectListShopSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbCollectListShopFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
