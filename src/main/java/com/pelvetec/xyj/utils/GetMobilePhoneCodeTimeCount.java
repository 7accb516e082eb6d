/*
 * Countdown for the phone-code button that adds no behaviour to TimeCount and only narrows the
 * view type to Button.
 */
package com.pelvetec.xyj.utils;

import android.app.Activity;
import android.widget.Button;

/**
 * 手机验证码按钮的倒计时, 同 TimeCount
 */
public class GetMobilePhoneCodeTimeCount extends TimeCount {

	public GetMobilePhoneCodeTimeCount(Activity activity, long millisInFuture, long countDownInterval,
			Button button) {
		super(activity, millisInFuture, countDownInterval, button);
	}
}
