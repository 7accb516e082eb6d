// Stand-in for the secure password input SDK (com.lorvatix.mobile): the password field. A tap opens its own keyboard
// (SipKeyboardView, not the system input method); the field shows only masks, the characters go to its cryptor, and the
// screen gets the input length, a regex check and the encrypted value (getEncryptData) for the server's random.
package com.lorvatix.mobile.sipedit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;
import com.lorvatix.mobile.sipkeyboard.SipKeyBoard;
import com.lorvatix.mobile.sipkeyboard.SipResult;

public class SipEditText extends EditText implements SipKeyBoard.Listener {
	private static final SipKeyBoard.SIPKeyboardType[] TYPES = SipKeyBoard.SIPKeyboardType.values();
	private SipKeyBoard keyBoard;
	private SipEditTextDelegator delegator;
	private int maxLength = 20;
	private int minLength = 6;
	private int outputValueType;
	private String matchRegex;
	private String serverRandom;
	private boolean lastCharacterShown = true;
	private int keyboardHeight;

	public SipEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		Context c = context;
		while (!(c instanceof Activity) && c instanceof ContextWrapper) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		keyBoard = new SipKeyBoard(c instanceof Activity ? (Activity) c : null, this);
		setShowSoftInputOnFocus(false);
		setCursorVisible(false);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyboard();
			}
		});
	}

	private void showKeyboard() {
		if (keyBoard.isShowing()) {
			return;
		}
		try {
			if (delegator != null) {
				delegator.beforeKeyboardShow(this, keyboardHeight);
			}
			keyboardHeight = keyBoard.show(this, new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (delegator != null) {
						delegator.afterKeyboardHidden(SipEditText.this, keyboardHeight);
					}
				}
			});
		} catch (CodeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previous) {
		super.onFocusChanged(focused, direction, previous);
		if (!focused && keyBoard != null) {
			keyBoard.hide();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		keyBoard.hide();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInsertCharacters(String character) {
		if (keyBoard.getInputLength() >= maxLength) {
			return false;
		}
		showMasks(keyBoard.getInputLength() + 1, character);
		return true;
	}

	@Override
	public boolean onDeleteCharacters() {
		if (keyBoard.getInputLength() == 0) {
			return false;
		}
		showMasks(keyBoard.getInputLength() - 1, null);
		return true;
	}

	@Override
	public void onClickDone() {
		keyBoard.hide();
		if (delegator != null) {
			delegator.afterClickDown(this);
		}
	}

	private void showMasks(int length, String last) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < length; i++) {
			s.append(i == length - 1 && last != null && lastCharacterShown ? last : "\u2022");
		}
		super.setText(s, BufferType.NORMAL);
	}

	/** Clearing the shown text (setText(null) or "") clears the input too. */
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		if (keyBoard != null && (text == null || text.length() == 0)) {
			SipCryptorJni.ClearAll(keyBoard.getCryptor().handle);
			keyBoard.resetInputLength();
		}
	}

	public void clear() {
		setText(null);
	}

	public int getInputLength() {
		return keyBoard.getInputLength();
	}

	public boolean isFixed2MatchRegex() {
		return "1".equals(SipCryptorJni.Match(keyBoard.getCryptor().handle, matchRegex).getValue());
	}

	public SipResult getEncryptData() throws CodeException {
		if (!keyBoard.isCryptorEnabled()) {
			throw new CodeException(-1, "encryption is off");
		}
		if (keyBoard.getInputLength() < minLength) {
			throw new CodeException(-2, "input shorter than " + minLength);
		}
		if (serverRandom == null) {
			throw new CodeException(-3, "no server random");
		}
		JniResult r = SipCryptorJni.Encrypt(keyBoard.getCryptor().handle, serverRandom, outputValueType);
		if (r.getErrorCode() != 0) {
			throw new CodeException(r.getErrorCode(), "encrypt failed");
		}
		String[] v = r.getValue().split(",");
		return new SipResult(v[0], v[1]);
	}

	public void setPasswordMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setPasswordMinLength(int minLength) {
		this.minLength = minLength;
	}

	/** 0 letters, 1 numbers (lower case), 2 numbers (upper case). */
	public void setSipKeyBoardType(int type) {
		keyBoard.setType(TYPES[type]);
	}

	/** 0 cipher (Base64), 1 lower-case hex, 2 upper-case hex. */
	public void setOutputValueType(int type) {
		outputValueType = type;
	}

	public void setMatchRegex(String regex) {
		matchRegex = regex;
	}

	public void setLastCharacterShown(boolean shown) {
		lastCharacterShown = shown;
	}

	public void setKeyAnimation(boolean animation) {
		keyBoard.setKeyEffectEnabled(animation);
	}

	public void setEncryptState(boolean encrypt) {
		keyBoard.setCryptorEnabled(encrypt);
	}

	public void setHasButtonClickSound(boolean sound) {
		keyBoard.setClickSoundEnabled(sound);
	}

	public void setNumDisorder(boolean disorder) {
		keyBoard.setNumDisorder(disorder);
	}

	public void setServerRandom(String random) {
		serverRandom = random;
	}

	public void setSipDelegator(SipEditTextDelegator delegator) {
		this.delegator = delegator;
	}
}
