/*
 * Groups the cart lines of one company. cartList holds its GetCartProductObj items, next to the
 * company id and name, a logistics type, optional take-delivery addresses and a selection flag.
 */
package com.pelvetec.xyj.http.model.cart;

import java.util.List;

public class GetCartProductListObj {
	private long companyId;
	private String companyName;
	private List<GetCartProductObj> cartList;
	/**
	 * Null until it is set, so callers that loop over it must check for null first.
	 */
	private List<String> takeDeliveryAddressList = null;
	private String logisticsType;
	/**
	 * Starts false, and this class never derives it from the checked state of the items in
	 * cartList, so keeping the two in step is left to callers.
	 */
	private boolean isChecked = false;
	
	
	public List<String> getTakeDeliveryAddressList() {
		return takeDeliveryAddressList;
	}
	public void setTakeDeliveryAddressList(List<String> takeDeliveryAddressList) {
		this.takeDeliveryAddressList = takeDeliveryAddressList;
	}
	public String getLogisticsType() {
		return logisticsType;
	}
	public void setLogisticsType(String logisticsType) {
		this.logisticsType = logisticsType;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public GetCartProductListObj() {
		super();
		cartList = null;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public List<GetCartProductObj> getCartList() {
		return cartList;
	}
	public void setCartList(List<GetCartProductObj> cartList) {
		this.cartList = cartList;
	}
	
	
	
	
}
