/*
 * Describes one cart line: a SKU of a product from a shop and company, with its quantity, stock,
 * price, sale and activity codes, logistics data and a selection flag. It extends LitePal's
 * DataSupport, so instances can be saved to and loaded from the local SQLite database through that
 * library. getSkuPriceStr is the only member that computes anything, and all the others are plain
 * accessors.
 */
package com.pelvetec.xyj.http.model.cart;

import com.app.librock.util.Arith;

import java.util.List;

import org.litepal.crud.DataSupport;

public class GetCartProductObj extends DataSupport{

	
	/**
	 * LitePal uses a field named id as the row's primary key and fills it in when the object is
	 * saved.
	 */
	private long id;
	private long companyId;
	private long pId;
	private long skuId;
	private String shopName;
	private long shopId;
	private String pName;
	/**
	 * Nothing in this class compares pCount with skuStock, so any stock limit on the quantity has
	 * to be applied by callers.
	 */
	private int pCount;
	private String imgUrl;
	
	private String property;
	private int skuStock;
	/**
	 * Stored as a float, so a price such as 0.1 is held only approximately, and getSkuPriceStr
	 * passes this raw float to the formatter.
	 */
	private float skuPrice;
	private String logisticsType;
	private int onSale;
	private int activeType;
	private String logisticsStr;
	
	private boolean isChecked = false;
	
	private List<LogisticsListObj> logisticsList = null;
	
	
	
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getLogisticsStr() {
		return logisticsStr;
	}

	public void setLogisticsStr(String logisticsStr) {
		this.logisticsStr = logisticsStr;
	}

	public int getActiveType() {
		return activeType;
	}

	public void setActiveType(int activeType) {
		this.activeType = activeType;
	}

	public int getSkuStock() {
		return skuStock;
	}

	public void setSkuStock(int skuStock) {
		this.skuStock = skuStock;
	}

	public long getSkuId() {
		return skuId;
	}

	public void setSkuId(long skuId) {
		this.skuId = skuId;
	}

	public int getOnSale() {
		return onSale;
	}

	public void setOnSale(int onSale) {
		this.onSale = onSale;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public int getpCount() {
		return pCount;
	}

	public void setpCount(int pCount) {
		this.pCount = pCount;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public long getpId() {
		return pId;
	}

	public void setpId(long pId) {
		this.pId = pId;
	}

	public String getLogisticsType() {
		return logisticsType;
	}

	public void setLogisticsType(String logisticsType) {
		this.logisticsType = logisticsType;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}
	
	

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	
	

	public float getSkuPrice() {
		return skuPrice;
	}
	
	/**
	 * Formats on every call with nothing cached, so a call made after setSkuPrice reflects the new
	 * price.
	 */
	public String getSkuPriceStr(){
		return Arith.formatDotTwoStr(skuPrice);
	}


	public void setSkuPrice(float skuPrice) {
		this.skuPrice = skuPrice;
	}

	
	public List<LogisticsListObj> getLogisticsList() {
		return logisticsList;
	}

	public void setLogisticsList(List<LogisticsListObj> logisticsList) {
		this.logisticsList = logisticsList;
	}

	/**
	 * Sets logisticsList to null, which matches its field initializer, so getLogisticsList returns
	 * null until setLogisticsList is called.
	 */
	public GetCartProductObj() {
		super();
		logisticsList = null;
	}
	
	
	
	
}
