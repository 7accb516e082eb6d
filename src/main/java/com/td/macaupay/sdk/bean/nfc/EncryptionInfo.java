/*
 * Bundles the parts of a signed and enveloped message: Base64 message data, the digital signature
 * and the digital envelope, plus the card technology public key.
 */
package com.td.macaupay.sdk.bean.nfc;

public class EncryptionInfo {
	/**
	 * 消息数据(Base64)
	 */
	private String dataStr;
	/**
	 * 数字签名(Base64)
	 */
	private String digitalSignatures;
	/**
	 * 数字信封(Base64)
	 */
	private String digitalEnvelope;
	/**
	 * 卡技术公钥
	 */
	private String publicKey;
	/**
	 * All four fields are plain strings, and no Base64 decoding or validation happens on set or
	 * get.
	 */
	public String getDataStr() {
		return dataStr;
	}
	public void setDataStr(String dataStr) {
		this.dataStr = dataStr;
	}
	public String getDigitalSignatures() {
		return digitalSignatures;
	}
	public void setDigitalSignatures(String digitalSignatures) {
		this.digitalSignatures = digitalSignatures;
	}
	public String getDigitalEnvelope() {
		return digitalEnvelope;
	}
	public void setDigitalEnvelope(String digitalEnvelope) {
		this.digitalEnvelope = digitalEnvelope;
	}
	public String getPublicKey() {
		return publicKey;
	}
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	
}
