/*
 * Keeps the logged-in member in the user preference file, keyed by mId, account, cartCount and the
 * member model as JSON, and mirrors it into the BaseMainApp singleton. saveValue writes every
 * field first and calls setMainApp last, because setMainApp reads the stored mid and JSON back.
 * isLogin, and so setMainApp, treat a mid of 0 as logged out. The nickname and mobile getters
 * parse the stored JSON again on each call.
 */
package com.pelvetec.xyj.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.bean.User;
import com.pelvetec.xyj.http.model.ModelLogin;

/**
 * 用户信息工具类
 */
public class SpUser {
    /**
     * 录入用户的信息
     * @param mContext
     * @param mobdel
     */
    public static void saveValue(Context mContext, ModelLogin.MemberInfoModel mobdel) {
        if(mobdel != null) {
            SpUser.setMid(mContext, mobdel.getMid());
            SpUser.setAccount(mContext, mobdel.getAccount());
            SpUser.setCartCount(mContext, mobdel.getCartCount());
            // The account is also copied into the common file, which clearUser does not wipe, so
            // getCommAccount still returns it after logout.
            SpUtilEc.putCommValue(mContext, "account", mobdel.getAccount());
            SpUser.setMemberInfoModel(mContext, mobdel);
            setMainApp(mContext);
        }
    }

    /**
     * 旧版页面从 BaseMainApp 读登录状态: 使它与这里保存的会员一致
     */
    public static void setMainApp(Context mContext) {
        BaseMainApp app = BaseMainApp.getInstance();
        if (isLogin(mContext)) {
            app.isLogin = true;
            app.mid = String.valueOf(getMid(mContext));
            // Parses the member JSON into User rather than MemberInfoModel; Gson fills only the
            // fields whose JSON names match.
            app.user = new Gson().fromJson(getMemberInfoModel(mContext), User.class);
        } else {
            // Reached after clearUser, when mId is gone and getMid returns its default 0.
            app.resetUserInfo();
            app.user = null;
        }
    }

    /**
     * 此用户是否登陆
     * @return boolean
     */
    public static boolean isLogin(Context mContext){
        // The 0L default in getMid makes an empty or cleared user file count as logged out.
        return getMid(mContext)!=0L;
    }

    /**
     * 设置mId
     * @param mContext
     * @param mMid
     */
    public static void setMid(Context mContext,long mMid){
        SpUtilEc.putUser(mContext,"mId",mMid);
    }

    /**
     * 获取mID
     * @param mContext
     * @return
     */
    public static long getMid(Context mContext){
        return (long) SpUtilEc.getUser(mContext,"mId",0L);
    }

    /**
     * 设置Account
     * @param mContext
     * @param mAccount
     */
    public static void setAccount(Context mContext,String mAccount){
        SpUtilEc.putUser(mContext,"account",mAccount);
    }

    /**
     * 获取Account
     * @param mContext
     * @return
     */
    public static String getAccount(Context mContext){
        return (String) SpUtilEc.getUser(mContext,"account","");
    }

    /**
     * 会员昵称
     * @param mContext
     * @return
     */
    public static String getNickName(Context mContext) {
        // Builds a fresh model from the stored JSON on each call, so the result reflects the last
        // setMemberInfoModel.
        return getMemberInfoModelObj(mContext).getNickName();
    }

    /**
     * 获取用户的手机号码
     * @param mContext
     * @return
     */
    public static String getMobile(Context mContext) {
        return getMemberInfoModelObj(mContext).getMobile();
    }

    /**
     * 获取公用的Account
     * @param mContext
     * @return
     */
    public static String getCommAccount(Context mContext){
        return (String) SpUtilEc.getCommValue(mContext,"account","");
    }

    /**
     * 设置购物车数量
     * @param mContext
     * @param mCount
     */
    public static void setCartCount(Context mContext,int mCount){
        SpUtilEc.putUser(mContext,"cartCount",mCount);
    }

    /**
     * 获取购物车数量
     * @param mContext
     * @return
     */
    public static int getCartCount(Context mContext){
        return (int) SpUtilEc.getUser(mContext,"cartCount",0);
    }

    /**
     * 设置用户从后台获取的信息
     * @param mContext
     * @param mModelObj
     */
    public static void setMemberInfoModel(Context mContext, ModelLogin.MemberInfoModel mModelObj) {
        Gson mGson = new Gson();
        // Serializes the whole model so that getMemberInfoModelObj and setMainApp can rebuild it
        // later.
        setMemberInfoModel(mContext,mGson.toJson(mModelObj));
    }

    /**
     * 设置用户登陆后获取的信息
     * @param mContext
     * @param memberInfoModel
     */
    public static void setMemberInfoModel(Context mContext,String memberInfoModel){
        SpUtilEc.putUser(mContext,"memberInfoModel",memberInfoModel);
    }

    /**
     * 获取用户登陆后的信息
     * @param mContext
     * @return
     */
    public static String getMemberInfoModel(Context mContext){
        return (String) SpUtilEc.getUser(mContext,"memberInfoModel","");
    }

    /**
     * 获取用户登陆后的信息
     * @param mContext
     * @return
     */
    public static ModelLogin.MemberInfoModel getMemberInfoModelObj(Context mContext){
        String modelStr = getMemberInfoModel(mContext);
        Gson mGson = new Gson();
        ModelLogin.MemberInfoModel mModel = mGson.fromJson(modelStr,ModelLogin.MemberInfoModel.class);
        return mModel;
    }
}
