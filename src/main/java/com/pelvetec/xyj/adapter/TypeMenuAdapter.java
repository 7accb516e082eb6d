/*
 * Shows a category menu in a RecyclerView whose rows are GridViews. Group rows lay out top-level
 * categories in three columns, and at most one child row, four columns of subcategories, sits
 * directly below the group row whose cell was tapped. Each row's view type is the layout resource
 * id stored in its DataTypeMenuList, so onCreateViewHolder and onBindViewHolder choose the grid by
 * that id. Tapping a group cell inserts, swaps, moves or removes the child row in the data list
 * through shared fields that remember which row and cell are open. Tapping a child cell opens
 * ProductListActivity for that subcategory.
 */
package com.pelvetec.xyj.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.recycle.BaseRecyclerViewAdapter;
import com.app.librock.view.recycle.MyViewHolder;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.data.DataTypeMenuList;
import com.pelvetec.xyj.http.model.ModelClassList;
import com.pelvetec.xyj.main.shop.ProductListActivity;

import java.util.List;

/**
 * 思路：添加不同类型的item，recycleview在添加item时，是按照位置进行添加的，
 * * 添加的数据集合中的position一定要和添加在recycleview里的位置是一样的
 *
 * 分类菜单adapter
 */
public class TypeMenuAdapter extends BaseRecyclerViewAdapter<DataTypeMenuList>{
    //是否显示child
    private boolean isShowChild = false;
    //当前点击的child的position
    private int itemChildPosition = -1, itemGroupPosition = -1;
    //当前显示child的group的position
    private int showChildPosition = -1;
    /**
     * Needed by notifyItemVisibleChanged after a child row is inserted or removed, so setmList
     * must be called before the first group tap; its layout manager has to be a
     * LinearLayoutManager.
     */
    private RecyclerView mList;

    public TypeMenuAdapter(Context mContext, boolean isOnly) {
        super(mContext, isOnly);
    }

