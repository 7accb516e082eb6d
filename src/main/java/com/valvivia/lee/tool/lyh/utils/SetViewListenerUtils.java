package com.valvivia.lee.tool.lyh.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class SetViewListenerUtils {
	/**
	 * 输入框内对搜索键和回车键的处理
	 * 
	 * @param mActivity
	 *            开启软键盘的activity，如果传进来时，在onEditorAction方法内会自动对软键盘管理
	 * @param mInterface
	 * @param et
	 */
	public static void setOnEditorActionListener(final Activity mActivity,
			final EditTextImeActionInterface mInterface, EditText et) {
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handleState = false;

				// Fires on the IME search action or once per Enter key press (on key-down). The
				// event is null for plain IME actions.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						mInterface.editTextImeAction(v, actionId, event);
						// The keyboard is hidden only when an activity was given and the text is not
						// blank.
						if (mActivity != null
								&& v.getText().toString().trim().length() != 0) {
							DetectTool.hideSoftInput(mActivity);
						}
					}
					// True consumes the action, so the IME's default handling is skipped.
					handleState = true;
				}
				return handleState;
			}
		});

	}

	public interface EditTextImeActionInterface {
		public void editTextImeAction(TextView v, int actionId, KeyEvent event);
	}

}
