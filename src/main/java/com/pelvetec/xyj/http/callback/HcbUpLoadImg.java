package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelUpLoadImg;

/**
 * Forwards "uploadImg" answers, parsed as ModelUpLoadImg, to the HcbUpLoadImgSFL given at
 * construction; a null listener drops them. The method names are the ones the implementers
 * declare.
 */
public class HcbUpLoadImg extends HcbFunction<ModelUpLoadImg> {

    public interface HcbUpLoadImgSFL {

        public void hcbUpLoadImgSFn(String keyStr, Object valueObj, ModelUpLoadImg objClass);

        public void hcbUpLoadImgFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                    Throwable throwable);
    }

    private HcbUpLoadImgSFL mHcbListener = null;

    public HcbUpLoadImg(HcbUpLoadImgSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelUpLoadImg objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbUpLoadImgSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbUpLoadImgFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }
}
