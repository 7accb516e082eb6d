/*
 * Shows unused and used coupons as two ViewPager pages, each paired with a radio button. A swipe
 * checks the matching button, and a checked change moves the pager. No start page is read from the
 * intent, so the pager begins on page 0.
 */
package com.pelvetec.xyj.main.usercent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.usercent.CommFragmentPagerAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.main.frag.MyCouponsFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠劵
 */
public class MyCouponsListActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	public static final String TAG = MyCouponsListActivity.class.getSimpleName();

	private ViewPager mViewPager;
	private List<Fragment> myList;
	
	private RadioButton rBtnUnUseCoupon;
	private RadioButton rBtnUserdCoupon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_coupons);
		initView();
	}
	//头部
	private void initHeadView() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);	
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		
		contentTV.setText(getString(R.string.user_coupons));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		
		backBtn.setOnClickListener(this);
	}
	//初始化
	private void initView() {
		initHeadView();
		mViewPager = (ViewPager) findViewById(R.id.viewPagerCoupon);
		
		/*未使用*/
		rBtnUnUseCoupon = (RadioButton) findViewById(R.id.rBtnUnUseCoupon);
		/*已使用*/
		rBtnUserdCoupon = (RadioButton) findViewById(R.id.rBtnUserdCoupon);
		
		rBtnUnUseCoupon.setOnCheckedChangeListener(this);    //未使用
		rBtnUserdCoupon.setOnCheckedChangeListener(this);    //已使用
		
		initViewPager();
	}
	
	private void initViewPager(){
		myList = new ArrayList<Fragment>();
		
		// MyCouponsFrag(0) becomes page 0 (unused) and MyCouponsFrag(1) becomes page 1 (used). The
		// indexes in both listeners depend on this order.
		myList.add(new MyCouponsFrag(0));    //未使用
		myList.add(new MyCouponsFrag(1));    //已使用

		mViewPager.setAdapter(new CommFragmentPagerAdapter(
				this.getSupportFragmentManager(), myList));

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Setting a button checked fires onCheckedChanged, which moves the pager to the
				// page already shown.
				if (arg0 == 0) {
					rBtnUnUseCoupon.setChecked(true);

				} else if(arg0 == 1) {
					rBtnUserdCoupon.setChecked(true);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(rBtnUnUseCoupon.isChecked()){
			mViewPager.setCurrentItem(0);
		} else { 
			mViewPager.setCurrentItem(1);
		}
	}
}
