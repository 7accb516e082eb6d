/*
 * Sets up the scan screen through the base capture activity and starts a scan-line view sweeping
 * across it.
 */
package com.pelvetec.share.tool.main;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.pelvetec.share.tool.R;
import com.pelvetec.share.tool.base.BaseCaptureFragmentActivity;

public class StZxingActivity extends BaseCaptureFragmentActivity{

	public final static int REQUEST_CODE_ZXING = 100;

	public void initFn() {
		initOnCreate();
		initMoveLineView();
	}
	
	public void initMoveLineView() {
		View moveLineView = (View) getViewObj(R.id.moveLineView);
		// X轴几乎不动，Y轴从父视图高度的0.1移动到0.9。纵向的移动
		TranslateAnimation mAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0.1f,
				Animation.ABSOLUTE, 0.9f,
				Animation.RELATIVE_TO_PARENT, 0.1f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		// Each pass lasts 1500 ms. A repeat count of -1 is Animation.INFINITE, and REVERSE runs
		// every repeat in the opposite direction, so the line sweeps down, then up, without end.
		mAnimation.setDuration(1500);
		mAnimation.setRepeatCount(-1);
		// 移动模式
		mAnimation.setRepeatMode(Animation.REVERSE);
		// 时间插值器
		mAnimation.setInterpolator(new LinearInterpolator());
		moveLineView.setAnimation(mAnimation);

	}

}
