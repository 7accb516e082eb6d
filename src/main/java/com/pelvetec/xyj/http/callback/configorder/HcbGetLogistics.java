/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelGetLogistics, onto the nested
 * listener interface; both overrides forward every argument unchanged and share only the listener
 * field set in the constructor.
 */
package com.pelvetec.xyj.http.callback.configorder;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.configorder.ModelGetLogistics;

/**
 * Forwards "getLogistics" answers, parsed as ModelGetLogistics, to the HcbGetLogisticsSFL given
 * at construction; a null listener drops them. The method names are the ones the implementers
 * declare.
 */
public class HcbGetLogistics extends HcbFunction<ModelGetLogistics> {

    public interface HcbGetLogisticsSFL {

        public void hcbGetLogisticsSFn(String keyStr, Object valueObj, ModelGetLogistics objClass);

        public void hcbGetLogisticsFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                       Throwable throwable);
    }

    /**
     * Assigned only in the constructor; null is accepted and silences both callbacks.
     */
    private HcbGetLogisticsSFL mHcbListener = null;

    public HcbGetLogistics(HcbGetLogisticsSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelGetLogistics objClass) {
        // objClass is handed over as received, with no null check of the model here.
        if (mHcbListener != null) {
            mHcbListener.hcbGetLogisticsSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // statusCode, responseString and throwable reach the listener untouched; reading them is
        // the implementer's job.
        if (mHcbListener != null) {
            mHcbListener.hcbGetLogisticsFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
