/*
 * Holds card details read from the phone: physical type, card type, face number, validity date,
 * current logical number and an error code, each as a plain get/set property.
 */
package com.td.macaupay.sdk.bean.nfc;

/**
 * 功能描述:        手机的卡信息 <br>
 */
public class CardInfo {
	/**
	 * 0(M1卡)/1（CPU卡）
	 */
	private int cardPhisicalType = 0;
	/**
	 * 卡类型
	 */
	private String cardType;
	/**
	 * 卡面号
	 */
	private String cardFaceNo;
	/**
	 * 卡类型-有效期
	 */
	private String cardValidDate;
	/**
	 * 当前逻辑卡号
	 */
	private String curLogicNo;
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
	 * cardPhisicalType starts at 0, so an instance that is never set reports an M1 card under the
	 * field's own coding.
	 */
	public int getCardPhisicalType() {
		return cardPhisicalType;
	}
	public void setCardPhisicalType(int cardPhisicalType) {
		this.cardPhisicalType = cardPhisicalType;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCardFaceNo() {
		return cardFaceNo;
	}
	public void setCardFaceNo(String cardFaceNo) {
		this.cardFaceNo = cardFaceNo;
	}
	/**
	 * The validity date is stored as given; its format is not checked.
	 */
	public String getCardValidDate() {
		return cardValidDate;
	}
	public void setCardValidDate(String cardValidDate) {
		this.cardValidDate = cardValidDate;
	}
	public String getCurLogicNo() {
		return curLogicNo;
	}
	public void setCurLogicNo(String curLogicNo) {
		this.curLogicNo = curLogicNo;
	}
	
}
