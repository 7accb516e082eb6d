/*
 * Holds one entry of an expandable list: a name, the group's own data item and a list of child
 * items, all of type T and all null until they are set.
 */
package com.app.librock.view.lists.model;

import java.util.List;

public class ExpandableListModel<T> {

	private String name;
	private List<T> mChildData = null;
	private T mGroupData = null;

	public T getmGroupData() {
		return mGroupData;
	}

	public void setmGroupData(T mGroupData) {
		this.mGroupData = mGroupData;
	}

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
