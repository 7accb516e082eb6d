/*
 * Subclasses the library's letter side bar with its two usual constructors, the second letting it
 * be inflated from XML.
 */
package com.valvivia.lee.tool.lyh.view.sortlist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 字母索引栏, 同 com.app.librock.view.sortlist.SortListSideBar
 */
public class SortListSideBar extends com.app.librock.view.sortlist.SortListSideBar {

	public SortListSideBar(Context context) {
		super(context);
	}

	public SortListSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
