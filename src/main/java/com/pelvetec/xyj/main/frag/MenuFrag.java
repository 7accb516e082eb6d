/*
 * Shows the bottom menu bar with home, cart, order and user buttons; each tap starts that
 * section's activity. The host passes the id of the current section's button as an argument, and
 * that button is disabled so it cannot reopen its own screen. On each resume a badge shows the
 * cart count kept on the application object and hides it when the count is zero or below.
 */
package com.pelvetec.xyj.main.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.ShopCartActivity;
import com.pelvetec.xyj.main.usercent.OrderListActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;

public class MenuFrag extends BaseFragment implements View.OnClickListener {
	private View view;
	/**
	 * These constants are the button view ids themselves, so callers can pass them straight as the
	 * selectId argument.
	 */
	public static final int HOME_MENU=R.id.homeIb;
	public static final int ORDER_MENU=R.id.orderIb;
	public static final int USER_MENU=R.id.userIb;
	public static final int SHOP_CART_MENU=R.id.shopCartIb;
	public static MenuFrag menuFrag=null;
	private int selectId = 0;
	private ImageButton homeIb;
	private ImageButton shopCartIb;
	private ImageButton orderIb;
	private ImageButton userIb;
	private TextView allCartNumsTv;
	
	public static final Fragment newInstance(int selectId) {
		Fragment m = new MenuFrag();
		Bundle bundle = new Bundle();
		bundle.putInt("selectId", selectId);
		m.setArguments(bundle);
		return m;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_menu, container, false);
		// Expects the bundle built by newInstance; without it getArguments returns null.
		selectId = getArguments().getInt("selectId");
		
		initView();
		return view;
	}
	
	private void initView(){
		allCartNumsTv = (TextView)view.findViewById(R.id.all_cart_nums);
		
		homeIb=(ImageButton)view.findViewById(R.id.homeIb);
		homeIb.setOnClickListener(this);
		shopCartIb=(ImageButton)view.findViewById(R.id.shopCartIb);
		shopCartIb.setOnClickListener(this);
		orderIb=(ImageButton)view.findViewById(R.id.orderIb);
		orderIb.setOnClickListener(this);
		userIb=(ImageButton)view.findViewById(R.id.userIb);
		userIb.setOnClickListener(this);
		
		// Ids are compared directly, so an id that matches no button leaves all four enabled.
		switch (selectId) {
		case R.id.homeIb:
			homeIb.setEnabled(false);
			break;
			
		case R.id.shopCartIb:
			shopCartIb.setEnabled(false);
			break;

		case R.id.orderIb:
			orderIb.setEnabled(false);
			break;
			
		case R.id.userIb:
			userIb.setEnabled(false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.homeIb:
			// Each button opens its section through that activity's static goActivity helper,
			// using this fragment's host activity as the context.
			MainTabActivity.goActivity(getActivity());
			break;
			
		case R.id.shopCartIb:
			ShopCartActivity.goActivity(getActivity());
			break;
			
		case R.id.orderIb:
			OrderListActivity.goActivity(getActivity());
			break;
			
		case R.id.userIb:
			UserCentActivity.goActivity(getActivity());
			break;
		}
	}
	
	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}
	/**
	 * Adds a new menu fragment to the host's menuFrame container and commits at once, returning it
	 * so the caller can keep a reference.
	 */
	public static  Fragment setMenuFrag(FragmentActivity mActivity,int selectId){
		FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
		Fragment mf = MenuFrag.newInstance(selectId);
		transaction.add(R.id.menuFrame, mf);
		transaction.commit();
		return mf;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume, so a cart count changed on another screen shows up when the
		// user returns here.
		setCartNum();
	}

	public void setCartNum() {
		// Shows the count as text when it is positive, for example "3", and otherwise removes the
		// badge from layout with GONE.
		if(BaseMainApp.getInstance().shopCarNum > 0){
			allCartNumsTv.setVisibility(View.VISIBLE);
			allCartNumsTv.setText(BaseMainApp.getInstance().shopCarNum+"");
		}else{
			allCartNumsTv.setVisibility(View.GONE);
		}
	}
	
}
