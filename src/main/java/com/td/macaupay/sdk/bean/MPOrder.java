/*
 * Serializable order bean holding the request fields for a payment. Most fields start with preset
 * codes or empty strings. ordAmt, orderDate, prdOrdNo and payOrderNo start null. The accessors
 * only store and return values: nothing is validated, computed or derived from other fields.
 */
package com.td.macaupay.sdk.bean;

import java.io.Serializable;

public class MPOrder implements Serializable {
	/**
	 * Keeping this value fixed lets previously serialized orders deserialize after fields are
	 * added. Changing it makes such data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 8850018956704905840L;
	/**
	 * Preset values stay in place unless a setter replaces them; the class never fills them
	 * itself.
	 */
	private String merchantId = "00000000000029"; // 商户号
	private String merno = "00000000000030"; // 商户订单号
	/**
	 * Amounts are plain strings, so their format is entirely up to the caller. This field and
	 * orderDate are null until set.
	 */
	private String ordAmt; // 支付金额
	private String orderDate; // 订单生成时间
	private String ordCcy = "MOP"; 
	private String bizType = "00";
	private String isProxy = "0"; 
	private String transType = "0101";
	private String versionId = "3";
	/**
	 * Empty string, not null, is the default here and for defPayWay and buyMobNo, so string calls
	 * on these fields do not throw until a caller sets null.
	 */
	private String orderOverDate = ""; // 订单过期时间
	private String defPayWay = "";
	private String buyMobNo = "";
	private String transort = "0004";
	private String cpsFlag = "0";
	private String returnUrl = "http://m.baidu.com";
	private String retUrl = "https://m.baidu.com";
	private String prdDisUrl = "http://m.baidu.com";
	/**
	 * Nothing here computes the signature. If fields change after setSignature, the stored value
	 * still reflects the earlier content.
	 */
	private String signature = "";
	private String signType = "C";
	
	/**
	 * prdName starts empty, while the next three fields share one identical preset value; setting
	 * one does not change the others.
	 */
	private String prdName = "";
	private String prdShortName = "E6B58BE8AF952DE694AFE4BB983A312E2E2E";
	private String prdDesc = "E6B58BE8AF952DE694AFE4BB983A312E2E2E";
	private String merRemark = "E6B58BE8AF952DE694AFE4BB983A312E2E2E";
	/**
	 * buyCount and prdUnitPrice are not multiplied into ordAmt. Setting buyCount to "2" leaves
	 * ordAmt unchanged.
	 */
	private String buyCount = "1";
	private String rptType = "1";
	private String prdUnitPrice = "10";
	/**
	 * Token starts as an empty string rather than null.
	 */
	private String toKen="";
	private String bankCode = "05010000";
	private String errorPage = "12345";
	/**
	 * No default, so getPrdOrdNo returns null until setPrdOrdNo is called.
	 */
	private String prdOrdNo;

	public String getBankCode() {
		return bankCode;
	}

	public String getErrorPage() {
		return errorPage;
	}

