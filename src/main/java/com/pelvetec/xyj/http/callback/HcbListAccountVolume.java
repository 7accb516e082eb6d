/*
 * Forwards ModelListAccountVolume results and failures from the HcbFunction hooks to an
 * HcbListAccountVolumeSFL listener, one call per hook.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelListAccountVolume;

public class HcbListAccountVolume extends HcbFunction<ModelListAccountVolume> {

    /**
     * 回调方法
     */
    public interface HcbListAccountVolumeSFL {

        /**
         * objClass is typed by the HcbFunction type argument, so the listener gets a
         * ModelListAccountVolume without casting.
         */
        public void hcbListAccountVolumeSFn(String keyStr, Object valueObj, ModelListAccountVolume objClass);

        public void hcbListAccountVolumeFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                            Throwable throwable);
    }

    private HcbListAccountVolumeSFL mHcbListener = null;

    public HcbListAccountVolume(HcbListAccountVolumeSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelListAccountVolume objClass) {
        // Guards against a null listener, which the constructor accepts without a check.
        if (mHcbListener != null) {
            mHcbListener.hcbListAccountVolumeSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbListAccountVolumeFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
