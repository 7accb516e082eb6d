/*
 * Adapts HcbFunction's success and failure callbacks, typed by ModelActivityList, onto the nested
 * listener interface; each override forwards its arguments unchanged and reads only the listener
 * field set in the constructor.
 */
package com.pelvetec.xyj.http.callback.shop;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.shop.ModelActivityList;

/**
 * Forwards "activity/list" answers, parsed as ModelActivityList, to the HcbActivityListSFL given
 * at construction; a null listener drops them. The method names are the ones the implementers
 * declare.
 */
public class HcbActivityList extends HcbFunction<ModelActivityList> {

    public interface HcbActivityListSFL {

        public void hcbActivityListSFn(String keyStr, Object valueObj, ModelActivityList objClass);

        public void hcbActivityListFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                       Throwable throwable);
    }

    /**
     * Assigned only in the constructor, so one listener receives all callbacks for this object's
     * lifetime.
     */
    private HcbActivityListSFL mHcbListener = null;

    public HcbActivityList(HcbActivityListSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelActivityList objClass) {
        // Skipped when no listener was given; objClass itself is not null-checked.
        if (mHcbListener != null) {
            mHcbListener.hcbActivityListSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        // Failure details pass through unchanged; any handling of them belongs to the listener.
        if (mHcbListener != null) {
            mHcbListener.hcbActivityListFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
