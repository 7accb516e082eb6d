package com.pelvetec.xyj.http.model.product;

import java.util.List;

/**
 * One sku attribute (e.g. colour) of a product with its values.
 */
public class ModelSkuAttrsObj {
	private long attrId;
	private String attrName;
	private List<ModelSkuAttrsChildObj> attrValNames;

	public long getAttrId() {
		return attrId;
	}

	public String getAttrName() {
		return attrName;
	}

	public List<ModelSkuAttrsChildObj> getAttrValNames() {
		return attrValNames;
	}
}
