/*
 * Holds initialization data for FC as one Base64 string, plus an error code that defaults to 0.
 */
package com.td.macaupay.sdk.bean.nfc;

/**
 * 功能描述:        FC需要服务器初始化数据 <br>
 */
public class InitDataInfo {
	/**
	 * 数据BASE64编码字符串
	 */
	private String initDataStr;
	/**
	 * 错误码
	 */
	private int errCode;
	public String getInitDataStr() {
		return initDataStr;
	}
	public void setInitDataStr(String initDataStr) {
		this.initDataStr = initDataStr;
	}
	public int getErrCode() {
		return errCode;
	}
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
	
}
