/*
 * Shows the static coupon help layout; goActivity opens it from another activity, as
 * UserCentCouponActivity does from its title bar.
 */
package com.pelvetec.xyj.main.usercent;

import android.app.Activity;
import android.os.Bundle;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;

public class UserCentCouponHelpActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cent_coupon_help);
    }

    public static void goActivity(Activity mActivity) {
        goActivity(mActivity, UserCentCouponHelpActivity.class);
    }
}
