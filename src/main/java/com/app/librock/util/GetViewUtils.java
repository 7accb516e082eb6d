/*
 * Finds child views cast to the caller's expected type and inflates layouts.
 */
package com.app.librock.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * @description . 查找与生成 View
 */
public class GetViewUtils {

	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(View parent, int id) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException where the
		// result is assigned, not here.
		return (T) parent.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T getViewT(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	public static View getInflaterView(Context context, int layoutId, ViewGroup root) {
		// With a non-null root the layout is attached to it and root is returned, not the inflated
		// view.
		return LayoutInflater.from(context).inflate(layoutId, root);
	}
}
