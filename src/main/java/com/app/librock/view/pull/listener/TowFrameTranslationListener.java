/*
 * Two callbacks carrying a show type, a maximum and a translation; the second one also carries an
 * animator time.
 */
package com.app.librock.view.pull.listener;

/**
 * 双页布局拖动时的位移回调
 */
public interface TowFrameTranslationListener {
	void translationValueCentreChange(int showType, int maxValue, float translationVale);

	void translationValueAllChange(int showType, int maxValue, float moveTranslationVale, int animatorTime);
}
