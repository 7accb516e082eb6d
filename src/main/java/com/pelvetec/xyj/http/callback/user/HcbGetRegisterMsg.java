/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelGetRegisterMsg, onto the
 * nested listener interface; each override passes its arguments through unchanged and reads only
 * the listener field set in the constructor.
 */
package com.pelvetec.xyj.http.callback.user;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.user.ModelGetRegisterMsg;

/**
 * Forwards "getRegisterMsg" answers, parsed as ModelGetRegisterMsg, to the HcbGetRegisterMsgSFL
 * given at construction; a null listener drops them. The method names are the ones the
 * implementers declare.
 */
public class HcbGetRegisterMsg extends HcbFunction<ModelGetRegisterMsg> {

    public interface HcbGetRegisterMsgSFL {

        public void hcbGetRegisterMsgSFn(String keyStr, Object valueObj, ModelGetRegisterMsg objClass);

        public void hcbGetRegisterMsgFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                         Throwable throwable);
    }

    /**
     * Assigned only in the constructor; a null here makes both callbacks no-ops.
     */
    private HcbGetRegisterMsgSFL mHcbListener = null;

    public HcbGetRegisterMsg(HcbGetRegisterMsgSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelGetRegisterMsg objClass) {
        // The model is handed on as received; this class does not check it for null.
        if (mHcbListener != null) {
            mHcbListener.hcbGetRegisterMsgSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // statusCode, responseString and throwable reach the listener untouched, leaving their
        // interpretation to the implementer.
        if (mHcbListener != null) {
            mHcbListener.hcbGetRegisterMsgFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
