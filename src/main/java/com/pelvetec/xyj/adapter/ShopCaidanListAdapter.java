/*
 * Shows an expandable menu list where each group header has its name and an expand or collapse
 * icon, and each group has one child row holding a GridView. The child row is bound from the
 * group's child data, a list of maps. That list feeds a nested grid adapter that shows each map's
 * name, and a click listener that holds the same list. The constructor's Context is kept for icon
 * lookups and for building the nested adapter.
 */
package com.pelvetec.xyj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.valvivia.lee.tool.lyh.adapert.CommExpandableListAdapter;
import com.valvivia.lee.tool.lyh.adapert.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.lists.model.ExpandableListModel;
import com.valvivia.lee.tool.lyh.utils.UiSetStyle;

import java.util.List;
import java.util.Map;

public class ShopCaidanListAdapter extends CommExpandableListAdapter {

    private Context mContext;

    public ShopCaidanListAdapter(Context mContext, List<ExpandableListModel> mData, int groupLayoutId, int childLayoutId) {
        super(mContext, mData, groupLayoutId, childLayoutId);
        this.mContext = mContext;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, because that single row shows all of the group's
        // items in a grid instead of one row per item.
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = getViewHolder(groupPosition, convertView, parent, getChildLayoutId());
        // Passes the whole child data list of the group, not one element, since convertChild binds
        // the full list into the grid.
        convertChild(viewHolder, getmData().get(groupPosition).getmChildData(), childPosition, isLastChild);
        return viewHolder.getmConvertView();
    }

    @Override
    public <T> void convertGroup(ViewHolder helper, T item, int position, boolean isExpanded) {

        TextView tv = (TextView) helper.getView(R.id.titleTv);

        ExpandableListModel elm = (ExpandableListModel) item;

        tv.setText(elm.getName());

        Drawable drawable;
        // The right-hand icon follows the expanded state, so it is set again on every group bind.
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

        GridView mGridView = (GridView) helper.getView(R.id.mGridView);

        // A new adapter is made on each bind, so a reused child row always shows the current
        // group's list.
        mGridView.setAdapter(new ChildGridViewAdapter(dataList, mContext, R.layout.item_shop_caidan_child_gridview_item));

        mGridView.setOnItemClickListener(new OnGridViewItemClick(dataList));

    }

    class ChildGridViewAdapter extends CommonAdapter<Map<String, Object>> {

        public ChildGridViewAdapter(List<Map<String, Object>> mDatas, Context mContext, int itemLayoutId) {
            super(mDatas, mContext, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, Map<String, Object> item, int position) {

            TextView tv = (TextView) helper.getView(R.id.titleTv);

            // The value under name must be a String or null, or the cast fails.
            tv.setText((String) item.get("name"));

        }

        @Override
        public void convertData(ViewHolder helper, Map<String, Object> model) {

        }
    }

    /**
     * 子项GridView Item点击侦听器
     */
    class OnGridViewItemClick implements AdapterView.OnItemClickListener {

        private List<Map<String, Object>> gData;

        public OnGridViewItemClick(List<Map<String, Object>> gData) {

            // Keeps the list the grid was bound to, so a clicked position indexes the same items
            // the grid shows.
            this.gData = gData;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
}
