/*
 * Shows the orders awaiting a comment by reusing OrderStatusFrag with a fixed type of 6 instead of
 * an intent extra. The header gets a fixed title and a back button that closes the screen.
 * onResume flags the fragment for refresh and reloads it on each return.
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

public class OrderToCommentListActivity extends BaseFragmentActivity{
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
		ImageView  backBtn = (ImageView) findViewById(R.id.title_left_back);
		
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.order_comment_title));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	protected void onResume() {
		super.onResume();
		orderStatusFrag.setNeedRefresh(true);
		orderStatusFrag.refreshData();
	};
	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fixed type 6 takes the place of the intent type that OrderStatusActivity passes, and
        // the null second argument matches that call.
        orderStatusFrag = new OrderStatusFrag(this, null, 6);
        ft.replace(R.id.fragLayout, orderStatusFrag, null);
		ft.commit();
	}
}
