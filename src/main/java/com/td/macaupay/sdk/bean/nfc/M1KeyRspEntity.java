/*
 * Carries the reply to an M1 key request: the transaction number, the result code, an HMAC
 * signature string and the A key as a Base64 string.
 */
package com.td.macaupay.sdk.bean.nfc;

public class M1KeyRspEntity {
	
	/**
	 * 交易流水号（6位）
	 */
	private String tranNo;
	/**
	 * ResultCode：0 表示查询成功，非零表示查询失败
	 */
	private int resultCode;
	/**
	 * 用HMAC 消息鉴别码算法生成，16个字节
	 */
	private String signatureStr;
	/**
	 *密钥A base64字符串6个字节
	 */
	private String keyAstr;
	
	public String getTranNo() {
		return tranNo;
	}
	public void setTranNo(String tranNo) {
		this.tranNo = tranNo;
	}
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	
	/**
	 * The key stays Base64 text here; this class does not decode it into the byte arrays that
	 * M1KeyEntity holds.
	 */
	public String getKeyAstr() {
		return keyAstr;
	}
	public void setKeyAstr(String keyAstr) {
		this.keyAstr = keyAstr;
	}
	
	public String getSignatureStr() {
		return signatureStr;
	}
	public void setSignatureStr(String signatureStr) {
		this.signatureStr = signatureStr;
	}
	
}
