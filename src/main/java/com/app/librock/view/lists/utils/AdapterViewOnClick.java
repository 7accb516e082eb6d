/*
 * A click listener that carries one data item and a list position, so a recycled row view can keep
 * the same listener with new data swapped in. onClick passes only the stored item to onClickItem,
 * which does nothing until a subclass overrides it. The static helper finds such a listener in a
 * view's tag and rebinds it.
 */
package com.app.librock.view.lists.utils;

import android.view.View;

public class AdapterViewOnClick<T> implements View.OnClickListener {

	private T dataItem = null;
	private int position;

	public AdapterViewOnClick(T dataItem) {
		this.dataItem = dataItem;
	}

	public AdapterViewOnClick(T dataItem, int position) {
		this.dataItem = dataItem;
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDataItem(T dataItem) {
		this.dataItem = dataItem;
	}

	public T getDataItem() {
		return dataItem;
	}

	@Override
	public void onClick(View v) {
		onClickItem(v, dataItem);
	}

	public void onClickItem(View v, T dataItem) {

	}

	/**
	 * listView Item点击事件 viewItem
	 * 
	 * @param viewItem
	 * @param dataItem
	 * @param position
	 * @return 是否需要绑定点击事件
	 */
	public static <T> boolean setAdapterViewOnItemClick(View viewItem,
			T dataItem, int position) {
		Object tagIoc = viewItem.getTag();

		// Returning false tells the caller the row already holds a listener in its tag, so only
		// its data and position change; true means one still has to be attached.
		if (tagIoc != null && tagIoc instanceof AdapterViewOnClick) {
			AdapterViewOnClick<T> ioc = (AdapterViewOnClick<T>) tagIoc;
			ioc.setDataItem(dataItem);
			ioc.setPosition(position);
			return false;
		}
		return true;
	}
}
