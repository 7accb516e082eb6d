// Stand-in for the secure password input SDK (com.lorvatix.mobile): the enlarged key shown over a pressed key.
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.widget.ImageView;

public class KeyPopupView extends ImageView {
	String keyText;

	public KeyPopupView(Activity activity) {
		super(activity);
	}
}
