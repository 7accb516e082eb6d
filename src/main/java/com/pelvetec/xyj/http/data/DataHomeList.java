/*
 * Holds one entry for a home-screen list: a layout type fixed at construction, and either a list
 * of CmsdateListModel items or a single one, plus a typeStr label.
 */
package com.pelvetec.xyj.http.data;

import com.pelvetec.xyj.http.model.ModelCmsadList.CmsdateListModel;

import java.util.List;

public class DataHomeList {
	private List<CmsdateListModel> cmsdateList=null;
	private CmsdateListModel model=null;
	private int layoutType;
	/**
	 * The type is the only value set here; both content fields stay null until a setter fills
	 * them.
	 */
	public DataHomeList(int type){
		layoutType=type;
	}
	public int getLayoutType() {
		return layoutType;
	}
	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
	public List<CmsdateListModel> getCmsdateList() {
		return cmsdateList;
	}
	public void setCmsdateList(List<CmsdateListModel> cmsdateList) {
		this.cmsdateList = cmsdateList;
	}
	public CmsdateListModel getModel() {
		return model;
	}
	public void setModel(CmsdateListModel model) {
		this.model = model;
	}
	private String typeStr;

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}
}
