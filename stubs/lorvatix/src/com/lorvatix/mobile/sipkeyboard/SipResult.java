// Stand-in for the secure password input SDK (com.lorvatix.mobile): the encrypted value of a password field.
package com.lorvatix.mobile.sipkeyboard;

public class SipResult {
	private final String encryptInput;
	private final String encryptRandomNum;

	public SipResult(String encryptInput, String encryptRandomNum) {
		this.encryptInput = encryptInput;
		this.encryptRandomNum = encryptRandomNum;
	}

	public String getEncryptInput() {
		return encryptInput;
	}

	public String getEncryptRandomNum() {
		return encryptRandomNum;
	}
}