    public void setmList(RecyclerView mList) {
        this.mList = mList;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so RecyclerView keeps group and child holders
        // apart when recycling.
        DataTypeMenuList mIsSelect = getModelObj(position);
        return mIsSelect.getLayoutType();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup mGroup, int layoutType) {
        // The inflated layout's root must be a GridView or this cast fails; the grid starts with
        // an empty adapter whose list is filled in onBindViewHolder, so one adapter and one
        // listener serve every item later bound to this holder.
        GridView convertView = (GridView) LayoutInflater.from(getmContext()).inflate(layoutType, mGroup, false);
        if(layoutType == R.layout.item_type_menu_group){
            convertView.setNumColumns(3);
            GroupAdapter gAdapter = new GroupAdapter(null, getmContext(), R.layout.item_type_menu_group_item);
            convertView.setAdapter(gAdapter);
            // The listener keeps this grid's adapter so a tap can read the row position stored in
            // it.
            convertView.setOnItemClickListener(new GroupItemClick(gAdapter));
        }else if(layoutType == R.layout.item_type_menu_child){
            convertView.setNumColumns(4);
            ChildAdapter cAdapter = new ChildAdapter(null, getmContext(), R.layout.item_type_menu_child_item);
            convertView.setAdapter(cAdapter);
            convertView.setOnItemClickListener(new ChildItemClick(cAdapter));
        }
        MyViewHolder myViewHolder = new MyViewHolder(convertView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Recomputed from the data so the branch matches the holder created for this type.
        int layoutType = getItemViewType(position);
        if(layoutType == R.layout.item_type_menu_group){
            int nowPosition = position;
            groupDataHandler(holder, nowPosition);
        }else if(layoutType == R.layout.item_type_menu_child){
            childDataHandler(holder, position);
        }
    }

    /**
     * 一级分类显示数据处理
     *
     * @param holder
     * @param position
     */
    private void groupDataHandler(MyViewHolder holder, int position){
        GridView groupGv = (GridView) holder.itemView;
        GroupAdapter gAdapter = (GroupAdapter) groupGv.getAdapter();
        // Stores the row's current adapter position in the grid adapter; GroupItemClick reads it
        // back to decide where the child row goes, so it must be refreshed on each bind after rows
        // shift.
        gAdapter.setgPosition(position);
        gAdapter.setmDatas(getmDatas().get(position).getGroupList());
        // Rebinds every cell, which also refreshes the highlight backgrounds chosen in
        // GroupAdapter.convert.
        gAdapter.notifyDataSetChanged();
    }

    /**
     * 二级分类显示数据处理
     *
     * @param holder
     * @param position
     */
    private void childDataHandler(final MyViewHolder holder, int position){
        GridView childGv = (GridView) holder.itemView;
        ChildAdapter cAdapter = (ChildAdapter) childGv.getAdapter();
        cAdapter.setmDatas(getmDatas().get(position).getChildList());
        cAdapter.notifyDataSetChanged();
    }

    /**
     * 增加数据
     *
     * @param gPosition
     * @param cPosition
     */
    private void addDataItem(int gPosition, int cPosition, List<ModelClassList.ChildClassListObj> cDatas){
        // The new row goes right after the tapped group row and records which row and cell own it:
        // tapping cell 1 in the group row at position 2 puts the child row at 3 and sets
        // itemGroupPosition 2, itemChildPosition 1.
        DataTypeMenuList dtml = new DataTypeMenuList();
        dtml.setLayoutType(R.layout.item_type_menu_child);
        dtml.setChildList(cDatas);
        showChildPosition = gPosition+1;
        itemChildPosition = cPosition;
        itemGroupPosition = gPosition;
        // The list insert and the notice use the same index, keeping the data list and the
        // RecyclerView in step.
        getmDatas().add(showChildPosition, dtml);
        notifyItemInserted(showChildPosition);
        isShowChild = true;
        // Rows below the insert shift down by one, so the visible rows are rebound to refresh each
        // group grid's stored position and highlight.
        notifyItemVisibleChanged(mList);
    }

    /**
     * 初始化状态
     */
    private void initDataValue(){
        // Returns to the closed state; -1 matches no real row or cell.
        showChildPosition = -1;
        itemChildPosition = -1;
        itemGroupPosition = -1;
        isShowChild = false;
    }

    /**
     * 收回一个items
     */
    private void closeDataItem(){
        // Only removes the row: showChildPosition must still point at the open child row, and
        // callers reset or replace the tracking fields afterwards.
        getmDatas().remove(showChildPosition);
        notifyItemRemoved(showChildPosition);
    }

    /**
     * 重新设置所有显示的items
     * @param rv
     */
    public void notifyItemVisibleChanged(RecyclerView rv) {
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // The count is inclusive, last minus first plus one: with rows 2 to 6 visible, 5 items
        // starting at position 2 are rebound.
        notifyItemRangeChanged(lm.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition() - lm.findFirstVisibleItemPosition() + 1);
    }

    /**
     * 一级栏目点击事件
     */
    class GroupItemClick implements AdapterView.OnItemClickListener {
        GroupAdapter gAdapter;

        public GroupItemClick(GroupAdapter gAdapter){
            this.gAdapter = gAdapter;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // gPosition is the RecyclerView row of the tapped grid; position is the cell inside
            // that grid.
            ModelClassList.GroupClassListObj mItemData = gAdapter.getItem(position);
            int gPosition = gAdapter.getgPosition();
            int cPosition = position;
            List<ModelClassList.ChildClassListObj> cDatas = mItemData.getClassList();
            if (isShowChild) {
                // Four outcomes: the open cell closes the child row, another cell in the same row
                // swaps its list in place, a cell in another row moves the child row, and with
                // nothing open a row opens only if the cell has subcategories.
                if (gPosition == itemGroupPosition && cPosition == itemChildPosition) {
                    //如果点击的是当前显示栏目，收回显示
                    closeDataItem();
                    initDataValue();
                    notifyItemVisibleChanged(mList);
                } else if (gPosition == itemGroupPosition && cPosition != itemChildPosition) {
                    //如果点击的是当前显示栏目同级的别的栏目
                    DataTypeMenuList lastDataTypeMenuList = getmDatas().get(showChildPosition);
                    lastDataTypeMenuList.setChildList(cDatas);
                    itemChildPosition = cPosition;
                    // Rebinds the group row above, the child row and the row after it; with the
                    // child row at 3 that is rows 2 to 4, so the old and new selected cells change
                    // background.
                    notifyItemRangeChanged(showChildPosition-1, 3);
                }else{
                    closeDataItem();
                    // Removing the child row shifts every later row up by one: with the child row
                    // at 3 and a cell tapped in the group row at 5, that row is at 4 after
                    // removal, so the new child row goes to 5.
                    if(showChildPosition < gPosition){
                        gPosition = gPosition -1;
                    }
                    initDataValue();
                    addDataItem(gPosition, cPosition, cDatas);
                }
            } else {
                // Categories without subcategories open no row.
                if (cDatas != null && !cDatas.isEmpty()) {
                    addDataItem(gPosition, cPosition, cDatas);
                }
            }
        }
    }

    class GroupAdapter extends CommonAdapter<ModelClassList.GroupClassListObj>{
        /**
         * Adapter position of the RecyclerView row this grid is bound to, set in groupDataHandler.
         */
        private int gPosition;

        public GroupAdapter(List<ModelClassList.GroupClassListObj> mDatas, Context mContext, int itemLayoutId) {
            super(mDatas, mContext, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, ModelClassList.GroupClassListObj mObj, int position) {
            // While a child row is open every cell gets the plain background except the open cell,
            // which is white; with nothing open all cells are white.
            if(isShowChild){
                helper.getmConvertView().setBackgroundResource(R.drawable.item_type_menu_group_item_bg);
                if(gPosition==itemGroupPosition && position == itemChildPosition){
                    helper.getmConvertView().setBackgroundResource(R.drawable.item_type_menu_group_item_white_bg);
                }
            }else{
                helper.getmConvertView().setBackgroundResource(R.drawable.item_type_menu_group_item_white_bg);
            }

            helper.setText(R.id.titleTv, mObj.getName());

            // The subtitle holds at most the first two subcategory names: [A, B, C] gives "A,B",
            // [A] gives "A", an empty list gives an empty string; getClassList must not return
            // null here.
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
            // The image address is the main_url string resource followed by a path containing the
            // category id.
            String imgUrl = logoIv.getContext().getString(R.string.main_url) + "/27/cimg/" + mObj.getId() + "/c1_200_200.png";
            BaseApplication.imageLoader.displayImage(imgUrl, logoIv, BaseApplication.productListOptions);
        }

        public int getgPosition() {
            return gPosition;
        }

        public void setgPosition(int gPosition) {
            this.gPosition = gPosition;
        }
    }

    class ChildAdapter extends CommonAdapter<ModelClassList.ChildClassListObj>{
        public ChildAdapter(List<ModelClassList.ChildClassListObj> mDatas, Context mContext, int itemLayoutId) {
            super(mDatas, mContext, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, ModelClassList.ChildClassListObj item, int position) {
            helper.setText(R.id.titleTv, item.getName());
            ImageView logoIv = (ImageView) helper.getView(R.id.logoIv);
            // Same address pattern as the group cells, keyed by the subcategory id.
            String imgUrl = logoIv.getContext().getString(R.string.main_url) + "/27/cimg/" + item.getId() + "/c1_200_200.png";
            BaseApplication.imageLoader.displayImage(imgUrl, logoIv, BaseApplication.productListOptions);
        }
    }

    class ChildItemClick implements AdapterView.OnItemClickListener {
        private ChildAdapter cAdapter;

        public ChildItemClick(ChildAdapter cAdapter){
            this.cAdapter = cAdapter;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ModelClassList.ChildClassListObj item = cAdapter.getItem(position);
            // Opens the product list for the tapped subcategory, passing its name and id.
            ProductListActivity.goActivity(getmContext(), item.getName(), item.getId(), 6);
        }
    }
}
