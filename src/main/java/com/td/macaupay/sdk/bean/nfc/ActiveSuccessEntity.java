/*
 * Holds the result of a card activation as plain mutable properties: card face number, logical
 * number, activation time, emergency top-up start date and duration, last four bank digits, and an
 * error code. Each getter returns the field exactly as it was set, and unset fields stay null or,
 * for errCode, zero.
 */
package com.td.macaupay.sdk.bean.nfc;

public class ActiveSuccessEntity {
	/**
	 * The error code accessors sit ahead of the field declarations; the int defaults to 0 until
	 * setErrCode is called.
	 */
	public int getErrCode() {
		return errCode;
	}
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
	/**
	 * 卡面号
	 */
	private String activeCardfaceno;
	/**
	 * 逻辑号
	 */
	private String activeCardlogicno;
	/**
	 * 激活时间，日期格式：（年年月月日日）
	 */
	private String activeActivetime;
	
	/**
	 * 紧急加值开始日期，日期格式：（年年月月日日）
	 */
	private String activeErsondate;
	
	/**
	 * 紧急加值时间,单位是MIN（4位字符格式）
	 */
	private String activeErsdayvalue;
	
	/**
	 * 银行卡号后4位（Unicode编码格式）
	 */
	private String activeBanknolast4;
	
	/**
	 * 错误码
	 */
	private int errCode;
	
	public String getActiveCardfaceno() {
		return activeCardfaceno;
	}
	public void setActiveCardfaceno(String activeCardfaceno) {
		this.activeCardfaceno = activeCardfaceno;
	}
	public String getActiveCardlogicno() {
		return activeCardlogicno;
	}
	public void setActiveCardlogicno(String activeCardlogicno) {
		this.activeCardlogicno = activeCardlogicno;
	}
	public String getActiveActivetime() {
		return activeActivetime;
	}
	public void setActiveActivetime(String activeActivetime) {
		this.activeActivetime = activeActivetime;
	}
	public String getActiveErsondate() {
		return activeErsondate;
	}
	public void setActiveErsondate(String activeErsondate) {
		this.activeErsondate = activeErsondate;
	}
	/**
	 * The duration is kept as text, so the four-character minute count is neither parsed nor
	 * range-checked here.
	 */
	public String getActiveErsdayvalue() {
		return activeErsdayvalue;
	}
	public void setActiveErsdayvalue(String activeErsdayvalue) {
		this.activeErsdayvalue = activeErsdayvalue;
	}
	/**
	 * No length or encoding check is made; the string set is the string returned.
	 */
	public String getActiveBanknolast4() {
		return activeBanknolast4;
	}
	public void setActiveBanknolast4(String activeBanknolast4) {
		this.activeBanknolast4 = activeBanknolast4;
	}
}
