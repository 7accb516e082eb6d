// Stand-in for the secure password input SDK (com.lorvatix.mobile): builds the keys of a SipKeyboardView. The letter
// keyboard has a digit row, three letter rows (symbols in their place after two shifts) and a done row; the number
// keyboard a digit row and a delete/done row. Key pictures come from /picture/*.png on the classpath.
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;


public class KeyBoardFactory {
	private static final String LETTERS = "qwertyuiopasdfghjklzxcvbnm";
	private static final String SYMBOLS = "!@#$%^&*()-_=+[]{}|;:',.?/";
	private static final int[] ROW_SIZES = {10, 9, 7};
	private static final float[] ROW_STARTS = {0f, 0.5f, 1.5f};

	int keyboardWidth;
	int keyboardHeight;
	int topBarHeight;
	int cancelButtonWidth;
	SipKeyboardView keyBoardView;
	RelativeLayout backgroundView;
	Activity activity;
	boolean disorderFixed;
	private final boolean letters;
	private final int keyWidth;
	private final int keyHeight;

	private KeyBoardFactory(Activity activity, SipKeyBoard.SIPKeyboardType type) {
		this.activity = activity;
		letters = type == SipKeyBoard.SIPKeyboardType.LETTER;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		keyboardWidth = dm.widthPixels;
		keyWidth = keyboardWidth / 10;
		keyHeight = (int) (44 * dm.density);
		topBarHeight = (int) (36 * dm.density);
		cancelButtonWidth = (int) (56 * dm.density);
		keyboardHeight = topBarHeight + keyHeight * (letters ? 5 : 2);
	}

	static KeyBoardFactory create(Activity activity, SipKeyBoard.SIPKeyboardType type) {
		return new KeyBoardFactory(activity, type);
	}

	void createKeys() {
		for (int i = 0; i < 10; i++) {
			keyBoardView.numberButtons.add(charKey(991 + i, String.valueOf(i), i, 0));
		}
		if (!letters) {
			return;
		}
		int n = 0;
		for (int row = 0; row < 3; row++) {
			for (int i = 0; i < ROW_SIZES[row]; i++, n++) {
				keyBoardView.letterButtons.add(charKey(1001 + n, LETTERS.substring(n, n + 1), ROW_STARTS[row] + i, row + 1));
				Button symbol = charKey(1027 + n, SYMBOLS.substring(n, n + 1), ROW_STARTS[row] + i, row + 1);
				symbol.setVisibility(View.INVISIBLE);
				keyBoardView.symbolButtons.add(symbol);
			}
		}
	}

	void createControlKeys() {
		if (letters) {
			ImageButton shift = new ImageButton(activity);
			shift.setId(106);
			place(shift, 0, 3, 1.5f);
			keyBoardView.shiftButton = shift;
			setScaledImage(shift, SipKeyboardView.loadPicture("image_shift_fa"), keyWidth, keyHeight, 0.9f);
			controlKey(100, "刪除", 8.5f, 3, 1.5f);
			controlKey(101, "完成", 0, 4, 10);
		} else {
			controlKey(100, "刪除", 0, 1, 5);
			controlKey(101, "完成", 5, 1, 5);
		}
	}

	void completeLayout() {
		KeyPopupView popup = keyBoardView.getPopupView(0);
		popup.setVisibility(View.INVISIBLE);
		backgroundView.addView(popup, new RelativeLayout.LayoutParams(keyWidth * 3 / 2, keyHeight * 3 / 2));
	}

	static void setScaledImage(ImageButton button, Bitmap bitmap, int width, int height, float scale) {
		button.setImageBitmap(Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)),
				Math.max(1, (int) (height * scale)), true));
	}

	private Button charKey(int id, String text, float col, int row) {
		Button key = new Button(activity);
		key.setId(id);
		key.setText(text);
		key.setTextColor(Color.BLACK);
		key.setAllCaps(false);
		place(key, col, row, 1);
		keyBoardView.applyTouchListener(key);
		return key;
	}

	private void controlKey(int id, String text, float col, int row, float width) {
		Button key = new Button(activity);
		key.setId(id);
		key.setText(text);
		key.setTextColor(Color.BLACK);
		place(key, col, row, width);
		keyBoardView.setKeyTouchEffect(key, "image_key", "image_key_pressed");
	}

	private void place(View key, float col, int row, float width) {
		key.setBackgroundDrawable(keyBoardView.getDrawable("image_key"));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (keyWidth * width) - 4, keyHeight - 4);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.setMargins((int) (keyWidth * col) + 2, topBarHeight + keyHeight * row + 2, 0, 0);
		backgroundView.addView(key, lp);
	}
}
