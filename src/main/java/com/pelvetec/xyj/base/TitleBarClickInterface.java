package com.pelvetec.xyj.base;

/**
 * btn tells which title bar button was clicked; callers choose the values.
 */
public interface TitleBarClickInterface {

	/**
	 * 标题栏按钮点击
	 * @param btn
	 */
	public void titlaBarClick(int btn);
	
}