	public void setErrorPage(String errorPage) {
		this.errorPage = errorPage;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getToKen() {
		return toKen;
	}
	public void setToKen(String toKen) {
		this.toKen = toKen;
	}
	/**
	 * @return 商户号
	 */
	public String getMerchantId() {
		return merchantId;
	}

	/**
	 * @param 商户号
	 */
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * @return 商户订单号
	 */
	public String getMerno() {
		return merno;
	}

	/**
	 * @param 商户订单号
	 */
	public void setMerno(String merno) {
		this.merno = merno;
	}
	
	/**
	 * @return 产品订单号
	 */
	public String getPrdOrdNo() {
		return prdOrdNo;
	}

	/**
	 * @param 产品订单号
	 */
	public void setPrdOrdNo(String prdOrdNo) {
		this.prdOrdNo = prdOrdNo;
	}

	/**
	 * @return 支付金额
	 */
	public String getOrdAmt() {
		return ordAmt;
	}

	/**
	 * @param 支付金额
	 */
	public void setOrdAmt(String ordAmt) {
		this.ordAmt = ordAmt;
	}

	/**
	 * @return 订单生成时间
	 */
	public String getOrderDate() {
		return orderDate;
	}

	/**
	 * @param 订单生成时间
	 */
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	/**
	 * @return 金种类型（目前只有MOP）
	 */
	public String getOrdCcy() {
		return ordCcy;
	}

	/**
	 * @param 金种类型
	 *            （目前只有MOP）
	 */
	public void setOrdCcy(String ordCcy) {
		this.ordCcy = ordCcy;
	}

	/**
	 * @return 订单业务类型（目前为00）
	 */
	public String getBizType() {
		return bizType;
	}

	/**
	 * @param 订单业务类型
	 *            （目前为00）
	 */
	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	/**
	 * @return 是否是委托平台发起（目前为0）
	 */
	public String getIsProxy() {
		return isProxy;
	}

	/**
	 * @param 是否是委托平台发起
	 *            （目前为0）
	 */
	public void setIsProxy(String isProxy) {
		this.isProxy = isProxy;
	}

	/**
	 * @return 交易类型
	 */
	public String getTransType() {
		return transType;
	}

	/**
	 * @param 交易类型
	 */
	public void setTransType(String transType) {
		this.transType = transType;
	}

	/**
	 * @return 版本号（目前为3）
	 */
	public String getVersionId() {
		return versionId;
	}

	/**
	 * @param 版本号
	 *            （目前为3）
	 */
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * @return 传输数据方式 0004代表ANDROID
	 */
	public String getTransort() {
		return transort;
	}

	/**
	 * @param 传输数据方式
	 *            0004代表ANDROID
	 */
	public void setTransort(String transort) {
		this.transort = transort;
	}

	/**
	 * @return 是否代理商 0否
	 */
	public String getCpsFlag() {
		return cpsFlag;
	}

	/**
	 * @param 是否代理商
	 *            0否
	 */
	public void setCpsFlag(String cpsFlag) {
		this.cpsFlag = cpsFlag;
	}

	/**
	 * @return 支付订单号
	 */
	public String getPayOrderNo() {
		// The field is declared further down in the class. It returns null until setPayOrderNo is
		// called.
		return payOrderNo;
	}

	/**
	 * @return 用于支付宝支付时同步返回通知 约定代码 其他写"http://m.baidu.com"
	 */
	public String getReturnUrl() {
		return returnUrl;
	}

	/**
	 * @param 用于支付宝支付时同步返回通知
	 *            约定代码 其他写"http://m.baidu.com"
	 */
	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	
	public String getOrderOverDate() {
		return orderOverDate;
	}

	public void setOrderOverDate(String orderOverDate) {
		this.orderOverDate = orderOverDate;
	}

	public String getPrdDesc() {
		return prdDesc;
	}

	public void setPrdDesc(String prdDesc) {
		this.prdDesc = prdDesc;
	}

	public String getMerRemark() {
		return merRemark;
	}

	public void setMerRemark(String merRemark) {
		this.merRemark = merRemark;
	}

	public String getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}

	public String getRptType() {
		return rptType;
	}

	public void setRptType(String rptType) {
		this.rptType = rptType;
	}

	public String getPrdUnitPrice() {
		return prdUnitPrice;
	}

	public void setPrdUnitPrice(String prdUnitPrice) {
		this.prdUnitPrice = prdUnitPrice;
	}

	/**
	 * This setter sits apart from its getter, next to the field's declaration.
	 */
	public void setPayOrderNo(String payOrderNo) {
		this.payOrderNo = payOrderNo;
	}

	/**
	 * 支付订单号
	 */
	private String payOrderNo;

	/**
	 * @return 加密串
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * @param 加密串
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Defaults to "C"; any string is stored as given.
	 */
	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	/**
	 * @return 产品名称
	 */
	public String getPrdName() {
		return prdName;
	}

	/**
	 * @param 产品名称
	 */
	public void setPrdName(String prdName) {
		this.prdName = prdName;
	}

	

	/**
	 * 用于支付宝支付时流水号 约定代码 其他写"https://m.baidu.com"
	 */
	public String getRetUrl() {
		return retUrl;
	}

	/**
	 * @param 用于支付宝支付时流水号
	 *            约定代码 其他写"https://m.baidu.com"
	 */
	public void setRetUrl(String retUrl) {
		this.retUrl = retUrl;
	}

	/**
	 * 默认传：http://m.baidu.com
	 */
	public String getPrdDisUrl() {
		return prdDisUrl;
	}

	/**
	 * 默认传：http://m.baidu.com
	 */
	public void setPrdDisUrl(String prdDisUrl) {
		this.prdDisUrl = prdDisUrl;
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

	public String getDefPayWay() {
		return defPayWay;
	}

	public void setDefPayWay(String defPayWay) {
		this.defPayWay = defPayWay;
	}

}
