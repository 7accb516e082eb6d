/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelProductDetail, onto the nested
 * listener interface; both overrides pass every argument through unchanged and share only the
 * listener field set in the constructor.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.product.ModelProductDetail;

/**
 * Forwards "productbyid/list" answers, parsed as ModelProductDetail, to the HcbProductDetailSFL
 * given at construction; a null listener drops them. The method names are the ones the
 * implementers declare.
 */
public class HcbProductDetail extends HcbFunction<ModelProductDetail> {

    public interface HcbProductDetailSFL {

        public void hcbProductDetailSFn(String keyStr, Object valueObj, ModelProductDetail objClass);

        public void hcbProductDetailFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                        Throwable throwable);
    }

    /**
     * Assigned only in the constructor; null is accepted there and turns both callbacks into
     * no-ops.
     */
    private HcbProductDetailSFL mHcbListener = null;

    public HcbProductDetail(HcbProductDetailSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelProductDetail objClass) {
        // objClass is forwarded as received; this class does no null check of its own on the
        // model.
        if (mHcbListener != null) {
            mHcbListener.hcbProductDetailSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // statusCode, responseString and throwable reach the listener untouched, so reading them
        // is left to the implementer.
        if (mHcbListener != null) {
            mHcbListener.hcbProductDetailFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
