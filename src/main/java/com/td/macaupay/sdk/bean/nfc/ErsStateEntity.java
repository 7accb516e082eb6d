/*
 * Reports whether an emergency top-up is allowed, together with the load amount, a repeat-load
 * flag and the repeat-load limit.
 */
package com.td.macaupay.sdk.bean.nfc;

public class ErsStateEntity {
	/**
	 * 错误码 可加值0 不可加值1
	 */
	private int ersState;
	
	/**
	 * 加值额
	 */
	private String  loadValue;
	
	/**
	 * 可重复加值Tag，如果重复加值Tag为“1”, 则当日如果可以加值，当日可重复加值。
	 */
	private boolean repeatLoadTag;
	
	/**
	 * 可重复加值限额
	 */
	private String  repeatLoadLimit;

	/**
	 * ersState uses 0 for allowed and 1 for not allowed, so the int default reads as allowed.
	 */
	public int getErsState() {
		return ersState;
	}

	public void setErsState(int ersState) {
		this.ersState = ersState;
	}

	public String getLoadValue() {
		return loadValue;
	}

	public void setLoadValue(String loadValue) {
		this.loadValue = loadValue;
	}

	/**
	 * The boolean defaults to false until it is set.
	 */
	public boolean isRepeatLoadTag() {
		return repeatLoadTag;
	}

	public void setRepeatLoadTag(boolean repeatLoadTag) {
		this.repeatLoadTag = repeatLoadTag;
	}

	public String getRepeatLoadLimit() {
		return repeatLoadLimit;
	}

	public void setRepeatLoadLimit(String repeatLoadLimit) {
		this.repeatLoadLimit = repeatLoadLimit;
	}
	
}
