/*
 * Holds the emergency top-up state read from a card: current balance, balance before today,
 * today's max and min load values, the repeat-load tag and subtotal, the load amount and an error
 * code. Every amount is a long, which holds any four-byte value without the wrap an int would
 * give.
 */
package com.td.macaupay.sdk.bean.nfc;

public class ERSstateInfo {
	/**
	 * 错误码
	 */
	private int errCode;
	
	/**
	 * 卡内当前余额：余额的最高位字节为符号位（+/-），余额值为0~255（四字节）
	 */
	private long curBalance;
	/**
	 * 今日之前余额：余额的最高位字节为符号位（+/-），余额值为0~255（四字节）
	 */
	private long tdSurplusLimit;
	/**
	 * 今日限额最大值：四字节
	 */
	private long curMaxLoadValue;
	/**
	 * 今日限额最小值：四字节
	 */
	private long curMinLoadValue;
	
	/**
	 * 当日可重复加值Tag
	 */
	private String curRepeatLoadTag;
	
	/**
	 * 今日限额加值小计,四字节
	 */
	private long curRepeatLoadLimit;
	
	/**
	 * 加值额,四字节
	 */
	private long curLoadValue;
	
	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	/**
	 * The value is whatever the caller stored; this class does not decode the sign byte described
	 * on the field.
	 */
	public long getCurBalance() {
		return curBalance;
	}

	public void setCurBalance(long curBalance) {
		this.curBalance = curBalance;
	}

	public long getTdSurplusLimit() {
		return tdSurplusLimit;
	}

	public void setTdSurplusLimit(long tdSurplusLimit) {
		this.tdSurplusLimit = tdSurplusLimit;
	}

	public long getCurMaxLoadValue() {
		return curMaxLoadValue;
	}

	public void setCurMaxLoadValue(long curMaxLoadValue) {
		this.curMaxLoadValue = curMaxLoadValue;
	}

	public long getCurMinLoadValue() {
		return curMinLoadValue;
	}

	public void setCurMinLoadValue(long curMinLoadValue) {
		this.curMinLoadValue = curMinLoadValue;
	}

	/**
	 * The repeat-load tag is kept as a string here, while ErsStateEntity holds its repeat-load tag
	 * as a boolean.
	 */
	public String getCurRepeatLoadTag() {
		return curRepeatLoadTag;
	}

	public void setCurRepeatLoadTag(String curRepeatLoadTag) {
		this.curRepeatLoadTag = curRepeatLoadTag;
	}

	public long getCurRepeatLoadLimit() {
		return curRepeatLoadLimit;
	}

	public void setCurRepeatLoadLimit(long curRepeatLoadLimit) {
		this.curRepeatLoadLimit = curRepeatLoadLimit;
	}

	public long getCurLoadValue() {
		return curLoadValue;
	}

	public void setCurLoadValue(long curLoadValue) {
		this.curLoadValue = curLoadValue;
	}
	
}
