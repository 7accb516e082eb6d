/*
 * Backs a two-level category list where each expanded group shows one GridView of its
 * subcategories. The expandable list asks for group rows, child rows and the pinned header; each
 * group always has exactly one child row, and that row receives the group's whole child data list,
 * which becomes a grid adapter and a click listener. The IphoneTreeView calls the header
 * callbacks, and header state checks need the view set through setIphoneTreeView beforehand.
 * Header clicks are kept per group in a map, and tapping a grid cell opens the product list for
 * that subcategory.
 */
package com.pelvetec.xyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.shop.ProductListActivity;
import com.valvivia.lee.tool.lyh.adapert.CommExpandableListAdapter;
import com.valvivia.lee.tool.lyh.adapert.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.lists.model.ExpandableListModel;
import com.valvivia.lee.tool.lyh.utils.UiSetStyle;
import com.valvivia.lee.tool.lyh.view.IphoneTreeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable adapter that also supplies the pinned group header used by IphoneTreeView.
 */
public class ClassifyClassListAdapter extends CommExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {
	private Context mContext;
	/**
	 * Filled only by onHeadViewClick; a group that was never clicked reports status 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<>(); //组伸缩状态
	private IphoneTreeView iphoneTreeView; //可伸缩的ExpandableListView

	public ClassifyClassListAdapter(Context mContext, List<ExpandableListModel> mData, int groupLayoutId,
			int childLayoutId) {
		super(mContext, mData, groupLayoutId, childLayoutId);
		this.mContext = mContext;
	}

	/**
	 * Always one child per group, because that single row is a grid of all the group's
	 * subcategories.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public View getChildView(int groupPosition,  int childPosition,  boolean isLastChild,
			View convertView,  ViewGroup parent) {
		// Passes groupPosition rather than childPosition to getViewHolder, since childPosition can
		// only be 0 here.
		ViewHolder viewHolder = getViewHolder(groupPosition, convertView, parent, getChildLayoutId());
		// Hands over the group's whole child data list as the item, which convertChild casts back
		// to a list of maps.
		convertChild(viewHolder, getmData().get(groupPosition).getmChildData(), childPosition, isLastChild);
		return viewHolder.getmConvertView();
	}

	@Override
	public <T> void convertGroup(ViewHolder helper, T item, int position, boolean isExpanded) {
		TextView tv = helper.getView(R.id.titleTv);
		ExpandableListModel elm = (ExpandableListModel) item;
		tv.setText(elm.getName());
		Drawable drawable = null;
		// The right-hand icon shows the state: cbx_img02 when expanded, cbx_img01 when collapsed.
		if (isExpanded) {
			drawable = UiSetStyle.getDrawableIcon(mContext, R.drawable.cbx_img02);
		} else {
			drawable = UiSetStyle.getDrawableIcon(mContext, R.drawable.cbx_img01);
		}
		tv.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public <T> void convertChild(ViewHolder helper, T item, int position, boolean isLastChild) {
		List<Map<String, Object>> dataList = (List<Map<String, Object>>) item;
		GridView mGridView = helper.getView(R.id.mGridView);
		// Each bind creates a new grid adapter and click listener over the same list, so cell
		// positions in the grid match indexes in dataList.
		mGridView.setAdapter(
				new ChildGridViewAdapter(dataList, mContext, R.layout.item_classify_class_child_gridview_item));
		mGridView.setOnItemClickListener(new OnGridViewItemClick(dataList));
	}

	public void setIphoneTreeView(IphoneTreeView iphoneTreeView) {
		this.iphoneTreeView = iphoneTreeView;
	}

	@Override
	public int getTreeHeaderState(int groupPosition, int childPosition) {
		// With one child, childPosition 0 gives state 2; -1 for a collapsed group gives 0;
		// anything else gives 1. Only the -1 case reads iphoneTreeView, so it must have been set
		// by then.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1 && !iphoneTreeView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
		TextView tv = (TextView) header.findViewById(R.id.titleTv);
		ExpandableListModel elm = getmData().get(groupPosition);
		tv.setText(elm.getName());
		// The pinned header always shows the expanded icon, because it sits over an open group.
		Drawable drawable = UiSetStyle.getDrawableIcon(mContext, R.drawable.cbx_img02);
		tv.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public void onHeadViewClick(int groupPosition, int status) {
		// A later click on the same group overwrites its earlier status.
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getHeadViewClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

	//展开的GridView的Item的点击事件
	class OnGridViewItemClick implements android.widget.AdapterView.OnItemClickListener {
		/**
		 * The same list that backs the grid adapter, so the clicked position indexes the matching
		 * map.
		 */
		private List<Map<String, Object>> gData;

		public OnGridViewItemClick(List<Map<String, Object>> gData) {
			this.gData = gData;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Map<String, Object> map = gData.get(position);
			// name must be non-null because toString is called on it, and id must be a number.
			ProductListActivity.goActivity(mContext, map.get("name").toString(),
					Long.parseLong(String.valueOf(map.get("id"))), 6);
		}
	}

	class ChildGridViewAdapter extends CommonAdapter<Map<String, Object>> {
		public ChildGridViewAdapter(List<Map<String, Object>> mDatas, Context mContext, int itemLayoutId) {
			super(mDatas, mContext, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder helper, Map<String, Object> item, int position) {
			TextView tv = helper.getView(R.id.titleTv);
			// Casts name to String, so a non-string value throws ClassCastException, while a
			// missing one shows as an empty label.
			tv.setText((String) item.get("name"));
		}

		@Override
		public void convertData(ViewHolder helper, Map<String, Object> model) {
		}
	}
}
