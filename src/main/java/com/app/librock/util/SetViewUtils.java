/*
 * Null-tolerant setters for text and visibility, plus keyword colouring, compound icons and an
 * editor-action hookup. Overloads taking a parent and id look the view up and pass it to the
 * single-view form, so an id not found is ignored.
 */
package com.app.librock.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvetec.share.tool.utils.DetectTool;

/**
 * @description . 设置 View 的值与状态
 */
public class SetViewUtils {

	public static void setTextValue(TextView tv, String value) {
		// A null tv is skipped and a null value clears the text.
		if (tv != null)
			tv.setText(value == null ? "" : value);
	}

	public static void setTextValue(TextView tv, int strId) {
		if (tv != null)
			tv.setText(strId);
	}

	public static void setTextValue(View parent, int vId, String value) {
		setTextValue((TextView) parent.findViewById(vId), value);
	}

	/**
	 * 用字符串资源 formatId 格式化 args 后显示
	 */
	public static void setTextValue(Context context, TextView tv, int formatId, Object... args) {
		// getString fills the resource's placeholders, e.g. a "%1$d items" resource with 3 shows
		// "3 items".
		if (tv != null)
			tv.setText(context.getString(formatId, args));
	}

	/**
	 * 文字中的关键字显示为 color
	 */
	public static void setTextViewColor(TextView tv, String keyWord, String text, int color) {
		// Null text shows as empty.
		if (text == null)
			text = "";
		SpannableString ss = new SpannableString(text);
		// An empty keyword is skipped: it matches at every index and, with a step of zero, the
		// loop would not end.
		if (keyWord != null && keyWord.length() > 0) {
			int start = text.indexOf(keyWord);
			while (start >= 0) {
				// A new span per match, since setting the same span object again moves it.
				ss.setSpan(new ForegroundColorSpan(color), start, start + keyWord.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Searching from the end of the last match colours each non-overlapping
				// occurrence, e.g. "aa" in "aaaa" colours 0 to 2 and 2 to 4.
				start = text.indexOf(keyWord, start + keyWord.length());
			}
		}
		tv.setText(ss);
	}

	public static void setViewVisible(View view) {
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}

	public static void setViewGone(View view) {
		if (view != null)
			view.setVisibility(View.GONE);
	}

	public static void setViewInvisible(View view) {
		if (view != null)
			view.setVisibility(View.INVISIBLE);
	}

	public static void setViewVisible(View parent, int vId) {
		setViewVisible(parent.findViewById(vId));
	}

	public static void setViewGone(View parent, int vId) {
		setViewGone(parent.findViewById(vId));
	}

	public static Drawable getDrawableIcon(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing without bounds, so the icon gets its minimum size
		// here.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

	public static void setDrawableLeftIcon(Context context, int resId, TextView tv) {
		tv.setCompoundDrawables(getDrawableIcon(context, resId), null, null, null);
	}

	/**
	 * 软键盘的动作键 actionId 或回车交给 mInterface, 有输入时收起 activity 的软键盘
	 */
	public static void setOnEditorActionListener(final Activity activity,
			final EditTextImeActionInterface mInterface, EditText et, final int actionId) {
		// The action key is set to actionId so the same id comes back in onEditorAction.
		et.setImeOptions(actionId);
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int id, KeyEvent event) {
				// Enter also counts, even when the id differs.
				if (id == actionId || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Enter sends a down and an up event; acting on down only runs the handler
					// once. A null event means the action key was pressed.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						mInterface.editTextImeAction(v, id, event);
						// The keyboard stays up when the field is empty or only spaces.
						if (activity != null && v.getText().toString().trim().length() != 0)
							DetectTool.hideSoftInput(activity);
					}
					// Returning true consumes the event, including the up event that follows
					// Enter.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Receives the view, action id and key event, which is null for action-key presses.
	 */
	public interface EditTextImeActionInterface {
		void editTextImeAction(TextView v, int actionId, KeyEvent event);
	}

	/**
	 * 列表回到顶部
	 */
	public interface ListGoToTopInterface extends com.pelvetec.xyj.interfaces.ListGoToTopInterface {
	}
}
