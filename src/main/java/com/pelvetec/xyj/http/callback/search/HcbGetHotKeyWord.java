/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelGetHotKeyWord, onto the nested
 * listener interface; both overrides forward every argument unchanged and share only the listener
 * field set in the constructor.
 */
package com.pelvetec.xyj.http.callback.search;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.search.ModelGetHotKeyWord;

/**
 * Forwards "getHotKeyWord" answers, parsed as ModelGetHotKeyWord, to the HcbGetHotKeyWordSFL
 * given at construction; a null listener drops them. The method names are the ones the
 * implementers declare.
 */
public class HcbGetHotKeyWord extends HcbFunction<ModelGetHotKeyWord> {

    public interface HcbGetHotKeyWordSFL {

        public void hcbGetHotKeyWordSFn(String keyStr, Object valueObj, ModelGetHotKeyWord objClass);

        public void hcbGetHotKeyWordFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                        Throwable throwable);
    }

    /**
     * Assigned only in the constructor; a null here makes both callbacks no-ops.
     */
    private HcbGetHotKeyWordSFL mHcbListener = null;

    public HcbGetHotKeyWord(HcbGetHotKeyWordSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelGetHotKeyWord objClass) {
        // The model is handed on as received; this class does not check it for null.
        if (mHcbListener != null) {
            mHcbListener.hcbGetHotKeyWordSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // statusCode, responseString and throwable reach the listener untouched, leaving their
        // interpretation to the implementer.
        if (mHcbListener != null) {
            mHcbListener.hcbGetHotKeyWordFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
