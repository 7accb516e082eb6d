package com.pelvetec.xyj.http.model.product;

/**
 * One selected attribute value of the buy pop-up: typeId is the attrId, valueId the attrValId.
 */
public class SkuItemIdObj {
	private long typeId;
	private long valueId;

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public long getValueId() {
		return valueId;
	}

	public void setValueId(long valueId) {
		this.valueId = valueId;
	}

	/**
	 * The pair in the form a sku's compareIds holds it, e.g. "1,11".
	 */
	public String getSelectValue() {
		return typeId + "," + valueId;
	}
}
