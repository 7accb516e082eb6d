/*
 * Shows the account and security screen. It masks the verified mobile number, sends the phone
 * button to a check or bind screen depending on verification, opens the password change and logs
 * out. onResume rereads stored member info each time, so changes made in the launched screens
 * appear on return. It closes the screen when no user is logged in.
 */
package com.pelvetec.xyj.main.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.utils.SpUser;
import com.pelvetec.xyj.utils.SpUtilEc;

public class AccountOrSafetyActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_or_safety);
	}

	/**
	 * For a verified mobile, keeps the first three characters and everything from the eighth on.
	 * For example, 13812345678 becomes 138****5678. The number needs at least seven characters for
	 * the substrings.
	 */
	private void initPhoneVerifyTv() {
		if (SpUser.getMemberInfoModelObj(mActivity).getIsMobvalid() == 1) {
			String mobileStr = SpUser.getMemberInfoModelObj(mActivity)
					.getMobile();
			if (!TextUtils.isEmpty(mobileStr)) {
				// 隐藏手机号中间的数字
				String encryptMobileStr = mobileStr.substring(0, 3) + "****"
						+ mobileStr.substring(7, mobileStr.length());
				setViewTextValue(R.id.phoneVerifyTv, encryptMobileStr);
			}
		}
	}

	public void bindingPhoneFn(View view) {	
		// A verified number opens the check screen; otherwise the modify screen opens with mode 2.
		if (SpUser.getMemberInfoModelObj(mActivity).getIsMobvalid() == 1) {
			PhoneVerifyCheckActivity.goActivity(mActivity);
		} else {
			PhoneVerifyModifyActivity
					.goActivity(mActivity, 2);
		}
	}

	public void modifyPasswordFn(View view) {
		ModifyPasswordActivity.goActivity(mActivity);
	}

	public void exitAccountFn(View view) {
		// Clears the stored user before the toast and finish, so the next isLogin check reports no
		// login.
		SpUtilEc.clearUser(mActivity);
		Tshow.showShort(mActivity, R.string.aosExitAccountInfo);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!SpUser.isLogin(mActivity)) {
			finish();
		}
		initPhoneVerifyTv();
	}

	public static void goActivity(Context mContext) {
		goActivity(mContext, AccountOrSafetyActivity.class);
	}

}
