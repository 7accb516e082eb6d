/*
 * One row of the home list. layoutType picks the row layout, and the row's data is either a single
 * map or a list of maps, filled through the setters.
 */
package com.pelvetec.xyj.bean;

import java.util.List;
import java.util.Map;

/**
 * 首页列表的一行: layoutType 决定它的布局, 数据是一个 Map (itemMap) 或一组 Map (itemList)
 */
public class MoreListLayoutMessageModel {
	/**
	 * Set only by the constructor, so a row cannot change its layout type later.
	 */
	private int layoutType;
	private Map<String, Object> itemMap;
	/**
	 * itemMap and itemList stay null until their setters are called.
	 */
	private List<Map<String, Object>> itemList;

	public MoreListLayoutMessageModel(int layoutType) {
		this.layoutType = layoutType;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public Map<String, Object> getItemMap() {
		return itemMap;
	}

	public void setItemMap(Map<String, Object> itemMap) {
		this.itemMap = itemMap;
	}

	public List<Map<String, Object>> getItemList() {
		return itemList;
	}

	public void setItemList(List<Map<String, Object>> itemList) {
		this.itemList = itemList;
	}
}
