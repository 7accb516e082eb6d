/*
 * Result of a card transaction-record read, pairing an error code with the list of records; both
 * are set through setters only.
 */
package com.td.macaupay.sdk.bean.nfc;

import java.util.List;

/**
 * 卡片交易記錄讀取結果
 */
public class TransRecordInfo {
	private int errCode;
	private List<TransRecord> transRecordList;

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void setTransRecordList(List<TransRecord> transRecordList) {
		this.transRecordList = transRecordList;
	}
}
