/*
 * One row per SKU of the local shopping cart, stored with LitePal. It keeps the product, shop and
 * company ids and names, the SKU text, the image, the price, the stock and the chosen count.
 */
package com.pelvetec.xyj.bean;

import org.litepal.crud.DataSupport;

/**
 * 未登录时的本地购物车 (本地数据库), 一个 sku 一行
 */
public class ShopCart extends DataSupport {
	/**
	 * Row id column used by LitePal. The shown code has no accessor for it.
	 */
	private long id;
	private String productId;
	private String productName;
	private String shopId;
	private String shopName;
	private String companyId;
	private String skuId;
	private String skuString;
	private String imgUrl;
	/**
	 * Stored as a String and written only through setIsSelected, because the shown code has no
	 * getter for it.
	 */
	private String isSelected;
	/**
	 * The unit price as a double.
	 */
	private double price;
	/**
	 * The SKU's stock as stored with the row, kept apart from pCount.
	 */
	private int skuStock;
	/**
	 * The quantity of this SKU in the cart. The accessors getpCount and setpCount keep the
	 * lowercase p.
	 */
	private int pCount;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getSkuString() {
		return skuString;
	}

	public void setSkuString(String skuString) {
		this.skuString = skuString;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getSkuStock() {
		return skuStock;
	}

	public void setSkuStock(int skuStock) {
		this.skuStock = skuStock;
	}

	public int getpCount() {
		return pCount;
	}

	public void setpCount(int pCount) {
		this.pCount = pCount;
	}
}
