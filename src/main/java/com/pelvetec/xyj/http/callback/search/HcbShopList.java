package com.pelvetec.xyj.http.callback.search;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.search.ModelShopList;

/**
 * Forwards "shop/list" answers, parsed as ModelShopList, to the HcbShopListSFL given at
 * construction; a null listener drops them. The method names are the ones the implementers
 * declare.
 */
public class HcbShopList extends HcbFunction<ModelShopList> {

    public interface HcbShopListSFL {

        public void hcbShopListSFn(String keyStr, Object valueObj, ModelShopList objClass);

        public void hcbShopListFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                   Throwable throwable);
    }

    private HcbShopListSFL mHcbListener = null;

    public HcbShopList(HcbShopListSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelShopList objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbShopListSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbShopListFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
