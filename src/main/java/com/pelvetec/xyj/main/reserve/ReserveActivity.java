/*
 * Hosts a single BookFrag under a title bar that shows the home_reserve string and a back button
 * that finishes the activity. The fragment goes into the reserve_content container under the
 * class-name tag. If a fragment with that tag is already in the fragment manager, it is reused
 * instead of a second one being added.
 */
package com.pelvetec.xyj.main.reserve;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.main.frag.BookFrag;

public class ReserveActivity extends BaseFragmentActivity {
	private static final String TAG = ReserveActivity.class.getSimpleName();

	private BookFrag bookFrag;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reserve);
		initView();
	}

	private void initView() {
		initTitle();
		// After the activity is recreated, the fragment manager may already hold the tagged
		// fragment, and adding another would stack two copies in the container.
		bookFrag = (BookFrag) getSupportFragmentManager().findFragmentByTag(TAG);
		if (bookFrag != null) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		bookFrag = new BookFrag();
		transaction.add(R.id.reserve_content, bookFrag, TAG);
		transaction.commit();
	}

	private void initTitle() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.home_reserve));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
