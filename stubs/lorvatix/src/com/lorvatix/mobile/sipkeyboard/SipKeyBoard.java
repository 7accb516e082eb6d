// Stand-in for the secure password input SDK (com.lorvatix.mobile): the keyboard of one password field, with its
// settings, the typed length, the field's cryptor, and the showing and hiding of its key view (SipKeyboardView).
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipcryptor.SipCryptor;

public class SipKeyBoard {

	public enum SIPKeyboardType {
		LETTER, NUMBER, NUMBER_UPPER
	}

	/** The field the keys type into; insert and delete return whether the key is taken. */
	public interface Listener {
		boolean onDeleteCharacters();

		void onClickDone();

		boolean onInsertCharacters(String character);
	}

	boolean clickSoundEnabled;
	boolean keyEffectEnabled = true;
	boolean cryptorEnabled = true;
	int inputLength;
	final SipCryptor sipCryptor = new SipCryptor();
	final Listener listener;
	private final Activity owner;
	private SIPKeyboardType type = SIPKeyboardType.LETTER;
	private boolean numDisorder;
	private SipKeyboardView view;

	public SipKeyBoard(Activity owner, Listener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	public void setType(SIPKeyboardType type) {
		this.type = type;
		hide();
		view = null;
	}

	public void setClickSoundEnabled(boolean enabled) {
		clickSoundEnabled = enabled;
	}

	public void setKeyEffectEnabled(boolean enabled) {
		keyEffectEnabled = enabled;
	}

	public void setCryptorEnabled(boolean enabled) {
		cryptorEnabled = enabled;
	}

	public boolean isCryptorEnabled() {
		return cryptorEnabled;
	}

	public void setNumDisorder(boolean numDisorder) {
		this.numDisorder = numDisorder;
		if (view != null) {
			view.setNumDisorder(numDisorder);
		}
	}

	public int getInputLength() {
		return inputLength;
	}

	public void resetInputLength() {
		inputLength = 0;
	}

	public SipCryptor getCryptor() {
		return sipCryptor;
	}

	public boolean isShowing() {
		return view != null && view.isShowing();
	}

	/** Shows the keys at the bottom of anchor's window; returns the keyboard height. */
	public int show(View anchor, PopupWindow.OnDismissListener onHidden) throws CodeException {
		if (owner == null) {
			throw new CodeException(-10, "the field is not in an activity");
		}
		if (view == null) {
			view = SipKeyboardView.createKeyBoardView(owner, this, type);
			view.setNumDisorder(numDisorder);
		}
		view.setOnDismissListener(onHidden);
		if (!view.isShowing()) {
			view.showAtLocation(anchor.getRootView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}
		return view.getHeight();
	}

	public void hide() {
		if (view != null && view.isShowing()) {
			view.dismiss();
		}
	}

	void onCancelClick() {
		hide();
	}
}
