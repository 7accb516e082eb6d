/*
 * Holds a group name with its list of child items of type T, both set and read whole.
 */
package com.valvivia.lee.tool.lyh.bean;

import java.util.List;

/**
 * 需要实现ExpandableListView效果的bean类
 * 
 * 
 * @param <T>
 */
public class ExpandableListModel<T> {
	private String name; // 组名字
	/**
	 * Stays null until setmChildData is called.
	 */
	private List<T> mChildData = null;

	public List<T> getmChildData() {
		return mChildData;
	}

	public void setmChildData(List<T> mChildData) {
		this.mChildData = mChildData;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
