/*
 * Carries the reply to a certificate request: a result code plus either a hex-encoded user private
 * key or a hex-encoded MP public key, depending on that code.
 */
package com.td.macaupay.sdk.bean.nfc;

public class CertRspEntity {
	/**
	 * 0-成功，$01-服务器公钥过期
	 */
	private int resultCode;
	/**
	 * ResultCode为0时，userPrivateKey有效，
	 * 为16进制字符串，如：0A1B2C3D4E5F667788990011223344556677，
	 * 表示以16进制传输的用户私钥
	 */
	private String userPrivateKey;
	/**
	 * 服务器公钥过期时，MPPublicKey有效，
	 * 为16进制字符串，表示以16进制传输的MP公钥
	 */
	private String mpPublicKey;
	
	/**
	 * Read resultCode first, because only one of the two key strings is meaningful for a given
	 * value.
	 */
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getUserPrivateKey() {
		return userPrivateKey;
	}
	public void setUserPrivateKey(String userPrivateKey) {
		this.userPrivateKey = userPrivateKey;
	}
	public String getMpPublicKey() {
		return mpPublicKey;
	}
	public void setMpPublicKey(String mpPublicKey) {
		this.mpPublicKey = mpPublicKey;
	}
	
}
