package com.pelvetec.xyj.http.callback.search;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.search.ModelBrandList;

/**
 * Forwards "brand/list" answers, parsed as ModelBrandList, to the HcbBrandListSFL given at
 * construction; a null listener drops them. The method names are the ones the implementers
 * declare.
 */
public class HcbBrandList extends HcbFunction<ModelBrandList> {

    public interface HcbBrandListSFL {

        public void hcbBrandListSFn(String keyStr, Object valueObj, ModelBrandList objClass);

        public void hcbBrandListFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                    Throwable throwable);
    }

    private HcbBrandListSFL mHcbListener = null;

    public HcbBrandList(HcbBrandListSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelBrandList objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbBrandListSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbBrandListFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
