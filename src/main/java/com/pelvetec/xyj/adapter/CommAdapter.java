/*
 * Base list adapter in which each row is a Map<String, Object>. getView gets a recycled or new
 * CommViewHolder for the layout given at construction, and the subclass's convert fills that
 * holder from the row's map. A null list counts as zero rows.
 */
package com.pelvetec.xyj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvetec.xyj.adapter.holder.CommViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 旧版列表适配器: 每一项是一个 Map, 由子类在 convert 里显示
 */
public abstract class CommAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<Map<String, Object>> mData;
	private final int layoutId;

	public CommAdapter(Context context, List<Map<String, Object>> data, int layoutId) {
		this.mContext = context;
		this.mData = data;
		this.layoutId = layoutId;
	}

	public abstract void convert(CommViewHolder holder, Map<String, Object> item);

	public List<Map<String, Object>> getmData() {
		return mData;
	}

	@Override
	public int getCount() {
		// A null list is allowed here and gives an empty list. getItem and getView still index
		// mData directly.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// CommViewHolder.get reuses the holder of a recycled convertView and records the current
		// position on it. convert must therefore set every view it uses, because a recycled row
		// still shows the previous row's values.
		CommViewHolder holder = CommViewHolder.get(mContext, convertView, parent, layoutId, position);
		convert(holder, mData.get(position));
		return holder.getConvertView();
	}
}
