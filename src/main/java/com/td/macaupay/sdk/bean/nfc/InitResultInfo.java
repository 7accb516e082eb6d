/*
 * Holds the result of initialization: a spent amount, a combined init string, a bank account
 * number, an extra value and an error code. CpuPayEntity keeps one of these as a field.
 */
package com.td.macaupay.sdk.bean.nfc;

public class InitResultInfo {
	/**
	 * 消费值 r4
	 */
	private long moneyValues;
	/**
	 * 账户类型+发卡行行政区别代码 + 账户+终端号
	 */
	private String initStr;
	/**
	 * 银行卡
	 */
	private String accountNo;
	/**
	 * 错误码
	 */
	private int errCode;
	/**
	 * 扩展测试
	 */
	private String extraValue;
	
	public String getExtraValue() {
		return extraValue;
	}
	public void setExtraValue(String extraValue) {
		this.extraValue = extraValue;
	}
	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getInitStr() {
		return initStr;
	}
	public void setInitStr(String initStr) {
		this.initStr = initStr;
	}
	public int getErrCode() {
		return errCode;
	}
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
	public long getMoneyValues() {
		return moneyValues;
	}
	/**
	 * The parameter is named values, but it sets moneyValues.
	 */
	public void setMoneyValues(long values) {
		this.moneyValues = values;
	}
	
}
