// Stand-in for the secure password input SDK (com.lorvatix.mobile): what a screen hears of its password field's keyboard.
package com.lorvatix.mobile.sipedit;

public interface SipEditTextDelegator {
	void beforeKeyboardShow(SipEditText editText, int keyboardHeight);

	void afterKeyboardHidden(SipEditText editText, int keyboardHeight);

	void afterClickDown(SipEditText editText);
}
