/*
 * Holds the reply used to start paying for an order. PayOrderData carries the order, product,
 * merchant, return-address and signature parameters, all as strings. The class declares no
 * constructor, so data is null until setData is called, and getData and getModelBaseData return
 * that same reference. No method here builds, checks or changes the parameters, so they pass
 * through as received.
 */
package com.pelvetec.xyj.http.model.configorder;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

public class ModelOrderPayOrder extends ModelBase {
	
	private PayOrderData data;
	
	public PayOrderData getData() {
		return data;
	}


	public void setData(PayOrderData data) {
		this.data = data;
	}


	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}



	//detail data
		public   class PayOrderData extends ModelBaseData{
				/**
				 * PayOrderData is a non-static inner class, so it needs an enclosing
				 * ModelOrderPayOrder to be created. Every field is a String, including amounts,
				 * counts and dates, so a caller that needs a number or date must parse it and
				 * handle null or malformed text itself.
				 */
				private String  versionId;
				private String  bankCode;     //银行编码
				private String  bizType;
				private String  buyCount;
				private String  buyMobNo;
				private String  cpsFlg;
				private String  currency;
				private String  defPayWay;
				private String  errorPage;
				private String  merRemark;
				private String  merchantId;
				private String  merno;
				/**
				 * orderAmount and prdUnitPrice keep the exact text received, with no rounding
				 * applied. Converting them to float or double to compute with them would bring in
				 * binary rounding.
				 */
				private String  orderAmount;
				/**
				 * orderDate and orderOverDate are not parsed here, so their format is whatever the
				 * reply contained, and comparing them needs parsing by the caller.
				 */
				private String  orderDate;
				private String  orderId;
				private String  orderOverDate;
				private String  prdDesc;
				private String  prdDisUrl;
				private String  prdName;
				private String  prdShortName;
				private String  prdUnitPrice;
				/**
				 * retUrl and returnUrl are two separate fields with separate accessors, so setting
				 * one does not change the other.
				 */
				private String  retUrl;
				private String  returnUrl;
				private String  rptType;
				private String  signType;
				/**
				 * signature and signType are only stored here: nothing in this class computes or
				 * verifies a signature, and no setter normalises the text.
				 */
				private String  signature;
				private String  tokenNo;
				private String  transType;
				private String  transort;
				
				/**
				 * Like every accessor in this class, this is a plain pass-through with no
				 * validation. Strings are immutable, so returning the field directly cannot let
				 * callers change it.
				 */
				public String getBankCode() {
					return bankCode;
				}
				public void setBankCode(String bankCode) {
					this.bankCode = bankCode;
				}
				
				public String getErrorPage() {
					return errorPage;
				}
				public void setErrorPage(String errorPage) {
					this.errorPage = errorPage;
				}
				public String getReturnUrl() {
					return returnUrl;
				}
				public void setReturnUrl(String returnUrl) {
					this.returnUrl = returnUrl;
				}
				public String getPrdUnitPrice() {
					return prdUnitPrice;
				}
				public void setPrdUnitPrice(String prdUnitPrice) {
					this.prdUnitPrice = prdUnitPrice;
				}
				public String getSignType() {
					return signType;
				}
				public void setSignType(String signType) {
					this.signType = signType;
				}
				public String getMerRemark() {
					return merRemark;
				}
				public void setMerRemark(String merRemark) {
					this.merRemark = merRemark;
				}
				public String getPrdName() {
					return prdName;
				}
				public void setPrdName(String prdName) {
					this.prdName = prdName;
				}
				public String getCurrency() {
					return currency;
				}
				public void setCurrency(String currency) {
					this.currency = currency;
				}
				public String getPrdShortName() {
					return prdShortName;
				}
				public void setPrdShortName(String prdShortName) {
					this.prdShortName = prdShortName;
				}
				
				public String getBuyMobNo() {
					return buyMobNo;
				}
				public void setBuyMobNo(String buyMobNo) {
					this.buyMobNo = buyMobNo;
				}
				public String getOrderAmount() {
					return orderAmount;
				}
				public void setOrderAmount(String orderAmount) {
					this.orderAmount = orderAmount;
				}
				public String getTransort() {
					return transort;
				}
				public void setTransort(String transort) {
					this.transort = transort;
				}
				public String getPrdDesc() {
					return prdDesc;
				}
				public void setPrdDesc(String prdDesc) {
					this.prdDesc = prdDesc;
				}
				public String getCpsFlg() {
					return cpsFlg;
				}
				public void setCpsFlg(String cpsFlg) {
					this.cpsFlg = cpsFlg;
				}
				public String getRetUrl() {
					return retUrl;
				}
				public void setRetUrl(String retUrl) {
					this.retUrl = retUrl;
				}
				public String getRptType() {
					return rptType;
				}
				public void setRptType(String rptType) {
					this.rptType = rptType;
				}
				public String getMerchantId() {
					return merchantId;
				}
				public void setMerchantId(String merchantId) {
					this.merchantId = merchantId;
				}
				public String getDefPayWay() {
					return defPayWay;
				}
				public void setDefPayWay(String defPayWay) {
					this.defPayWay = defPayWay;
				}
				public String getSignature() {
					return signature;
				}
				public void setSignature(String signature) {
					this.signature = signature;
				}
				public String getOrderId() {
					return orderId;
				}
				public void setOrderId(String orderId) {
					this.orderId = orderId;
				}
				public String getBuyCount() {
					return buyCount;
				}
				public void setBuyCount(String buyCount) {
					this.buyCount = buyCount;
				}
				public String getOrderDate() {
					return orderDate;
				}
				public void setOrderDate(String orderDate) {
					this.orderDate = orderDate;
				}
				public String getTokenNo() {
					return tokenNo;
				}
				public void setTokenNo(String tokenNo) {
					this.tokenNo = tokenNo;
				}
				public String getPrdDisUrl() {
					return prdDisUrl;
				}
				public void setPrdDisUrl(String prdDisUrl) {
					this.prdDisUrl = prdDisUrl;
				}
				public String getTransType() {
					return transType;
				}
				public void setTransType(String transType) {
					this.transType = transType;
				}
				public String getMerno() {
					return merno;
				}
				public void setMerno(String merno) {
					this.merno = merno;
				}
				public String getVersionId() {
					return versionId;
				}
				public void setVersionId(String versionId) {
					this.versionId = versionId;
				}
				public String getBizType() {
					return bizType;
				}
				public void setBizType(String bizType) {
					this.bizType = bizType;
				}
				/**
				 * Stored apart from orderDate, and nothing here checks that it comes later.
				 */
				public String getOrderOverDate() {
					return orderOverDate;
				}
				public void setOrderOverDate(String orderOverDate) {
					this.orderOverDate = orderOverDate;
				}
		}





	


	
}
