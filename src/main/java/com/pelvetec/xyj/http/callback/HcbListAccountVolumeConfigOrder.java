/*
 * Adapts the HcbFunction hooks for a ModelListAccountVolumeConfigOrder response to the
 * HcbListAccountVolumeConfigOrderSFL listener given to the constructor, forwarding every argument
 * unchanged.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelListAccountVolumeConfigOrder;

public class HcbListAccountVolumeConfigOrder extends HcbFunction<ModelListAccountVolumeConfigOrder> {

    /**
     * 回调方法
     */
    public interface HcbListAccountVolumeConfigOrderSFL {

        public void hcbListAccountVolumeConfigOrderSFn(String keyStr, Object valueObj, ModelListAccountVolumeConfigOrder objClass);

        /**
         * Receives the status code, response string and throwable that failureFn got, in that
         * order.
         */
        public void hcbListAccountVolumeConfigOrderFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                                       Throwable throwable);
    }

    private HcbListAccountVolumeConfigOrderSFL mHcbListener = null;

    /**
     * There is no null check here; a null listener is stored, and both hooks then skip their call.
     */
    public HcbListAccountVolumeConfigOrder(HcbListAccountVolumeConfigOrderSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelListAccountVolumeConfigOrder objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbListAccountVolumeConfigOrderSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbListAccountVolumeConfigOrderFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
