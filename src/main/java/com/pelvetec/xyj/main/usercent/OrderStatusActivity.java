/*
 * Shows one order-status list in a fragment, titled by the integer "type" read from the launching
 * intent. onCreate reads type, builds the header, then adds an OrderStatusFrag built with that
 * type. onResume then flags that fragment for refresh and reloads it each time the screen comes
 * back.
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

public class OrderStatusActivity extends BaseFragmentActivity{
	private OrderStatusFrag orderStatusFrag;
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_frag_activity);
		// A missing extra gives 0, which matches no title branch below, so no title text is set
		// while the fragment still receives 0.
		type = getIntent().getIntExtra("type", 0);
		initHeadView();
		initFragment();
	}

	private void initHeadView() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		
		contentTV.setVisibility(View.VISIBLE);
		if(type==1){
			contentTV.setText(getString(R.string.order_to_pay));
		}else if(type==2){
			contentTV.setText(getString(R.string.order_to_send));
		}else if(type==3){
			contentTV.setText(getString(R.string.order_to_receive));
		}else if(type==4){
			contentTV.setText(getString(R.string.order_to_comment));
		}
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	protected void onResume() {
		super.onResume();
		// orderStatusFrag is assigned in onCreate, which Android runs before onResume, so it is
		// non-null here.
		orderStatusFrag.setNeedRefresh(true);
		orderStatusFrag.refreshData();
	};
	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        orderStatusFrag = new OrderStatusFrag(this, null, type);
        ft.replace(R.id.fragLayout, orderStatusFrag, null);
		ft.commit();
	}
	
}
