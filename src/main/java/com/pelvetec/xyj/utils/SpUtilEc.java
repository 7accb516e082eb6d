/*
 * Routes reads and writes to one of two SharedPreferences files through SPUtils: a common file for
 * values kept across logins and a user file for the member's data. The getters return the stored
 * object with an unchecked cast, so the caller's target type must match what was put. clearUser
 * wipes the user file and then resyncs BaseMainApp through SpUser.setMainApp.
 */
package com.pelvetec.xyj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.librock.util.SPUtils;

/**
 * SharePreferece工具类
 */

public class SpUtilEc{

    public static final String COMM_VALUE_FILE_SP = "comm_value_file_sp";
    public static final String USER_FILE_SP = "user_file_sp";

    /**
     * 往SharePreference中存放相关的情况
     */
    public static void putCommValue(Context context,String key,Object object){
        //通过SPUtils中获取相关信息SharePreference
        SharedPreferences preferences = SPUtils.getSharedPreferences(context, COMM_VALUE_FILE_SP);
        SPUtils.put(preferences, key, object);
    }

    /**
     * 获取SharePreference中存放的信息
     */
    public static <T> T getCommValue(Context context, String key, Object defaultObject) {
        SharedPreferences preferences = SPUtils.getSharedPreferences(context, COMM_VALUE_FILE_SP);
        // The cast is unchecked; a mismatched type surfaces as a ClassCastException where the
        // caller assigns or casts the result.
        return (T) SPUtils.getObjectValue(preferences, key, defaultObject);
    }

    /**
     * 录入用户相关的信息
     * @param context
     * @param key
     * @param object
     */
    public static void putUser(Context context,String key,Object object){
        SharedPreferences share=SPUtils.getSharedPreferences(context, USER_FILE_SP);
        SPUtils.put(share, key, object);
    }

    /**
     * 获取用户信息
     * @param context
     * @param key
     * @param defaultObject
     * @param <T>
     * @return
     */
    public static <T> T getUser(Context context, String key, Object defaultObject) {
        SharedPreferences share=SPUtils.getSharedPreferences(context, USER_FILE_SP);
        return (T) SPUtils.getObjectValue(share, key, defaultObject);
    }

    /**
     * 清空用户的数据
     * @param mContext
     */
    public static void clearUser(Context mContext){
        // Clearing first means setMainApp finds no mId, so it resets the app's login fields.
        SPUtils.clear(mContext,USER_FILE_SP);
        SpUser.setMainApp(mContext);
    }
}
