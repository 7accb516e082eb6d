/*
 * Shows returned goods and return-application records as two ViewPager pages, each an
 * OrderReturnFrag linked to a radio button. Switching by button moves the pager and refreshes that
 * page's fragment, and a swipe checks the matching button. Each onResume flags both fragments for
 * refresh and refreshes the checked one. The activity registers itself with BaseMainApp's activity
 * list on creation.
 */
package com.pelvetec.xyj.main.usercent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.usercent.CommFragmentPagerAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.main.frag.OrderReturnFrag;

import java.util.ArrayList;
import java.util.List;

public class OrderReturnActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	public static final String TAG = OrderReturnActivity.class.getSimpleName();
	
	private ViewPager mViewPager;
	private List<Fragment> myList;
	private RadioGroup radioGroup;
	private RadioButton returnList;                  //已退货商品
	private OrderReturnFrag returnListFrag;
	private RadioButton recordApply;                 //退货申请记录
	private OrderReturnFrag recordApplyFrag;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_orders_return);
		BaseMainApp.getInstance().addActivity(this);              //activity栈管理
		initView();                                               //初始化
	}
	
	private void initView() {
		//头布局
		ImageView ivBack = (ImageView) findViewById(R.id.title_left_back);
		TextView title = (TextView) findViewById(R.id.title_content_text);
		ivBack.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.return_orders));
		ivBack.setOnClickListener(this);
		
		//frag
		returnListFrag = new OrderReturnFrag(1);
		recordApplyFrag = new OrderReturnFrag(2);
		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroupCollection);
		returnList = (RadioButton) findViewById(R.id.rBtnOrderReturnList);
		recordApply = (RadioButton) findViewById(R.id.rBtnRecordApply);

		// Checked before the listeners are attached, so no callback fires here. The pager also
		// starts on page 0, so the two agree.
		radioGroup.check(R.id.rBtnOrderReturnList);

		returnList.setOnCheckedChangeListener(this);
		recordApply.setOnCheckedChangeListener(this);
		
		initViewPager();
	}

	//加载视图页
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager_return);
		
		myList = new ArrayList<Fragment>();
		myList.add(returnListFrag);
		myList.add(recordApplyFrag);

		mViewPager.setAdapter(new CommFragmentPagerAdapter(this.getSupportFragmentManager(), myList));   //获取适配器（fragment）

		// 设置监听
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// setChecked triggers onCheckedChanged, so a swipe also refreshes the fragment now
				// shown.
				if (arg0 == 0) {
					returnList.setChecked(true);                    //【已退货商品】被选中

				} else if (arg0 == 1) {
					recordApply.setChecked(true);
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
	protected void onResume() {
		super.onResume();
		//判断是否需要刷新当前数据
		
		this.setNeedRefresh(-1);
		
		if (returnList.isChecked()) {
			returnListFrag.refreshData();
		}else if(recordApply.isChecked()) {
			recordApplyFrag.refreshData();
		}
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (returnList.isChecked()) {
			mViewPager.setCurrentItem(0);
			returnListFrag.refreshData();
		} else {
			mViewPager.setCurrentItem(1);
			recordApplyFrag.refreshData();
		}
	}
	
	//设置是否需要刷新
	public void setNeedRefresh(int type) {
		returnListFrag.setNeedRefresh(true);
		recordApplyFrag.setNeedRefresh(true);
		if(type == 0){
			returnListFrag.setNeedRefresh(false);
		}else if(type == 1){
			recordApplyFrag.setNeedRefresh(false);
		}
	}
}
