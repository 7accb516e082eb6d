/*
 * Rows come from ViewHolder.get, given any recycled view and the layout id; getGroupView and
 * getChildView pass the holder with the group model or child entry to the subclass's convert
 * method and return the holder's view. Counts read mData on each call, so a list from setmData
 * shows once the list view is told the data changed.
 */
package com.app.librock.view.lists.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.app.librock.view.lists.model.ExpandableListModel;
import com.app.librock.view.lists.utils.ViewHolder;

import java.util.List;

/**
 * Expandable list adapter over ExpandableListModel groups: a group row shows the model itself, a
 * child row one entry of its child list. Subclasses fill the rows in convertGroup / convertChild.
 */
public abstract class CommExpandableListAdapter extends BaseExpandableListAdapter {
	private final Context mContext;
	/**
	 * May be null, and counts then read as 0.
	 */
	private List<ExpandableListModel> mData;
	private final int groupLayoutId;
	private final int childLayoutId;

	public CommExpandableListAdapter(Context mContext, List<ExpandableListModel> mData,
									 int groupLayoutId, int childLayoutId) {
		this.mContext = mContext;
		this.mData = mData;
		this.groupLayoutId = groupLayoutId;
		this.childLayoutId = childLayoutId;
	}

	/**
	 * item is the group's ExpandableListModel as returned by getGroup.
	 */
	public abstract <T> void convertGroup(ViewHolder helper, T item, int groupPosition, boolean isExpanded);

	/**
	 * item is the entry at childPosition in that group's child list.
	 */
	public abstract <T> void convertChild(ViewHolder helper, T item, int groupPosition, int childPosition,
										  boolean isLastChild);

	public List<ExpandableListModel> getmData() {
		return mData;
	}

	public void setmData(List<ExpandableListModel> mData) {
		this.mData = mData;
	}

	public int getChildLayoutId() {
		return childLayoutId;
	}

	public ViewHolder getViewHolder(int position, View convertView, ViewGroup parent, int layoutId) {
		return ViewHolder.get(mContext, convertView, parent, layoutId);
	}

	/**
	 * Expands every group of listView (nothing when it is null).
	 */
	public void showAll(ExpandableListView listView) {
		if (listView == null)
			return;
		// Calls expandGroup once for each group currently in mData.
		for (int i = 0; i < getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public int getGroupCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// RlIphoneTreeView asks for group -1 while the list is still empty.
		if (groupPosition < 0 || groupPosition >= getGroupCount()) {
			return 0;
		}
		// A group with a null child list counts as having no children.
		List<?> children = mData.get(groupPosition).getmChildData();
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Unlike getChildrenCount, this needs a non-null child list.
		return mData.get(groupPosition).getmChildData().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; with hasStableIds false the list does not rely on them across
		// data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, e.g. the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder helper = getViewHolder(groupPosition, convertView, parent, groupLayoutId);
		convertGroup(helper, getGroup(groupPosition), groupPosition, isExpanded);
		return helper.getmConvertView();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		// childLayoutId is used for every child row.
		ViewHolder helper = getViewHolder(childPosition, convertView, parent, childLayoutId);
		convertChild(helper, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild);
		return helper.getmConvertView();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected, so child click listeners fire.
		return true;
	}
}
