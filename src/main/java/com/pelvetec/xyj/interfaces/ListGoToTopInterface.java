package com.pelvetec.xyj.interfaces;

/**
 * 重新回到列表顶部
 * 
 */
public interface ListGoToTopInterface {
	/**
	 * 重新回到列表顶部
	 */
	public void goToListTop();
}
