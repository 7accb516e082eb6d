/*
 * Holds what is recorded when a card write stops part way: transaction type, logical card number,
 * sequence, order number, top-up type and an error code. All values except the error code are
 * strings, and logicNo has a setter only.
 */
package com.td.macaupay.sdk.bean.nfc;

/**
 * 寫卡斷點：交易類型、邏輯卡號、交易序號、訂單號與加值類型
 */
public class TransBreakPoint {
	private int errCode;
	private String transType;
	private String logicNo;
	private String transSeq;
	private String orderNo;
	private String addType;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public void setLogicNo(String logicNo) {
		this.logicNo = logicNo;
	}

	public String getTransSeq() {
		return transSeq;
	}

	public void setTransSeq(String transSeq) {
		this.transSeq = transSeq;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getAddType() {
		return addType;
	}

	public void setAddType(String addType) {
		this.addType = addType;
	}
}
