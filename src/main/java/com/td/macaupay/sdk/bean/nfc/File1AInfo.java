/*
 * Mirrors the 1A file as plain properties: the load validity window, the account type, two
 * favourable accounts A and B each with an end date and a value, the bank account number,
 * emergency load amounts with their time and day limits, and an error code.
 */
package com.td.macaupay.sdk.bean.nfc;

/**
 * 功能描述: 电子现金1A文件结构表 <br>
 */
public class File1AInfo {
	/**
	 *加值有效期起始日
	* 卡初始化日期
	 */
	private int loadBeginDate;
	/**
	 * 加值有效期结束日
	 * 加值后[24]年31日
	 */
	private int loadEndDate;
	/**
	 * 	账户信息
	 * 加值账户类型
	 * 0－普通账户(默认)
	 * 1－定期账户
	 * 2－透支
	 */
	private int loadAccountType;
	
	/**
	 * 加值账户A有效期结束日
	 */
	private int loadFavorableendDateA;
	/**
	 * 加值账户A值
	 */
	private long loadFavorableValueA;
	/**
	 * 	加值账户B有效期结束日
	 */
	private int loadFavorableendDateB;
	/**
	 * 	加值账户B值
	 */
	private long loadFavorableValueB;
	
	/**
	 * 	加值口座于发卡银行的账户号码
	 */
	private String loadAccountNo;
 	
 	/**
 	 * 紧急加值值，4byte
 	 */
 	private long arsLoadValue;
 	
 	/**
 	 * 紧急加值授权时长，单位是分钟
 	 */
 	private int arsLoadTimeLimit;
 	
 	/**
 	 * emergency reloading result
 	 */
 	private long ersLoadValue;
 	/**
 	 * 紧急加值可用天数
 	 */
 	private int ersLoadDayLimit;
 	
	/**
	 * 错误码
	 */
	private int errCode;
	
	/**
	 * errCode defaults to 0 until it is set.
	 */
	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	/**
	 * Dates are ints rather than strings, so their layout is decided by whoever sets them, and
	 * nothing here checks that the begin date comes before the end date.
	 */
	public int getLoadBeginDate() {
		return loadBeginDate;
	}

	public void setLoadBeginDate(int loadBeginDate) {
		this.loadBeginDate = loadBeginDate;
	}

	public int getLoadEndDate() {
		return loadEndDate;
	}

	public void setLoadEndDate(int loadEndDate) {
		this.loadEndDate = loadEndDate;
	}

	/**
	 * loadAccountType defaults to 0, which matches the ordinary account that the field comment
	 * marks as the default.
	 */
	public int getLoadAccountType() {
		return loadAccountType;
	}

	public void setLoadAccountType(int loadAccountType) {
		this.loadAccountType = loadAccountType;
	}

	/**
	 * Accounts A and B follow the same pattern: an int end date paired with a long value.
	 */
	public int getLoadFavorableendDateA() {
		return loadFavorableendDateA;
	}

	public void setLoadFavorableendDateA(int loadFavorableendDateA) {
		this.loadFavorableendDateA = loadFavorableendDateA;
	}

	public long getLoadFavorableValueA() {
		return loadFavorableValueA;
	}

	public void setLoadFavorableValueA(long loadFavorableValueA) {
		this.loadFavorableValueA = loadFavorableValueA;
	}

	public int getLoadFavorableendDateB() {
		return loadFavorableendDateB;
	}

	public void setLoadFavorableendDateB(int loadFavorableendDateB) {
		this.loadFavorableendDateB = loadFavorableendDateB;
	}

	public long getLoadFavorableValueB() {
		return loadFavorableValueB;
	}

	public void setLoadFavorableValueB(long loadFavorableValueB) {
		this.loadFavorableValueB = loadFavorableValueB;
	}

	public String getLoadAccountNo() {
		return loadAccountNo;
	}

	public void setLoadAccountNo(String loadAccountNo) {
		this.loadAccountNo = loadAccountNo;
	}

	/**
	 * Amounts such as arsLoadValue and ersLoadValue are longs, while the time and day limits are
	 * ints.
	 */
	public long getArsLoadValue() {
		return arsLoadValue;
	}

	public void setArsLoadValue(long arsLoadValue) {
		this.arsLoadValue = arsLoadValue;
	}

	/**
	 * The limit is counted in minutes; for example, a value of 1440 covers one full day.
	 */
	public int getArsLoadTimeLimit() {
		return arsLoadTimeLimit;
	}

	public void setArsLoadTimeLimit(int arsLoadTimeLimit) {
		this.arsLoadTimeLimit = arsLoadTimeLimit;
	}

	public long getErsLoadValue() {
		return ersLoadValue;
	}

	public void setErsLoadValue(long ersLoadValue) {
		this.ersLoadValue = ersLoadValue;
	}

	public int getErsLoadDayLimit() {
		return ersLoadDayLimit;
	}

	public void setErsLoadDayLimit(int ersLoadDayLimit) {
		this.ersLoadDayLimit = ersLoadDayLimit;
	}
	
}
