/*
 * Gathers the outcome of a CPU card purchase: error code, status and type strings, merchant and
 * transaction numbers, the amount spent and the remaining balance as longs, a nested
 * InitResultInfo, and three strings for submitting the result (session key, Base64 payload and
 * signature). It is a plain holder, and nothing here links these fields or checks them against
 * each other.
 */
package com.td.macaupay.sdk.bean.nfc;

public class CpuPayEntity {
	
	/**
	 * 错误码 
	 */
	private int errCode;
	/**
	 *交易状态 1 0（成功）$ 01（失败） 
	 */
	private String payStatus;
	/**
	 * 交易类型  1  点值交易,消费 
	 */
	private String payType;
	/**
	 * 商户号  5 
	 */
	private String merchantNo;
	/**
	 * 交易流水号 4 
	 */
	private String tranNo;
	/**
	 * 消费值  4 
	 */
	private long purchaseValue;
	/**
	 * 卡内余额 
	 */
	private long balanceValue;

	/**
	 * 初始化返回值
	 */
	private InitResultInfo initResultInfo;
	
	/**
	 * 秘钥Base64
	 */
	private String submitSessionKey;
	/**
	 * base64加密
	 */
	private String submitBase64Str;
	/**
	 * 签名
	 */
	private String submitSignature;

	/**
	 * The nested InitResultInfo is stored by reference, so changes made through either holder show
	 * in both.
	 */
	public InitResultInfo getInitResultInfo() {
		return initResultInfo;
	}
	public void setInitResultInfo(InitResultInfo initResultInfo) {
		this.initResultInfo = initResultInfo;
	}
	
	public String getSubmitSessionKey() {
		return submitSessionKey;
	}
	public void setSubmitSessionKey(String submitSessionKey) {
		this.submitSessionKey = submitSessionKey;
	}
	public int getErrCode() {
		return errCode;
	}
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
	/**
	 * payStatus is a string, so success must be tested by string comparison rather than against an
	 * int code.
	 */
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getMerchantNo() {
		return merchantNo;
	}
	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}
	public String getTranNo() {
		return tranNo;
	}
	public void setTranNo(String tranNo) {
		this.tranNo = tranNo;
	}
	/**
	 * Amounts are longs, which can hold any unsigned four-byte value; an int would overflow above
	 * 2147483647.
	 */
	public long getPurchaseValue() {
		return purchaseValue;
	}
	public void setPurchaseValue(long purchaseValue) {
		this.purchaseValue = purchaseValue;
	}
	public long getBalanceValue() {
		return balanceValue;
	}
	public void setBalanceValue(long balanceValue) {
		this.balanceValue = balanceValue;
	}
	public String getSubmitBase64Str() {
		return submitBase64Str;
	}
	public void setSubmitBase64Str(String submitBase64Str) {
		this.submitBase64Str = submitBase64Str;
	}
	public String getSubmitSignature() {
		return submitSignature;
	}
	public void setSubmitSignature(String submitSignature) {
		this.submitSignature = submitSignature;
	}
	
}
