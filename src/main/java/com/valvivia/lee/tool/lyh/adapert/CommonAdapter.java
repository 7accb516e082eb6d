/*
 * Passes the data list, context and item layout id straight to the library's CommonAdapter and
 * adds nothing else.
 */
package com.valvivia.lee.tool.lyh.adapert;

import android.content.Context;

import java.util.List;

/**
 * 列表适配器, 同 com.app.librock.view.lists.utils.CommonAdapter
 */
public abstract class CommonAdapter<T> extends com.app.librock.view.lists.utils.CommonAdapter<T> {

	public CommonAdapter(List<T> mDatas, Context mContext, int itemLayoutId) {
		super(mDatas, mContext, itemLayoutId);
	}
}
