package com.valvivia.lee.tool.lyh.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class UiSetStyle {

	/**
	 * 禁用复制和选择
	 * 
	 * @param et
	 */
	@SuppressLint("NewApi")
	public static void setNoCopy(EditText et) {
		// Returning false from onCreateActionMode cancels the selection mode, so the
		// cut/copy/paste bar never appears.
		et.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {

			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode,
					MenuItem item) {
				return false;
			}
		});
		// Stops the full-screen extract editor in landscape, which has its own copy and paste.
		// This replaces any imeOptions set earlier on the field.
		et.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	/**
	 * 给view中指定id的子view设置背景
	 * 
	 * @param view
	 * @param viewId
	 * @param bgId
	 *            图片id
	 */
	public static void setBgId(View view, int viewId, int bgId) {
		// Throws NullPointerException if no child with viewId exists.
		view.findViewById(viewId).setBackgroundResource(bgId);
	}

	/**
	 * view设置背景
	 * 
	 * @param view
	 * @param bgId
	 *            图片id
	 */
	public static void setBgId(View view, int bgId) {
		view.setBackgroundResource(bgId);
	}

	/**
	 * 获取资源中的颜色
	 * 
	 * @param context
	 * @param colorId
	 * @return
	 */
	public static int getColorId(Context context, int colorId) {
		return context.getResources().getColor(colorId);
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param view
	 * @param colorId
	 * @param context
	 */
	public static void setColorId(TextView view, int colorId, Context context) {
		view.setTextColor(getColorId(context, colorId));
	}

	/**
	 * 获取图标并按其最小宽高设置边界
	 * 
	 * @param context
	 * @param imgDrawableId
	 *            TextView.setCompoundDrawables(Drawable left, Drawable top,
	 *            Drawable right, Drawable bottom)
	 * @return
	 */
	public static Drawable getDrawableIcon(Context context, int imgDrawableId) {
		Resources res = getRes(context);
		Drawable drawableIcon = res.getDrawable(imgDrawableId);

		// setCompoundDrawables draws nothing without bounds. These bounds use the drawable's
		// minimum size, e.g. 0,0,48,48 for a 48x48 icon.
		drawableIcon.setBounds(0, 0, drawableIcon.getMinimumWidth(),
				drawableIcon.getMinimumHeight());
		return drawableIcon;
	}

	/**
	 * 通过上下文对象获取res对象
	 * 
	 * @param context
	 * @return
	 */
	public static Resources getRes(Context context) {
		return context.getResources();
	}

	/**
	 * 从res中的值获取字符串 传入Context 和资源id
	 * 
	 * @param context
	 * @param id
	 * @return
	 */
	public static String getResString(Context context, int id) {
		return getRes(context).getString(id);
	}

	/**
	 * 通过资源id获取数组res
	 * 
	 * @param context
	 * @param id
	 * @return
	 */
	public static String[] getResArray(Context context, int id) {
		return getRes(context).getStringArray(id);
	}

	/**
	 * 检测字符与资源中的字符是否相等
	 * 
	 * @param context
	 * @param str
	 * @param confId
	 * @return
	 */
	public static boolean checkStrEquals(Context context, String str, int confId) {
		// str must not be null; the resource string may be.
		return str.equals(getResString(context, confId));
	}

}
