/*
 * Shows the category menu in a pinned-header expandable list: each group entry draws a row of
 * top-level categories as a three-column GridView, and a group's child entry, when present, draws
 * the tapped category's subcategories as a four-column grid. Tapping a group cell writes a
 * one-entry child list into that group's ExpandableListModel, clearing the group opened before,
 * and tapping the same cell again clears it. clickGroupPosition and clickChildPosition remember
 * the open cell and drive the highlight in GroupAdapter. After each tap notifyData refreshes the
 * list and calls showAll on the tree view given to setIphoneTreeView.
 */
package com.pelvetec.xyj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.librock.view.lists.RlIphoneTreeView;
import com.app.librock.view.lists.adapter.CommExpandableListAdapter;
import com.app.librock.view.lists.model.ExpandableListModel;
import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.pull.lvs.PullRlIphoneTreeView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.model.ModelClassList;
import com.pelvetec.xyj.main.shop.ProductListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类菜单adapter(二级栏目)
 *
 */
public class TypeTreeMenuAdapter extends CommExpandableListAdapter implements RlIphoneTreeView.RlIphoneTreeHeaderAdapter {

    //点击group的position
    private int clickGroupPosition = -1;
    //点击child的position
    private int clickChildPosition = -1;
    /**
     * Used by getTreeHeaderState and notifyData, so it must be set through setIphoneTreeView
     * before either runs.
     */
    private PullRlIphoneTreeView iphoneTreeView;

    private Context mContext;

    public TypeTreeMenuAdapter(Context mContext, List<ExpandableListModel> groupData, int groupLayoutId, int childLayoutId) {
        super(mContext, groupData, groupLayoutId, childLayoutId);
        this.mContext = mContext;
    }

    @Override
    public <T> void convertGroup(ViewHolder helper, T item, int groupPosition, boolean isExpanded) {
        ExpandableListModel elm = (ExpandableListModel) item;
        setGroupView(helper.getmConvertView(), elm, groupPosition);
    }

    public void setGroupView(View gView, ExpandableListModel elm, int groupPosition){
        GridView view = (GridView)gView;
        view.setNumColumns(3);
        // A new grid adapter and listener are built on every bind, so each carries the group
        // position it was drawn for.
        GroupAdapter gAdapter = new GroupAdapter((List) elm.getmGroupData(), mContext,
                R.layout.item_type_menu_group_item, groupPosition);
        view.setAdapter(gAdapter);
        view.setOnItemClickListener(new GroupItemClick(gAdapter));
    }

