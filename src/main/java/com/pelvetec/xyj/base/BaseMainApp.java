/*
 * Process-wide singleton that holds login flags, user and merchant ids, cart counters and the list
 * of live Activities that BaseActivity registers. getInstance creates the instance lazily. exitApp
 * clears the user and merchant fields, calls finish on every tracked Activity, then drops the
 * static reference, so the next getInstance builds a fresh object with default fields. The server
 * base URL is read from the main_url string resource on first need and cached with a trailing
 * slash.
 */
package com.pelvetec.xyj.base;

import android.app.Activity;
import android.content.Context;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.bean.User;
import com.pelvetec.xyj.utils.BasicTool;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseMainApp{

	public boolean isLogin = false;
	public boolean isOrderListRefresh = false;
	public boolean goHome = false;
	public boolean isMerLogin = false;
	public String mid = "";
	public String cid = "";
	public String mer_account = "";
	public User user = null;
	public int shopCarNum = 0;
	public int imageNum = 0;
	public boolean paySucceed = false;
	public int diningCart = 0;
	public int travelCart = 0;
	public int supermarketCart = 0;
	public List<Map<String, Object>> brandData = null;

	/**
	 * Set back to null only by resetInstance.
	 */
	private static BaseMainApp instance = null;
	private String mainHostUrl;

	/**
	 * Being synchronized keeps two threads from each creating an instance on the first call.
	 */
	public static synchronized BaseMainApp getInstance() {

		if (null == instance) {
			instance = new BaseMainApp();
		}
		return instance;
	}

	/**
	 * activity栈管理
	 */
	private List<Activity> activityList;
	
	public BaseMainApp() {
		super();
	}
	
	/**
	 * The list is created on the first add. Duplicates are kept, so an Activity added twice needs
	 * two removals.
	 */
	public void addActivity(Activity activity) {
		if (activityList == null) {
			activityList = new LinkedList<Activity>();
		}
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		if (activityList != null) {
			activityList.remove(activity);
		}
	}


	/**
	 * 重置用户信息
	 */
	public void resetUserInfo() {
		isLogin = false;
		mid = "";
		shopCarNum = 0;
	}

	/**
	 * 重置商家信息
	 */
	public void resetMerInfo() {
		isMerLogin = false;
		cid = "";
		mer_account = "";
	}

	
	/**
	 * The URL is loaded when BasicTool.isNotEmpty rejects the cached value. With a null mContext
	 * nothing loads and the cached value, possibly null, is returned.
	 */
	public String getMainHostUrl(Context mContext) {
		if (!BasicTool.isNotEmpty(mainHostUrl)) {
			initHostUrl(mContext);
		}
		return mainHostUrl;
	}
	
	private void initHostUrl(Context mContext) {
		if(mContext != null) {
			setMainHostUrl(mContext);
		}
	}
	
    private void setMainHostUrl(Context mContext) {
        mainHostUrl = mContext.getString(R.string.main_url);
        // For example, a resource value ending in api becomes api/, so callers can append a path
        // directly.
        if (!mainHostUrl.endsWith("/")) {
            mainHostUrl += "/";
        }
    }
    
	/**
	 * 退出
	 */
	public void exit() {
		if (activityList != null) {
			for (Activity activity : activityList) {
				activity.finish();
			}
		}
	}
	
	/**
	 * 重置instance
	 */
	public void resetInstance(){
		// Only the static reference is cleared. This object, and any reference a caller still
		// holds, keeps its fields.
		if(instance != null){
			instance = null;
		}
	}

	/**
	 * 退出登录
	 */
	public void exitApp() {

		mid = "";
		user = null;
		isLogin = false;
		resetUserInfo();
		resetMerInfo();
		// finish does not remove anything from the list; removal happens later in onDestroy, so
		// this loop can iterate safely. Those onDestroy calls arrive after resetInstance and go
		// through getInstance on the fresh instance.
		exit();
		resetInstance();
		
	}
	
	/**
	 * 添加滑动返回
	 * @param context
	 */
    public static void setSlidrBack(Activity context){
    	// edge(true) limits the gesture to drags that begin at the left screen edge.
    	Slidr.attach(context, new SlidrConfig.Builder()
        .position(SlidrPosition.LEFT)
        .velocityThreshold(2400f)
        .distanceThreshold(0.5f)
        .edge(true)
        .build());
    	
    }
	
}
