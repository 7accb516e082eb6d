/*
 * Describes one row of a type menu; ModelClassList.getGroupList fills groupList with up to three
 * GroupClassListObj entries and sets layoutType to a layout resource id.
 */
package com.pelvetec.xyj.http.data;

import com.pelvetec.xyj.http.model.ModelClassList;

import java.util.List;

public class DataTypeMenuList {
	private int layoutType;
	private List<ModelClassList.GroupClassListObj> groupList=null;
	/**
	 * ModelClassList leaves childList null; it changes only through setChildList.
	 */
	private List<ModelClassList.ChildClassListObj> childList=null;
	public int getLayoutType() {
		return layoutType;
	}
	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
	public List<ModelClassList.GroupClassListObj> getGroupList() {
		return groupList;
	}
	public void setGroupList(List<ModelClassList.GroupClassListObj> groupList) {
		this.groupList = groupList;
	}
	public List<ModelClassList.ChildClassListObj> getChildList() {
		return childList;
	}
	public void setChildList(List<ModelClassList.ChildClassListObj> childList) {
		this.childList = childList;
	}
}
