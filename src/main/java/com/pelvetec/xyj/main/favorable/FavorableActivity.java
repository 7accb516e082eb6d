/*
 * Hosts the promotions list as a single PromotioFrag under a title bar with a back button. The
 * fragment is looked up by the class-name tag before one is created. A fragment the manager
 * already holds under that tag is reused, so no second copy is added to the container.
 */
package com.pelvetec.xyj.main.favorable;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.main.frag.PromotioFrag;

/**
 * 首页优惠活动
 * 
 */
public class FavorableActivity extends BaseFragmentActivity implements View.OnClickListener {

	private static final String TAG = FavorableActivity.class.getSimpleName();

	private PromotioFrag promotioFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_favorable);
		initView();
	}

	private void initView() {
		initTitle();

		promotioFrag = (PromotioFrag) getSupportFragmentManager().findFragmentByTag(TAG);
		if (promotioFrag == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			promotioFrag = new PromotioFrag();
			transaction.add(R.id.favorable_content, promotioFrag, TAG);
			// commit schedules the transaction, so the fragment is attached after initView
			// returns, not during it.
			transaction.commit();
		}
	}

	private void initTitle() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);

		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.home_favorable));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is registered with this listener, so this is the only case handled.
		case R.id.title_left_back:// 标题左侧返回按钮
			finish();
			break;
		}
	}
}
