package com.pelvetec.xyj.http.callback.shop;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.shop.ModelShopDetail;

/**
 * Forwards "shop/detail" answers, parsed as ModelShopDetail, to the HcbShopDetailSFL given at
 * construction; a null listener drops them. The method names are the ones the implementers
 * declare.
 */
public class HcbShopDetail extends HcbFunction<ModelShopDetail> {

    public interface HcbShopDetailSFL {

        public void hcbShopDetailSFn(String keyStr, Object valueObj, ModelShopDetail objClass);

        public void hcbShopDetailFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                     Throwable throwable);
    }

    private HcbShopDetailSFL mHcbListener = null;

    public HcbShopDetail(HcbShopDetailSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelShopDetail objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbShopDetailSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbShopDetailFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
