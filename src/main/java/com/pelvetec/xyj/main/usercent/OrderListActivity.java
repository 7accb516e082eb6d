/*
 * Hosts the order list by placing one OrderFrag, built with argument 2, into the orderFragLayout
 * container on creation. goActivity passes this class to the inherited two-argument goActivity.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.main.frag.OrderFrag;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseFragmentActivity{
	public static final String TAG = OrderListActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_order_list);
		
		showFragment();
	}
	
	private void showFragment() {
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		OrderFrag orderFrag = new OrderFrag(2);
		// replace removes any fragment already in the container, such as one restored after
		// recreation, so only this new one remains under TAG.
		transaction.replace(R.id.orderFragLayout, orderFrag, TAG);
		transaction.commit();
	}
	
	/** 启动方法 */
	public static void goActivity(Context context) {
		goActivity(context, OrderListActivity.class);
	}
}
