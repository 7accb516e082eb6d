// Stand-in for the secure password input SDK (com.lorvatix.mobile), written from its callers: the result of a cryptor call (error code 0 = done, and a value).
package com.lorvatix.mobile.sipcryptor;

public class JniResult {
	private final int errorCode;
	private final String value;

	JniResult(int errorCode, String value) {
		this.errorCode = errorCode;
		this.value = value;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getValue() {
		return value;
	}
}
