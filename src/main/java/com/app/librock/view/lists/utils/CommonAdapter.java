package com.app.librock.view.lists.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * List adapter over a List<T> with one row layout; subclasses fill a row in convert. A null list
 * shows no rows.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	private final int mItemLayoutId;

	public CommonAdapter(List<T> mDatas, Context mContext, int itemLayoutId) {
		this.mDatas = mDatas;
		this.mContext = mContext;
		this.mItemLayoutId = itemLayoutId;
	}

	public abstract void convert(ViewHolder helper, T item, int position);

	/**
	 * Kept for subclasses that override it; the adapter itself does not call it.
	 */
	public void convertData(ViewHolder helper, Map<String, Object> model) {
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(helper, getItem(position), position);
		return helper.getmConvertView();
	}

	public List<T> getmDatas() {
		return mDatas;
	}

	public void setmDatas(List<T> mDatas) {
		this.mDatas = mDatas;
	}

	/**
	 * Shows list instead of the current rows.
	 */
	public void updateListView(List<T> list) {
		this.mDatas = list;
		notifyDataSetChanged();
	}
}
