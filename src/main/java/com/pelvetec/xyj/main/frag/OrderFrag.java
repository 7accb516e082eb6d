/*
 * Hosts five order lists in a ViewPager, one OrderStatusFrag per status 0 to 4, with a row of
 * radio buttons kept in step with the pager. It shows the lists or a login prompt depending on
 * login state. Checking a button moves the pager and refreshes that page. Swiping to a page checks
 * its button, which runs the same handler. onResume marks every page as needing a refresh and then
 * refreshes the page whose button is checked. Each page gets a reference to this fragment.
 */
package com.pelvetec.xyj.main.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.usercent.CommFragmentPagerAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.main.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderFrag extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private View view;
	private Activity activity;
	private ViewPager mViewPager;
	private RadioButton rBtnAllList;
	private RadioButton rBtnToPayList;
	private RadioButton rBtnPayedList;
	private RadioButton rBtnToCommentList;
	private RadioButton rBtnToSendList;
	private TextView tvLogin;
	private RelativeLayout empty_layout;
	private LinearLayout linHasLogin;
	/**
	 * The order of this list is the pager order, and each index matches the status number given to
	 * its OrderStatusFrag.
	 */
	private List<Fragment> myList;
	
	/******全部订单*****/
	 private OrderStatusFrag allOrder;
	/****待付款****/
	 private OrderStatusFrag toPayOrder;	 
	 private OrderStatusFrag toSendOrder;	
	 private OrderStatusFrag payedOrder;
	/****待评论****/
	 private OrderStatusFrag completeOrder;
	 private int type; // 为 2 时显示返回按钮
	 /**
	  * Set to this in onCreateView before initView, so the pages made in initViewPager receive a
	  * non-null parent reference.
	  */
	 private OrderFrag orderFrag;
	 
	public OrderFrag() {
		
	}
	
	/**
	 * type is kept only in this field; the empty constructor leaves it 0, which keeps the back
	 * button hidden.
	 */
	public OrderFrag(int type) {
		this.type = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		orderFrag = this;
		view = inflater.inflate(R.layout.frag_order_list, container, false);
		initView();
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	private void initHeadView() {
		TextView contentTV = (TextView) view.findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) view.findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.order_title));
		// Only type 2 shows the back button, which hands control to the activity's back handling.
		if (type == 2) {
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					activity.onBackPressed();
				}
			});
		}
	}
	
	private void initView() {
		initHeadView();
		tvLogin = (TextView) view.findViewById(R.id.order_to_login);
		mViewPager = (ViewPager) view.findViewById(R.id.vPagerOrder);
		rBtnAllList = (RadioButton) view.findViewById(R.id.rBtnAllList);
		rBtnToPayList = (RadioButton) view.findViewById(R.id.rBtnToPayList);
		rBtnToSendList = (RadioButton) view.findViewById(R.id.rBtnToSendList);
		rBtnPayedList = (RadioButton) view.findViewById(R.id.rBtnPayedList);
		rBtnToCommentList = (RadioButton) view.findViewById(R.id.rBtnToCommentList);
		empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
		linHasLogin = (LinearLayout) view.findViewById(R.id.linHasLogin);
		
		rBtnAllList.setOnCheckedChangeListener(this);
		rBtnToPayList.setOnCheckedChangeListener(this);
		rBtnPayedList.setOnCheckedChangeListener(this);
		rBtnToCommentList.setOnCheckedChangeListener(this);
		rBtnToSendList.setOnCheckedChangeListener(this);

		tvLogin.setOnClickListener(this);
		initViewPager();
	}
	
	private void initViewPager() {

		myList = new ArrayList<Fragment>();			
		// Status values 0 to 4 here must match both the list order and the button mapping in
		// onPageSelected and onCheckedChanged.
		allOrder = new OrderStatusFrag(activity, orderFrag, 0);	
		toPayOrder = new OrderStatusFrag(activity, orderFrag,  1);
		toSendOrder = new OrderStatusFrag(activity, orderFrag,  2);
		payedOrder = new OrderStatusFrag(activity, orderFrag,  3);
		completeOrder = new OrderStatusFrag(activity, orderFrag,  4);
		myList.add(allOrder);
		myList.add(toPayOrder);
		myList.add(toSendOrder);
		myList.add(payedOrder);		
		myList.add(completeOrder);	
		// The pages are nested in this fragment, so the pager uses the child fragment manager.
		mViewPager.setAdapter(new CommFragmentPagerAdapter(getChildFragmentManager(), myList));
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Checking a button here runs onCheckedChanged, which sets the same pager item and
				// refreshes that page.
				if(arg0 == 0){
					rBtnAllList.setChecked(true);
				}else if(arg0 == 1){
					rBtnToPayList.setChecked(true);
				}else if(arg0 == 2){
					rBtnToSendList.setChecked(true);
				}else if(arg0 == 3){
					rBtnPayedList.setChecked(true);
				}else if(arg0 == 4){
					rBtnToCommentList.setChecked(true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_to_login:
			Intent intent = new Intent(activity,LoginActivity.class);
			startActivity(intent);
			break;
			
		case R.id.title_left_back:
			activity.onBackPressed();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Login state is checked on every resume, so returning after logging in elsewhere shows
		// the lists and refreshes them.
		if (BaseMainApp.getInstance().isLogin) {
			linHasLogin.setVisibility(View.VISIBLE);
			empty_layout.setVisibility(View.GONE);
			// 设置所有页面需要刷新
			setNeedRefresh(-1);
			// 刷新当前页
			if(rBtnAllList.isChecked()){
				allOrder.refreshData();
			}else if(rBtnToPayList.isChecked()){
				toPayOrder.refreshData();
			}else if(rBtnToSendList.isChecked()){
				toSendOrder.refreshData();
			}else if(rBtnPayedList.isChecked()){
				payedOrder.refreshData();
			}else if(rBtnToCommentList.isChecked()){
				completeOrder.refreshData();
			}
		} else {
			linHasLogin.setVisibility(View.GONE);
			empty_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ignores which button fired and acts on whichever one is checked, so both buttons
		// involved in a switch lead to the same page.
		if(rBtnAllList.isChecked()){
			mViewPager.setCurrentItem(0);
			allOrder.refreshData();
		}else if(rBtnToPayList.isChecked()){
			mViewPager.setCurrentItem(1);
			toPayOrder.refreshData();
		}else if(rBtnToSendList.isChecked()){
			mViewPager.setCurrentItem(2);
			toSendOrder.refreshData();
		}else if(rBtnPayedList.isChecked()){
			mViewPager.setCurrentItem(3);
			payedOrder.refreshData();
		}else if(rBtnToCommentList.isChecked()){
			mViewPager.setCurrentItem(4);
			completeOrder.refreshData();
		}
		
	}

	/** 设置是否需要刷新订单页面 */
	public void setNeedRefresh(int position) {
		// Marks all five pages first and then clears the flag only for position; -1 or any value
		// outside 0 to 4 leaves all five marked, and 2 marks all but toSendOrder.
		allOrder.setNeedRefresh(true);
		toPayOrder.setNeedRefresh(true);
		toSendOrder.setNeedRefresh(true);
		payedOrder.setNeedRefresh(true);
		completeOrder.setNeedRefresh(true);
		if (position == 0) {
			allOrder.setNeedRefresh(false);
		} else if (position == 1) {
			toPayOrder.setNeedRefresh(false);
		} else if (position == 2) {
			toSendOrder.setNeedRefresh(false);
		} else if (position == 3) {
			payedOrder.setNeedRefresh(false);
		} else if (position == 4) {
			completeOrder.setNeedRefresh(false);
		}
	}

}
