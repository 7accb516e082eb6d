/*
 * An EditText that shakes sideways to flag bad input; it only has the constructor used when
 * inflating from XML.
 */
package com.td.macaupay.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 輸入框：輸入有誤時左右晃動提示
 */
public class EditTextWithClear extends EditText {

	public EditTextWithClear(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShakeAnimation() {
		shakeAnimation(5);
	}

	public void shakeAnimation(int counts) {
		// Moves 0 to 10 px on x; the CycleInterpolator swings it back and forth counts times over
		// the 1000 ms, so the default 5 gives one 200 ms swing each.
		TranslateAnimation anim = new TranslateAnimation(0, 10, 0, 0);
		anim.setInterpolator(new CycleInterpolator(counts));
		anim.setDuration(1000);
		startAnimation(anim);
	}
}
