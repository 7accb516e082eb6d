// Stand-in for the secure password input SDK (com.lorvatix.mobile), written from its callers: the checked error of its calls.
package com.lorvatix.mobile.log;

public class CodeException extends Exception {
	private final int code;

	public CodeException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
