/*
 * Relays the ModelCollectListProduct result of the HcbFunction hooks to an
 * HcbCollectListProductSFL listener, forwarding success and failure as one call each.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCollectListProduct;

public class HcbCollectListProduct extends HcbFunction<ModelCollectListProduct> {

    /**
     * 回调方法
     */
    public interface HcbCollectListProductSFL {

        /**
         * Receives the parsed ModelCollectListProduct together with keyStr and valueObj exactly as
         * successFn got them.
         */
        public void hcbCollectListProductSFn(String keyStr, Object valueObj, ModelCollectListProduct objClass);

        public void hcbCollectListProductFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                             Throwable throwable);
    }

    private HcbCollectListProductSFL mHcbListener = null;

    public HcbCollectListProduct(HcbCollectListProductSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelCollectListProduct objClass) {
        // Skipped when the constructor got null, so in that case no result reaches anyone.
        if (mHcbListener != null) {
            mHcbListener.hcbCollectListProductSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbCollectListProductFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
