// Stand-in for the secure password input SDK (com.lorvatix.mobile): the key ids. Character keys run from 991 (digits
// 991-1000, letters 1001-1026, symbols 1027-1052); control keys are 100 delete, 101 done, 102 cancel, 106 shift.
package com.lorvatix.mobile.sipkeyboard;

final class KeyboardConstants {
	static final int firstCharKeyId = 991;
	static final int lastCharKeyId = 1052;

	private KeyboardConstants() {
	}
}
