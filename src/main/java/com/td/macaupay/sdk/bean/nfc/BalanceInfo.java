/*
 * Result of a card balance read: an error code and the balance held both as a double and as a
 * long.
 */
package com.td.macaupay.sdk.bean.nfc;

/**
 * 卡片餘額讀取結果
 */
public class BalanceInfo {
	private int errCode;
	private double balance;
	private long balance1;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setBalance1(long balance1) {
		this.balance1 = balance1;
	}
}
