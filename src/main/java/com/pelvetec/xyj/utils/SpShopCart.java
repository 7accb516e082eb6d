/*
 * Persists a set of long ids as one comma-joined string under selectIdStr in the common preference
 * file and reads it back into a HashSet. Removing one id is a read, modify and write of that same
 * string.
 */
package com.pelvetec.xyj.utils;

import android.content.Context;
import android.text.TextUtils;

import com.app.librock.util.GetValueUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 购物车SharePreference工具类
 */

public class SpShopCart {
    private static final String SELECT_ID_STR = "selectIdStr";

    /**
     * 按商品分类的id进行排序集合存储
     * @param mContext
     * @param mSelectId Id集合
     */
    public static void setSelectId(Context mContext, Set<Long> mSelectId) {
        String result="";

        for (long id : mSelectId) {
            // Commas go only between ids: {3, 7} becomes "3,7", in the set's iteration order.
            if(!TextUtils.isEmpty(result))
                result+=",";
            result+=id;
        }

        SpUtilEc.putCommValue(mContext, SELECT_ID_STR, result);
    }

    /**
     * 获取购物车ID集合
     * @param mContext
     * @return
     */
    public static Set<Long> getSelectId(Context mContext) {
        String result = (String) SpUtilEc.getCommValue(mContext, SELECT_ID_STR, "");

        Set<Long> mSelectId=new HashSet<Long>();
        String[] ids = GetValueUtil.getStringSplitCommaArray(result);
        if(ids!=null){
            for(int i=0;i<ids.length;i++){
                // Each part must parse as a long, or Long.valueOf throws NumberFormatException;
                // repeated ids collapse into one entry.
                mSelectId.add(Long.valueOf(ids[i]));
            }
        }

        return mSelectId;
    }

    /**
     * 删除商品ID
     * @param mContext
     * @param delId
     */
    public static void delSelectId(Context mContext, long delId) {
        Set<Long> mSelectId = getSelectId(mContext);

        // Storage is rewritten only when the id was present.
        if(mSelectId.contains(delId)) {
            mSelectId.remove(delId);

            setSelectId(mContext, mSelectId);
        }
    }
}
