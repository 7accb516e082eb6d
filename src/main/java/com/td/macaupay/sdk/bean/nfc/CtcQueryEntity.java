/*
 * Holds the result of a fee query: a result code, real and prepaid fees, service and subscriber
 * IDs, an error code with its description, and a due month, all as plain properties.
 */
package com.td.macaupay.sdk.bean.nfc;

public class CtcQueryEntity {
	/**
	 * 查询结果（0 标示查询失败，1标示查询成功）
	 */
	private int resultCode;
	/**
	 * 实际服务费
	 */
	private String realFee;
	/**
	 * 预付的话费
	 */
	private String prePayFee;
	/**
	 *  服务ID
	 */
	private String svcid;
	/**
	 *  服务用户ID
	 */
	private String subScrbid;
	/**
	 *  440表示缴费金额不在范围内，103表示用户ID查询无记录
	 */
	private String errCode;
	/**
	 *  错误码描述
	 */
	private String errDesc;
	/**
	 * 交费日期    格式为yyyyMM
	 */
	private String paymentDueDate;
	/**
	 * Unlike AddMoneyEntity and CertRspEntity, resultCode here uses 1 for success and 0 for
	 * failure, so the int default of 0 reads as a failed query.
	 */
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getRealFee() {
		return realFee;
	}
	public void setRealFee(String realFee) {
		this.realFee = realFee;
	}
	public String getPrePayFee() {
		return prePayFee;
	}
	public void setPrePayFee(String prePayFee) {
		this.prePayFee = prePayFee;
	}
	public String getSvcid() {
		return svcid;
	}
	public void setSvcid(String svcid) {
		this.svcid = svcid;
	}
	public String getSubScrbid() {
		return subScrbid;
	}
	public void setSubScrbid(String subScrbid) {
		this.subScrbid = subScrbid;
	}
	/**
	 * errCode is a String in this class, so codes such as 440 or 103 are compared as text, not as
	 * numbers.
	 */
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public String getErrDesc() {
		return errDesc;
	}
	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}
	public String getPaymentDueDate() {
		return paymentDueDate;
	}
	public void setPaymentDueDate(String paymentDueDate) {
		this.paymentDueDate = paymentDueDate;
	}
	
	
}
