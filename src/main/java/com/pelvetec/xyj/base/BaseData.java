/*
 * Holds app-wide constants: the analytics key and channel id, the keys used for extras passed
 * between screens, a fixed MOP-to-CNY rate, a shared list of carousel image views, and the cache
 * directory under external storage.
 */
package com.pelvetec.xyj.base;

import android.os.Environment;
import android.view.View;

import java.util.List;

public class BaseData {

    //友盟
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String CHANNEL_ID = "20";

    //  页面之间传递参数的 key
    public static final String PUT_EXTRA_DATA_JSON_STR = "dataJsonStr";
    public static final String PUT_EXTRA_ID_STR = "idStr";
    public static final String PUT_EXTRA_TYPE_STR = "typeStr";
    public static final String PUT_EXTRA_SERIALIZABLE_STR = "SerializableStr";

    //  交换率写死  MOP:CNY
    public static final float MOP_EXCHANGE_CNY = 0.82f;

    //  商品详情轮播的图片 (图片预览也用)
    public static List<View> imageViews;

    //  拍照等缓存文件的目录
    public static String CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/xyj/cache/";
}
