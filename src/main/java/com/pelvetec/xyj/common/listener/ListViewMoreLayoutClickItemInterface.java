package com.pelvetec.xyj.common.listener;

import java.util.Map;

/**
 * Receives the clicked item as a map together with its index.
 */
public interface ListViewMoreLayoutClickItemInterface {
	/**
	 * 点击事件
	 * @param item
	 * @param index
	 */
	public void listMoreClick(Map<String, Object> item, int index);
}
