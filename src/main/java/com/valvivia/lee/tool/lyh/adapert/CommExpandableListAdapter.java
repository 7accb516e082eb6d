/*
 * Lets subclasses of the library's expandable list adapter bind child rows without the group
 * position: the five-argument convertChild that the base class calls drops groupPosition and
 * forwards the rest to the four-argument abstract one.
 */
package com.valvivia.lee.tool.lyh.adapert;

import android.content.Context;

import com.app.librock.view.lists.model.ExpandableListModel;
import com.app.librock.view.lists.utils.ViewHolder;

import java.util.List;

/**
 * 可展开列表适配器, 同 com.app.librock.view.lists.adapter.CommExpandableListAdapter; 子项的 convertChild 不带分组位置
 */
public abstract class CommExpandableListAdapter extends com.app.librock.view.lists.adapter.CommExpandableListAdapter {

	public CommExpandableListAdapter(Context mContext, List<ExpandableListModel> mData, int groupLayoutId,
			int childLayoutId) {
		super(mContext, mData, groupLayoutId, childLayoutId);
	}

	/**
	 * Subclasses fill a child row here from its item, its position within its group and whether it
	 * is the group's last child.
	 */
	public abstract <T> void convertChild(ViewHolder helper, T item, int childPosition, boolean isLastChild);

	@Override
	public <T> void convertChild(ViewHolder helper, T item, int groupPosition, int childPosition, boolean isLastChild) {
		// groupPosition is dropped here, so subclasses cannot tell which group a child belongs to.
		convertChild(helper, item, childPosition, isLastChild);
	}
}
