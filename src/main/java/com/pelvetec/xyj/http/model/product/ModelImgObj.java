package com.pelvetec.xyj.http.model.product;

/**
 * One picture of a sku (imgList[].imgurl).
 */
public class ModelImgObj {
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}
}
