/*
 * Shows the value from the shared user's getCapital, plus a ViewPager holding three UserXimiFrag
 * pages built with 0, 1 and 2 and switched by three radio buttons. The pager and the buttons drive
 * each other: selecting a page checks the matching button, and checking a button moves the pager,
 * so both stay on the same index. The capital text is read again from the BaseMainApp user on each
 * resume, so changes made elsewhere show on return.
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
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.main.frag.UserXimiFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心 -->我的西米
 */
public class UserXimiActivity extends BaseFragmentActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	public static final String TAG = UserXimiActivity.class.getSimpleName();
	
	private ViewPager mViewPager;
    private List<Fragment> myList;
	private RadioButton rBtnXimiAll;
	private RadioButton rBtnXimiGet;
	private RadioButton rBtnXimiCost;
    
    private TextView tvXimi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_ximi);
		initView();
	}

	
	private void initHeadView(){
		TextView contentTV = (TextView) this.findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) this.findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.user_ximi));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}
	private void initView(){
		initHeadView();
		mViewPager = (ViewPager) findViewById(R.id.viewPagerCoupon);
		rBtnXimiAll = (RadioButton) findViewById(R.id.rBtnXimiAll);
		rBtnXimiGet = (RadioButton) findViewById(R.id.rBtnXimiGet);
		rBtnXimiCost = (RadioButton) findViewById(R.id.rBtnXimiCost);
		tvXimi = (TextView) findViewById(R.id.tvXimi);
		rBtnXimiAll.setOnCheckedChangeListener(this);
		rBtnXimiGet.setOnCheckedChangeListener(this);
		rBtnXimiCost.setOnCheckedChangeListener(this);
		initViewPager();
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	// Needs a logged-in user, because user is dereferenced here with no null check. getCapital
    	// is shown exactly as returned, with no formatting.
    	tvXimi.setText(BaseMainApp.getInstance().user.getCapital());
    }
	
	private void initViewPager(){
		myList = new ArrayList<Fragment>();
		// The three fragments are added in the order 0, 1, 2, which must match the button order
		// used in onPageSelected and onCheckedChanged.
		myList.add(new UserXimiFrag(0));
		myList.add(new UserXimiFrag(1));
		myList.add(new UserXimiFrag(2));
		mViewPager.setAdapter(new CommFragmentPagerAdapter(getSupportFragmentManager(),myList));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Checking a button here fires onCheckedChanged, which calls setCurrentItem with
				// the page already shown, so the two listeners do not loop.
				if(arg0 == 0){
					rBtnXimiAll.setChecked(true);
				}else if(arg0 == 1){
					rBtnXimiGet.setChecked(true);
				}else if(arg0 == 2){
					rBtnXimiCost.setChecked(true);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The arguments are ignored and the first checked button wins. The callback for a button
		// being unchecked still moves the pager to the checked button's page, and with none
		// checked the pager stays where it is.
		if (rBtnXimiAll.isChecked()) {
        	mViewPager.setCurrentItem(0);//设置去往第几页
        }else if(rBtnXimiGet.isChecked()){
        	mViewPager.setCurrentItem(1);//设置去往第几页
        }else if(rBtnXimiCost.isChecked()){
        	mViewPager.setCurrentItem(2);//设置去往第几页
        }
	}

}
