/*
 * Shows collected goods and collected shops as two ViewPager pages, each paired with a radio
 * button. A swipe checks the matching button, and a checked-state change moves the pager. The
 * starting page comes from the "type" intent extra, which defaults to 0.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Intent;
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
import com.pelvetec.xyj.main.frag.MyCollectionFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏商品 收藏店铺
 */
public class MyCollectionActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	public static final String TAG = MyCollectionActivity.class.getSimpleName();

	private ViewPager mViewPager;
	private List<Fragment> myList;
	
	private RadioButton rBtnGoodsCollection;
	private RadioButton rBtnShopCollection;
	
	private int typeFrom;  //区分跳转过来的类型(商品收藏，店铺收藏)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_collection);
		//接收跳转数据
		Intent intent = this.getIntent();
    	// 0 opens the goods page and 1 the shops page. The value goes straight to setCurrentItem
    	// after the adapter is set.
    	typeFrom = intent.getIntExtra("type", 0);
    	
		initView();
	}
	//头部
	private void initHeadView() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);	
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.my_collect));
		
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		
		backBtn.setOnClickListener(this);
	}
	//初始化
	private void initView() {
		// initViewPager must run before setCurrentItem so the adapter exists. The radio listeners
		// are attached first, so any page change can check a button.
		initHeadView();
		mViewPager = (ViewPager) findViewById(R.id.viewPagerCollection);
		
		/*商品收藏*/
		rBtnGoodsCollection = (RadioButton) findViewById(R.id.rBtnGoodsCollection);
		/*店铺收藏*/
		rBtnShopCollection = (RadioButton) findViewById(R.id.rBtnShopCollection);
		
		rBtnGoodsCollection.setOnCheckedChangeListener(this);    //商品收藏
		rBtnShopCollection.setOnCheckedChangeListener(this);     //店铺收藏
		
		initViewPager();
		mViewPager.setCurrentItem(typeFrom);
	}
	
	private void initViewPager(){
		myList = new ArrayList<Fragment>();
		
		// List order fixes the page indexes: MyCollectionFrag(1) is page 0 and MyCollectionFrag(2)
		// is page 1, as assumed in onPageSelected and onCheckedChanged.
		myList.add(new MyCollectionFrag(1));    //商品收藏
		myList.add(new MyCollectionFrag(2));    //店铺收藏

		mViewPager.setAdapter(new CommFragmentPagerAdapter(
				this.getSupportFragmentManager(), myList));

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Checking a button fires onCheckedChanged, which sets the pager to the page it
				// already shows.
				if (arg0 == 0) {
					rBtnGoodsCollection.setChecked(true);

				} else if(arg0 == 1) {
					rBtnShopCollection.setChecked(true);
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
		if(rBtnGoodsCollection.isChecked()){
			mViewPager.setCurrentItem(0);
		} else { // 店铺收藏
			mViewPager.setCurrentItem(1);
		}
	}
}
