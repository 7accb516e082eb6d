/*
 * A read-only sku record. price stays a float and getPriceStr formats it through
 * Arith.formatDotTwoStr for display. compareIds is the key matched against the buyer's chosen
 * pairs, each of which SkuItemIdObj.getSelectValue builds as "attrId,attrValId".
 */
package com.pelvetec.xyj.http.model.product;

import com.app.librock.util.Arith;

import java.util.List;

/**
 * One sku of newSkuList. compareIds lists its attribute values as "attrId,attrValId||attrId,attrValId";
 * storage is the stock.
 */
public class ModelAllTypeSkuAttrsObj {
	private long id;
	private float price;
	private int storage;
	private String compareIds;
	private String compareNames;
	private List<ModelImgObj> imgList;

	public long getId() {
		return id;
	}

	public float getPrice() {
		return price;
	}

	public String getPriceStr() {
		return Arith.formatDotTwoStr(price);
	}

	public int getStorage() {
		return storage;
	}

	public String getCompareIds() {
		return compareIds;
	}

	public String getCompareNames() {
		return compareNames;
	}

	public List<ModelImgObj> getImgList() {
		return imgList;
	}
}
