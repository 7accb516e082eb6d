/*
 * One selectable value of a SKU attribute. It holds its own id and display name, the id of the
 * attribute it belongs to in parentAttrId, and an int mainSku flag whose values are not
 * interpreted here.
 */
package com.pelvetec.xyj.http.model.product;

public class ModelSkuAttrsChildObj {

	private long attrValId;
	private String attrValName;
	private int mainSku;
	private long parentAttrId;

	public long getParentAttrId() {
		return parentAttrId;
	}

	public void setParentAttrId(long parentAttrId) {
		this.parentAttrId = parentAttrId;
	}

	public long getAttrValId() {
		return attrValId;
	}

	public void setAttrValId(long attrValId) {
		this.attrValId = attrValId;
	}

	public String getAttrValName() {
		return attrValName;
	}

	public void setAttrValName(String attrValName) {
		this.attrValName = attrValName;
	}

	public int getMainSku() {
		return mainSku;
	}

	public void setMainSku(int mainSku) {
		this.mainSku = mainSku;
	}

}
