/*
 * Shows coupons on two pages of a ViewPager and keeps two radio buttons in step with it. Each page
 * is a UserCentCouponListFrag built with index 0 or 1. Selecting a page checks its button, and
 * checking a button moves the pager, so the two listeners drive each other in both directions.
 * init must run after setContentView because it looks up the pager and the buttons in that layout.
 * The title bar's right button opens the coupon help screen.
 */
package com.pelvetec.xyj.main.usercent;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.pelvetec.share.tool.base.StTitleBarFrag;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.usercent.CommFragmentPagerAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.usercent.UserCentCouponListFrag;

import java.util.ArrayList;
import java.util.List;

public class UserCentCouponActivity extends BaseFragmentActivity
        implements CompoundButton.OnCheckedChangeListener, StTitleBarFrag.TitleBarClickInterface {

    private ViewPager mViewPager;
    private List<Fragment> myList;
    private RadioButton rBtnUnUseCoupon;
    private RadioButton rBtnUserdCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cent_coupon);

        init();
    }

    private void init() {
        mViewPager = (ViewPager) findViewById(R.id.viewPagerCoupon);
        rBtnUnUseCoupon = (RadioButton) findViewById(R.id.rBtnUnUseCoupon);
        rBtnUserdCoupon = (RadioButton) findViewById(R.id.rBtnUserdCoupon);

        rBtnUnUseCoupon.setOnCheckedChangeListener(this);
        rBtnUserdCoupon.setOnCheckedChangeListener(this);

        initViewPager();
    }

    private void initViewPager() {
        myList = new ArrayList<>();
        // Page order matters because both listeners below pair index 0 with rBtnUnUseCoupon and
        // index 1 with rBtnUserdCoupon.
        myList.add(UserCentCouponListFrag.newInstance(0));
        myList.add(UserCentCouponListFrag.newInstance(1));

        mViewPager.setAdapter(new CommFragmentPagerAdapter(getSupportFragmentManager(), myList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 can occur, since myList holds two fragments.
                if (position == 0) {
                    rBtnUnUseCoupon.setChecked(true);
                } else if (position == 1) {
                    rBtnUserdCoupon.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This reads rBtnUnUseCoupon rather than buttonView, so whichever button fired, the pager
        // goes to page 0 while that button is checked and to page 1 otherwise.
        if (rBtnUnUseCoupon.isChecked()) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }

    public static void goActivity(Activity mActivity) {
        goActivity(mActivity, UserCentCouponActivity.class);
    }

    @Override
    public void titlaBarClick(int vId) {
        // Only textRightBtn is handled, and any other id does nothing.
        switch (vId) {
            case R.id.textRightBtn:
                UserCentCouponHelpActivity.goActivity(mActivity);
                break;
        }
    }
}
