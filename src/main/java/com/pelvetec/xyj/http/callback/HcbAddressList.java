/*
 * Adapts the HcbFunction callback for ModelAddressList results into the HcbAddressListSFL
 * listener, forwarding success and failure calls with their arguments unchanged.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelAddressList;

public class HcbAddressList extends HcbFunction<ModelAddressList> {

    /**
     * 回调方法
     */
    public interface HcbAddressListSFL {

        /**
         * Gets the response already typed as ModelAddressList by the class's type argument, plus
         * the keyStr and valueObj the base passed to successFn.
         */
        public void hcbAddressListSFn(String keyStr, Object valueObj, ModelAddressList objClass);

        public void hcbAddressListFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                      Throwable throwable);
    }

    /**
     * May be null; then both hooks do nothing and the result is dropped.
     */
    private HcbAddressListSFL mHcbListener = null;

    public HcbAddressList(HcbAddressListSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelAddressList objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbAddressListSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbAddressListFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
