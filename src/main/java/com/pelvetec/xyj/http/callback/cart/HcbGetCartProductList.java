/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelGetCartProductList, onto the
 * nested listener interface; both overrides pass every argument through unchanged and share only
 * the listener field set in the constructor.
 */
package com.pelvetec.xyj.http.callback.cart;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.cart.ModelGetCartProductList;

/**
 * Forwards "getCartProductList" answers, parsed as ModelGetCartProductList, to the
 * HcbGetCartProductListSFL given at construction; a null listener drops them. The method names
 * are the ones the implementers declare.
 */
public class HcbGetCartProductList extends HcbFunction<ModelGetCartProductList> {

    public interface HcbGetCartProductListSFL {

        public void hcbGetCartProductListSFn(String keyStr, Object valueObj, ModelGetCartProductList objClass);

        public void hcbGetCartProductListFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                             Throwable throwable);
    }

    /**
     * Assigned only in the constructor, so the listener given there receives every forwarded
     * callback for this object's lifetime.
     */
    private HcbGetCartProductListSFL mHcbListener = null;

    public HcbGetCartProductList(HcbGetCartProductListSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelGetCartProductList objClass) {
        // Skipped when no listener was given; objClass is not checked for null here.
        if (mHcbListener != null) {
            mHcbListener.hcbGetCartProductListSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // statusCode, responseString and throwable go on untouched; any handling of them belongs
        // to the listener.
        if (mHcbListener != null) {
            mHcbListener.hcbGetCartProductListFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
