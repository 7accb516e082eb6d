package com.app.librock.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.app.librock.http.ConnectRequest;
import com.app.librock.util.L;
import com.app.librock.util.SetViewUtils;

/**
 * @description . 所有 Activity 的基类
 */
public class RlBaseFragmentActivity extends FragmentActivity{
	protected Activity mActivity; 
	private String className ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is set only in onCreate and is null before that.
		mActivity = this;
		className = getClass().getName();
		L.e("ClassName", "FragmentActivity=====" + className );
		// This registration is paired with removeActivity in onDestroy. Both must stay, or the app
		// keeps a reference to a destroyed activity.
		RLBaseApp.getInstance().addActivity(this);
	}
	
	
	/**
	 * 获取 Activity Name
	 * @return
	 */
	public String getClassName(){
		return className;
	}
    
	/**
	 * 获得对象
	 * @param vId
	 * @return
	 */
    @SuppressWarnings("unchecked")
	public <T extends Object> T getViewObj(int vId) {
    	// The cast is unchecked. A wrong T only fails where the caller uses the result.
    	return (T)findViewById(vId);
    }
    
    /**
     * 获得对象,并绑定点击事件
     * @param vId
     * @param mListener
     * @return
     */
    public <T extends Object>T getViewObj(int vId,View.OnClickListener mListener) {
    	View v = (View)getViewObj(vId);
    	// Unlike the fragment version, this has no null check. An id missing from the content view
    	// throws NullPointerException.
    	v.setOnClickListener(mListener);
    	return (T)v;
    }
    
    /**
     * 获得对象,听过已存在的 View 调用下一级的对象
     * @param view
     * @param vId
     * @return
     */
    @SuppressWarnings("unchecked")
	public <T extends Object> T getViewObj(View view,int vId) {
    	// Searches only under the given view, not the whole content view.
    	return (T)view.findViewById(vId);
    }
    
    /**
     * 添加文本值
     * @param vId
     * @param valueStr
     */
    public void setViewTextValue(int vId,String valueStr){
    	TextView tv = (TextView)getViewObj(vId);
    	SetViewUtils.setTextValue(tv, valueStr);
    }
    
    /**
     * 填充文本数据
     * @param vId
     * @param strId
     */
    public void setViewTextValue(int vId,int strId){
    	TextView tv = (TextView)getViewObj(vId);
    	SetViewUtils.setTextValue(tv, strId);
    }
    
    /**
     * 设置View不可见
     * @param vId
     */
    public void setViewGone(int vId){
    	View view = (View)getViewObj(vId);
    	SetViewUtils.setViewGone(view);
    }
    
    /**
     * 设置View可见
     * @param vId
     */
    public void setViewVisible(int vId){
    	View view = (View)getViewObj(vId);
    	SetViewUtils.setViewVisible(view);
    }
    
    /**
     * 跳转页面
     * @param context
     * @param cls
     */
    public static void goActivity(Context context, Class<?> cls) {
		// A fresh Intent is used, so the target receives no extras.
		Intent intent = new Intent();
		goActivity(context, cls, intent);
    }
    
    /**
     * 跳转页面,能根据已有的Intent储存数据加入到新页面
     * @param context
     * @param cls
     * @param intent
     */
	public static void goActivity(Context context, Class<?> cls, Intent intent) {
		// setClass replaces any component already on the intent but keeps its extras and flags.
		intent.setClass(context, cls);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转页面  在 Activity 中调用
	 * @param mActivity
	 * @param cls
	 * @param requestCode
	 */
	public static void goActivityForResult(Activity mActivity, Class<?> cls,int requestCode) {
		// Same as goActivity, except the result comes back to onActivityResult with requestCode.
		Intent intent = new Intent();
		intent.setClass(mActivity, cls);
		mActivity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 跳转页面,能根据已有的Intent储存数据加入到新页面  在 Activity 中调用
	 * @param mActivity
	 * @param cls
	 * @param intent
	 * @param requestCode
	 */
	public static void goActivityForResult(Activity mActivity, Class<?> cls,Intent intent,int requestCode) {
		intent.setClass(mActivity, cls);
		mActivity.startActivityForResult(intent, requestCode);
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	// On resume, drop the finished requests tracked for this activity.
    	ConnectRequest.removeRequestHandleList(this, false);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Unregister first, then cancel the unfinished requests and drop this activity's list.
    	RLBaseApp.getInstance().removeActivity(this);
    	ConnectRequest.removeRequestHandleList(this, true);
    }
    
}
