package com.pelvetec.xyj.http.callback.cart;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.cart.ModelProductCart;

/**
 * Forwards "productCart" answers, parsed as ModelProductCart, to the HcbProductCartSFL given at
 * construction; a null listener drops them. The method names are the ones the implementers
 * declare.
 */
public class HcbProductCart extends HcbFunction<ModelProductCart> {

    public interface HcbProductCartSFL {

        public void hcbProductCartSFn(String keyStr, Object valueObj, ModelProductCart objClass);

        public void hcbProductCartFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                      Throwable throwable);
    }

    private HcbProductCartSFL mHcbListener = null;

    public HcbProductCart(HcbProductCartSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelProductCart objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbProductCartSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbProductCartFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
