/*
 * Callback invoked when the title bar's back button is clicked.
 */
package com.pelvetec.xyj.base;

public interface TitleBarBackBtnClickInterface {

	/**
	 * 返回监听
	 */
	public void titlaBarBackBtnClick();
}
