/*
 * Holds one customer's account data as a Serializable bean with a plain getter and setter per
 * field, with no validation or conversion. Amounts, points and balances are kept as strings
 * exactly as set, and stay null until set; status, customer type and credential type are ints that
 * read 0 until set, so an unset value cannot be told from a real 0.
 */
package com.td.macaupay.sdk.tools;

import java.io.Serializable;

/**
 * 澳門通的客户实体
 * 
 */
public class MPUser implements Serializable {

	/** 客户ID */
	private String custId;
	/** tokenid */
	private String tokenId;
	/** 可用积分 */
	private String avliablePoints;
	//总资产
	private String totalBalance;
	// 默认金额
	private String defaultAmt;
	// 商城电话
	private String mallPhone;
	// 澳门通名字
	private String mpName;

	/**
	 * Filled only through setSamId; nothing here links it to the SAM_NO storage key.
	 */
	private String samId;
	/**
	 * 名字
	 */
	private String name;
	/**
	 * 状态
	 */
	private int status;
	/**
	 * 手机号码
	 */
	private String mobile;
	/**
	 * 账户类型
	 */
	private int custType;
	/**
	 * 证件号
	 */
	private String cerdNo;
	/**
	 * 证件类型
	 */
	private int custCredType;

	/** 签名 **/
	private String signKey;

	// 校验码（澳门）
	private String renNo;

	/**
	 * Stored and returned as given; no format is checked.
	 */
	private String authorCode;
	/**余额支付是否可用**/
	private boolean balancePayEnable;
	
	/**
	 * Returns the string as set, or null if setTotalBalance was never called.
	 */
	public String getTotalBalance() {
		return totalBalance;
	}

	public void setTotalBalance(String totalBalance) {
		this.totalBalance = totalBalance;
	}

	/**
	 * Declared between methods, but it is an instance field like the others and is serialized with
	 * them.
	 */
	private String avliableBal;
	
	public String getAvliableBal() {
		return avliableBal;
	}

	public void setAvliableBal(String avliableBal) {
		this.avliableBal = avliableBal;
	}

	/**
	 * Not an account field of the customer but stored on the same object, so it travels with it
	 * when serialized.
	 */
	private String merchantName;
	
	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	private String aliOrderAmt;
	
	public String getAliOrderAmt() {
		return aliOrderAmt;
	}

	public void setAliOrderAmt(String aliOrderAmt) {
		this.aliOrderAmt = aliOrderAmt;
	}

	/**
	 * Kept as a string, unlike status, so whatever code the server sends is kept unchanged.
	 */
	private String realnameStatus;
	
	public String getRealnameStatus() {
		return realnameStatus;
	}

	public void setRealnameStatus(String realnameStatus) {
		this.realnameStatus = realnameStatus;
	}

	public String getAuthorCode() {
		return authorCode;
	}

	public void setAuthorCode(String authorCode) {
		this.authorCode = authorCode;
	}

	public String getRenNo() {
		return renNo;
	}

	public void setRenNo(String renNo) {
		this.renNo = renNo;
	}

	/**
	 * The setter comes before its getter here; field and accessor order has no effect on
	 * behaviour.
	 */
	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getSignKey() {
		return signKey;
	}

	/**
	 * Fixes the serialization identity; changing it makes previously serialized MPUser data fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -8635553004636810769L;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns 0 when no status was set.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getCustType() {
		return custType;
	}

	public void setCustType(int custType) {
		this.custType = custType;
	}

	public String getCerdNo() {
		return cerdNo;
	}

	public void setCerdNo(String cerdNo) {
		this.cerdNo = cerdNo;
	}

	/**
	 * Credential type is an int while the credential number cerdNo is a string, so leading zeros
	 * in the number are kept.
	 */
	public int getCustCredType() {
		return custCredType;
	}

	public void setCustCredType(int custCredType) {
		this.custCredType = custCredType;
	}

	public String getSamId() {
		return samId;
	}

	public void setSamId(String samId) {
		this.samId = samId;
	}

	public String getMpName() {
		return mpName;
	}

	public void setMpName(String mpName) {
		this.mpName = mpName;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getMallPhone() {
		return mallPhone;
	}

	public void setMallPhone(String mallPhone) {
		this.mallPhone = mallPhone;
	}


	public String getDefaultAmt() {
		return defaultAmt;
	}

	public void setDefaultAmt(String defaultAmt) {
		this.defaultAmt = defaultAmt;
	}

	/**
	 * Points are stored as text, so callers must parse them before doing arithmetic.
	 */
	public String getAvliablePoints() {
		return avliablePoints;
	}

	public void setAvliablePoints(String avliablePoints) {
		this.avliablePoints = avliablePoints;
	}

	/**
	 * Defaults to false, so balance pay counts as off until a setter enables it.
	 */
	public boolean isBalancePayEnable() {
		return balancePayEnable;
	}

	public void setBalancePayEnable(boolean balancePayEnable) {
		this.balancePayEnable = balancePayEnable;
	}

}
