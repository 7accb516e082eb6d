/*
 * Shows each stored search keyword as one line of text in the platform's simple_list_item_1 row
 * layout.
 */
package com.pelvetec.xyj.adapter;

import android.app.Activity;

import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.pelvetec.xyj.bean.SearchKeyword;

import java.util.List;

/**
 * 搜索历史关键字列表
 */
public class KeywordAdapter extends CommonAdapter<SearchKeyword> {

	public KeywordAdapter(Activity activity, List<SearchKeyword> data) {
		super(data, activity, android.R.layout.simple_list_item_1);
	}

	@Override
	public void convert(ViewHolder helper, SearchKeyword item, int position) {
		// simple_list_item_1 holds a single TextView with the id android.R.id.text1.
		helper.setText(android.R.id.text1, item.getKeyword());
	}
}
