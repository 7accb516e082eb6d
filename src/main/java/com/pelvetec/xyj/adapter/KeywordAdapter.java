package com.pelvetec.xyj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvetec.xyj.bean.SearchKeyword;

import java.util.List;

/**
 * 搜索历史关键字列表
 */
public class KeywordAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<SearchKeyword> mData;

	public KeywordAdapter(Activity activity, List<SearchKeyword> data) {
		this.mActivity = activity;
		this.mData = data;
	}

	@Override
	public int getCount() {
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
		TextView tv = (TextView) (convertView != null ? convertView
				: mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
		tv.setText(mData.get(position).getKeyword());
		return tv;
	}
}
