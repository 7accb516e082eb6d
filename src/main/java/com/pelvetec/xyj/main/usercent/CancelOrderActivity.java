/*
 * Hosts an OrderStatusFrag created for status 100 below a title bar whose back button finishes the
 * activity. On every resume, including the first, the fragment is flagged for refresh and asked to
 * reload its data.
 */
package com.pelvetec.xyj.main.usercent;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.main.frag.OrderStatusFrag;

/**
 * 取消订单
 */
public class CancelOrderActivity extends BaseFragmentActivity {
	
	private OrderStatusFrag orderStatusFrag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_frag_activity);
		initHeadView();
		initFragment();
	}
	
	private void initHeadView() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.order_canceled));
		backBtn.setVisibility(View.VISIBLE);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 刷新已经取消的列表值
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already assigned orderStatusFrag by the time onResume runs; the flag is set
		// before refreshData on each resume.
		orderStatusFrag.setNeedRefresh(true);
		orderStatusFrag.refreshData();
	}
	
	private void initFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// The fragment is built directly with this activity, a null second argument and the status
		// code, and it replaces whatever is in fragLayout.
		orderStatusFrag = new OrderStatusFrag(this, null, 100);//订单取消，状态为100
		transaction.replace(R.id.fragLayout, orderStatusFrag, null);
		transaction.commit();
	}
}
