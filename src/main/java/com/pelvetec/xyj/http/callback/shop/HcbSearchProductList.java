/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelSearchProductList, onto the
 * nested listener interface; each override forwards its arguments unchanged and shares only the
 * listener field set in the constructor.
 */
package com.pelvetec.xyj.http.callback.shop;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.shop.ModelSearchProductList;

/**
 * Forwards "searchProduct/list" answers, parsed as ModelSearchProductList, to the
 * HcbSearchProductListSFL given at construction; a null listener drops them. The method names are
 * the ones the implementers declare.
 */
public class HcbSearchProductList extends HcbFunction<ModelSearchProductList> {

    public interface HcbSearchProductListSFL {

        public void hcbSearchProductListSFn(String keyStr, Object valueObj, ModelSearchProductList objClass);

        public void hcbSearchProductListFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                            Throwable throwable);
    }

    /**
     * Assigned only in the constructor; null is accepted there and silences both callbacks.
     */
    private HcbSearchProductListSFL mHcbListener = null;

    public HcbSearchProductList(HcbSearchProductListSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelSearchProductList objClass) {
        // objClass is forwarded as received; no null check of the model happens here.
        if (mHcbListener != null) {
            mHcbListener.hcbSearchProductListSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // Failure arguments reach the listener untouched, so reading the status code and throwable
        // is left to the implementer.
        if (mHcbListener != null) {
            mHcbListener.hcbSearchProductListFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
