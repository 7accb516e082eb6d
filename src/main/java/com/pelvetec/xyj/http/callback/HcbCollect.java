/*
 * Forwards HcbFunction results typed as ModelCommState to an HcbCollectSFL listener. The class
 * also holds int codes for collect requests: 1 and 2 for adding or deleting a collect, and 1 and 2
 * for a product or shop target. Because the two pairs share values, the compiler cannot catch one
 * being passed where the other belongs.
 */
package com.pelvetec.xyj.http.callback;

import com.app.librock.http.HcbFunction;
import com.pelvetec.xyj.http.model.ModelCommState;

public class HcbCollect extends HcbFunction<ModelCommState> {

    /**
     * 回调方法
     */
    public interface HcbCollectSFL {

        public void hcbCollectSFn(String keyStr, Object valueObj, ModelCommState objClass);

        public void hcbCollectFFn(String keyStr, Object valueObj, int statusCode, String responseString,
                                  Throwable throwable);
    }

    private HcbCollectSFL mHcbListener = null;

    /**
     * A null listener is accepted; both hooks then drop their calls.
     */
    public HcbCollect(HcbCollectSFL mHcbListener) {
        this.mHcbListener = mHcbListener;
    }

    @Override
    public void successFn(String keyStr, Object valueObj, ModelCommState objClass) {
        if (mHcbListener != null) {
            mHcbListener.hcbCollectSFn(keyStr, valueObj, objClass);
        }
    }

    @Override
    public void failureFn(String keyStr, Object valueObj, int statusCode, String responseString,
                          Throwable throwable) {
        if (mHcbListener != null) {
            mHcbListener.hcbCollectFFn(keyStr, valueObj, statusCode, responseString, throwable);
        }
    }

    /**
     * 添加收藏
     */
    public static final int ADD_COLLECT = 1;

    /**
     * 删除收藏
     */
    public static final int DEL_COLLECT = 2;

    /**
     * 商品收藏
     */
    public static final int ADD_PRODUCT_TYPE = 1;

    /**
     * 商家收藏
     */
    public static final int ADD_SHOP_TYPE = 2;
}
