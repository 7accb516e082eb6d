/*
 * Expandable-list adapter that hands its data and layout ids to CommExpandableListAdapter and only
 * decides the divider groupLineV on group rows: hidden for the first group, shown for every other
 * group; child rows get no binding here.
 */
package com.pelvetec.xyj.adapter;

import android.content.Context;
import android.view.View;

import com.pelvetec.xyj.R;
import com.valvivia.lee.tool.lyh.adapert.CommExpandableListAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.lists.model.ExpandableListModel;

import java.util.List;

public class HomeTypeListAdapter extends CommExpandableListAdapter{

	public HomeTypeListAdapter(Context mContext, List<ExpandableListModel> mData, int groupLayoutId, int childLayoutId) {
		super(mContext, mData, groupLayoutId, childLayoutId);
	}

	@Override
	public <T> void convertGroup(ViewHolder helper, T item, int position,
			boolean isExpanded) {
		// Both branches set visibility because a recycled group view may come from position 0.
		if (position == 0) {
			helper.getView(R.id.groupLineV).setVisibility(View.GONE);
		}else{
			helper.getView(R.id.groupLineV).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public <T> void convertChild(ViewHolder helper, T item, int position,
			boolean isLastChild) {
	}
}