    @Override
    public <T> void convertChild(ViewHolder helper, T item, int groupPosition, int childPosition, boolean isLastChild) {
        GridView childGv = (GridView) helper.getmConvertView();
        childGv.setNumColumns(4);
        ExpandableListModel elm = (ExpandableListModel) item;
        // The child entry's model carries the subcategory list in its own child data field.
        ChildAdapter cAdapter = new ChildAdapter(elm.getmChildData(), mContext, R.layout.item_type_menu_child_item);
        childGv.setAdapter(cAdapter);
        childGv.setOnItemClickListener(new ChildItemClick(cAdapter));
    }

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // Returns 2 for the group's last child, 0 for the group itself (childPosition -1) when
        // collapsed, 1 otherwise; with no children childCount - 1 is -1, so a query with
        // childPosition -1 returns 2 before the collapsed check.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !iphoneTreeView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
        ExpandableListModel elm = getmData().get(groupPosition);
        // The pinned header reuses the group grid, filled with that group's categories and click
        // handling.
        setGroupView(header, elm, groupPosition);
    }

    /**
     * Header taps do nothing.
     */
    @Override
    public void onClickHeader(int groupPosition) {

    }

    /**
     * 一级栏目点击事件
     */
    class GroupItemClick implements AdapterView.OnItemClickListener {
        GroupAdapter gAdapter;

        public GroupItemClick(GroupAdapter gAdapter) {
            this.gAdapter = gAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ModelClassList.GroupClassListObj mItemData = gAdapter.getItem(position);
            int gPosition = gAdapter.getgPosition();
            // Opens or moves the subcategory grid when nothing is open, another group was tapped,
            // or another cell was tapped; since both fields are set and reset together, the else
            // branch gets exactly the case of the open cell being tapped again.
            if ((clickGroupPosition != -1 && clickGroupPosition != gPosition)
                    || (clickChildPosition == -1 && clickGroupPosition == -1)
                    || (clickGroupPosition != -1 && clickChildPosition != position)) {
                if(clickGroupPosition != -1){
                    // Only one group carries child data at a time, so the previous group's list is
                    // dropped first.
                    getmData().get(clickGroupPosition).setmChildData(null);
                }
                clickGroupPosition = gPosition;
                clickChildPosition = position;

                // The group's child list gets exactly one model, holding all subcategories of the
                // tapped cell.
                List<ExpandableListModel> elmList = new ArrayList<>();
                List<ModelClassList.ChildClassListObj> cclo = mItemData.getClassList();
                ExpandableListModel elm = new ExpandableListModel();
                elm.setmChildData(cclo);
                elmList.add(elm);
                getmData().get(clickGroupPosition).setmChildData(elmList);
            } else if (clickGroupPosition == gPosition
                    && clickChildPosition == position) {
                // Tapping the open cell again clears its child data and returns to the
                // nothing-selected state.
                getmData().get(clickGroupPosition).setmChildData(null);
                initDataValuePosition();
            }
            // Runs after either branch so highlights and child grids are redrawn.
            notifyData();
        }
    }

    /**
     * 一级栏目适配器
     */
    class GroupAdapter extends CommonAdapter<ModelClassList.GroupClassListObj> {

        /**
         * Position of the expandable-list group this grid draws; GroupItemClick compares it with
         * clickGroupPosition.
         */
        private int gPosition;

        public GroupAdapter(List<ModelClassList.GroupClassListObj> mDatas, Context mContext, int itemLayoutId, int gPosition) {
            super(mDatas, mContext, itemLayoutId);
            this.gPosition = gPosition;
        }

        @Override
        public void convert(ViewHolder helper, ModelClassList.GroupClassListObj mObj, int position) {
            // The open cell is white and the others plain; with nothing selected the check below
            // turns every cell white.
            if(gPosition==clickGroupPosition && position == clickChildPosition){
                helper.getmConvertView().setBackgroundResource(R.drawable.item_type_menu_group_item_white_bg);
            }else{
                helper.getmConvertView().setBackgroundResource(R.drawable.item_type_menu_group_item_bg);
            }
            if (clickChildPosition==-1 && clickGroupPosition == -1){
                helper.getmConvertView().setBackgroundResource(R.drawable.item_type_menu_group_item_white_bg);
            }

            helper.setText(R.id.titleTv, mObj.getName());

            // Subtitle rule: at most the first two subcategory names joined by a comma, e.g. [A,
            // B, C] gives "A,B".
            int classListSize = mObj.getClassList().size();
            String infoStr = "";
            if (classListSize > 0) {
                infoStr += mObj.getClassList().get(0).getName();
            }
            if (classListSize >= 2) {
                infoStr += "," + mObj.getClassList().get(1).getName();
            }
            helper.setText(R.id.infoTv, infoStr);

            ImageView logoIv = (ImageView) helper.getView(R.id.logoIv);
            BaseApplication.imageLoader.displayImage(mObj.getImgUrl(), logoIv, BaseApplication.headOptions);
        }

        public int getgPosition() {
            return gPosition;
        }

        public void setgPosition(int gPosition) {
            this.gPosition = gPosition;
        }
    }

    /**
     * 二级栏目适配器
     */
    class ChildAdapter extends CommonAdapter<ModelClassList.ChildClassListObj> {
        public ChildAdapter(List<ModelClassList.ChildClassListObj> mDatas, Context mContext, int itemLayoutId) {
            super(mDatas, mContext, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, ModelClassList.ChildClassListObj item, int position) {
            helper.setText(R.id.titleTv, item.getName());

            ImageView logoIv = (ImageView) helper.getView(R.id.logoIv);
            BaseApplication.imageLoader.displayImage(item.getImgUrl(), logoIv, BaseApplication.headOptions);
        }
    }

    /**
     * 二级栏目点击事件
     */
    class ChildItemClick implements AdapterView.OnItemClickListener {
        private ChildAdapter cAdapter;

        public ChildItemClick(ChildAdapter cAdapter) {
            this.cAdapter = cAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ModelClassList.ChildClassListObj item = cAdapter.getItem(position);
            // Opens the product list for the tapped subcategory, passing its name and id.
            ProductListActivity.goActivity(mContext, item.getName(), item.getId(), 6);
        }
    }

    /**
     * 更新所有数据
     */
    private void notifyData(){
        notifyDataSetChanged();
        // Passes the tree view to the base class's showAll after the data change.
        showAll(iphoneTreeView);
    }

    /**
     * 初始化点击position
     */
    public void initDataValuePosition(){
        // Both fields return to -1 together, which GroupItemClick relies on to recognise the
        // nothing-selected state.
        clickGroupPosition = -1;
        clickChildPosition = -1;
    }

    public void setIphoneTreeView(PullRlIphoneTreeView iphoneTreeView) {
        this.iphoneTreeView = iphoneTreeView;
    }
}
