/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelGetLogcTemplate, onto the
 * nested listener interface; each override passes its arguments through unchanged and reads only
 * the listener field set in the constructor.
 */
package com.pelvetec.xyj.http.callback.configorder;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.configorder.ModelGetLogcTemplate;

/**
 * Forwards "getLogcTemplate" answers, parsed as ModelGetLogcTemplate, to the
 * HcbGetLogcTemplateSFL given at construction; a null listener drops them. The method names are
 * the ones the implementers declare.
 */
public class HcbGetLogcTemplate extends HcbFunction<ModelGetLogcTemplate> {

    /**
     * The generic type of the superclass fixes objClass here to ModelGetLogcTemplate, so
     * implementers get the model without casting.
     */
    public interface HcbGetLogcTemplateSFL {

        public void hcbGetLogcTemplateSFn(String keyStr, Object valueObj, ModelGetLogcTemplate objClass);

        public void hcbGetLogcTemplateFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                          Throwable throwable);
    }

    private HcbGetLogcTemplateSFL mHcbListener = null;

    public HcbGetLogcTemplate(HcbGetLogcTemplateSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelGetLogcTemplate objClass) {
        // A null listener turns this into a no-op; the model is forwarded as received.
        if (mHcbListener != null) {
            mHcbListener.hcbGetLogcTemplateSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // Failure details are passed on unchanged, with no interpretation of the status code.
        if (mHcbListener != null) {
            mHcbListener.hcbGetLogcTemplateFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
