package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCommState;

/**
 * Forwards "modInfo" answers, parsed as ModelCommState, to the HcbModInfoSFL given at
 * construction; a null listener drops them. The method names are the ones the implementers
 * declare.
 */
public class HcbModInfo extends HcbFunction<ModelCommState> {

    public interface HcbModInfoSFL {

        public void hcbModInfoSFn(String keyStr, Object valueObj, ModelCommState objClass);

        public void hcbModInfoFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                  Throwable throwable);
    }

    private HcbModInfoSFL mHcbListener = null;

    public HcbModInfo(HcbModInfoSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelCommState objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbModInfoSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbModInfoFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
