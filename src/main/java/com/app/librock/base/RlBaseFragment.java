/*
 * Base fragment that keeps one inflated layout view and offers typed lookups, text and visibility
 * helpers on it. It also ties the HTTP requests that ConnectRequest registered under this fragment
 * to the fragment's lifecycle. setLayoutView must run before any lookup. Until then lookups return
 * null and the text and visibility helpers throw NullPointerException.
 */
package com.app.librock.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.librock.http.ConnectRequest;
import com.app.librock.util.L;

/**
 * @description . 所有 Fragment 的基类
 */
public class RlBaseFragment extends Fragment{
	protected Activity mActivity;
	private View layoutView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once in onCreate; it holds whatever getActivity returns at that point.
		mActivity = getActivity();
		L.e("ClassName", "Fragment=====" + getClass().getName() );
	}
	
	/**
	 * 初始化
	 * @param lId
	 * @param inflater
	 * @param container
	 * @return
	 */
	public View setLayoutView(int lId, LayoutInflater inflater,	ViewGroup container){
		// attachToRoot is false, so the container only supplies layout parameters and the returned
		// view is not added to it here.
		layoutView = inflater.inflate(lId, container, false);
		return layoutView;
	}
	
	/**
	 * 获取 Fragment 布局 View
	 * @return
	 */
	public View getLayoutView(){
		return layoutView;
	}
	
	/**
	 * 获得对象
	 * @param vId
	 * @return
	 */
    @SuppressWarnings("unchecked")
	public <T extends Object> T getViewObj(int vId) {
    	// The cast is unchecked, so a wrong target type fails with ClassCastException at the
    	// caller's assignment, not here.
    	return layoutView == null ? null : (T)layoutView.findViewById(vId);
    }
    
    /**
     * 获得对象,并绑定点击事件
     * @param vId
     * @param onClickListener
     * @return
     */
    @SuppressWarnings("unchecked")
	public <T extends Object> T getViewObj(int vId,View.OnClickListener onClickListener) {
    	T t = (T)getViewObj(vId);
    	if(t != null)
    		((View)t).setOnClickListener(onClickListener);
    	return t;
    }
    
    /**
     * 设置TextView值
     * @param vId
     * @param vStr
     */
    public void setTextViewValue(int vId,String vStr) {
    	TextView tv = (TextView)getViewObj(vId);
    	// There is no null check, so an unknown id or a call before setLayoutView throws
    	// NullPointerException.
    	tv.setText(vStr);
    }
    
    /**
     * 设置View不可见
     * @param vId
     */
    public void setVisibilityGone(int vId) {
    	View view = (View) getViewObj(vId);
    	view.setVisibility(View.GONE);
    }
    
    /**
     * 设置View可见
     * @param vId
     */
    public void setVisibilityVisible(int vId) {
    	View view = (View) getViewObj(vId);
    	view.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Prunes only the finished requests registered under this fragment and keeps the running
    	// ones.
    	ConnectRequest.removeRequestHandleList(this, false);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Cancels every unfinished request registered under this fragment and drops its entry.
    	ConnectRequest.removeRequestHandleList(this, true);
    }
    
}
