/*
 * Counts down on a text view. Each tick disables the view and shows the whole seconds left, and
 * onFinish enables it again with the retry text.
 */
package com.pelvetec.xyj.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.pelvetec.xyj.R;

/**
 * 获取验证码按钮的倒计时: 计时中按钮不可点并显示剩余秒数, 结束后恢复
 */
public class TimeCount extends CountDownTimer {
	private Activity mActivity;
	private TextView mButton;

	public TimeCount(Activity activity, long millisInFuture, long countDownInterval, TextView button) {
		super(millisInFuture, countDownInterval);
		this.mActivity = activity;
		this.mButton = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setClickable(false);
		mButton.setEnabled(false);
		// Integer division truncates, so 59400 ms left shows 59.
		mButton.setText(mActivity.getString(R.string.timeCountSecond, millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		mButton.setText(R.string.phoneVerifyAgain);
		mButton.setClickable(true);
		mButton.setEnabled(true);
	}
}
