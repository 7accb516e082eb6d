/*
 * Feeds an expandable home feature list where each group is an ad image and the group's child
 * data, if any, is drawn as a single two-column grid row. Group rows load the image whose URI is
 * the model's name and hand the bitmap size to the ImageViewSize once loaded. Child grids keep
 * their ChildAdapter and ItemOnClick across rebinds and only swap the list they hold.
 * notifyDataSetChanged also runs showAll on the tree view given to setIphoneTreeView. Grid clicks
 * go to MainTabActivity.setItemOnClick, and gotoShop opens ShopActivity with the group's adDesc
 * parsed as the shop id.
 */
package com.pelvetec.xyj.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.librock.util.GetValueUtil;
import com.app.librock.view.img.ImageViewSize;
import com.app.librock.view.lists.RlIphoneTreeView;
import com.app.librock.view.lists.adapter.CommExpandableListAdapter;
import com.app.librock.view.lists.model.ExpandableListModel;
import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.pull.lvs.PullRlIphoneTreeView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.model.ModelCmsadList;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class HomeFeatureFragAdapter extends CommExpandableListAdapter implements RlIphoneTreeView.RlIphoneTreeHeaderAdapter{
    /**
     * Number of columns in each child grid row.
     */
    public static final int VIEW_COUNT=2;
    private PullRlIphoneTreeView iphoneTreeView;
    private Activity mActivity;

    public HomeFeatureFragAdapter(Context mContext, List<ExpandableListModel> mData, int groupLayoutId, int childLayoutId) {
        super(mContext, mData, groupLayoutId, childLayoutId);
        // The context is cast to Activity, so the adapter must be built with an Activity; that
        // activity is later used for navigation and for sizing product images.
        mActivity=(Activity)mContext;
    }


    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // Returns 0 for every position, and the two header callbacks below do nothing.
        return 0;
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {}

    @Override
    public void onClickHeader(int groupPosition) {}

    @Override
    public <T> void convertGroup(ViewHolder helper, T item, int position, boolean isExpanded) {
        ExpandableListModel elm=(ExpandableListModel)item;
        ImageViewSize iv=(ImageViewSize)helper.getView(R.id.imgIV);
        // The group's name, converted with String.valueOf, is used as the image URI.
        BaseApplication.imageLoader.displayImage(String.valueOf(elm.getName()),iv, BaseApplication.advOptions,new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ImageViewSize iv=(ImageViewSize)view;
                iv.setAutoSize(loadedImage.getWidth(),loadedImage.getHeight());
            }
        });
        // Group data must be a CmsdateListModel. Link type 4 hides otherView and any other type
        // shows it; both branches are set because rows are recycled.
        ModelCmsadList.CmsdateListModel sObj=(ModelCmsadList.CmsdateListModel)elm.getmGroupData();
        if(sObj.getAdLinkType()==4){
            helper.setVisibilityGone(R.id.otherView);
        }else {
            helper.setVisibilityVisible(R.id.otherView);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 or 1, never more: the whole child list becomes one grid row, so e.g. 6
        // children give one child row holding 6 cells laid out in 3 rows of 2.
        return (getmData().get(groupPosition).getmChildData()==null || getmData().get(groupPosition).getmChildData().isEmpty())?0:1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=getViewHolder(groupPosition, convertView, parent, getChildLayoutId());
        // Passes the entire child list rather than a single child, matching the single child row
        // counted above; childPosition can only be 0.
        convertChild(viewHolder, getmData().get(groupPosition).getmChildData(), groupPosition, childPosition, isLastChild);
        return  viewHolder.getmConvertView();
    }

    @Override
    public <T> void convertChild(ViewHolder helper, T item, int groupPosition, int childPosition, boolean isLastChild) {
        GridView childGv=(GridView)helper.getmConvertView();
        ChildAdapter cAdapter;
        // A recycled grid keeps its adapter, so columns and adapter are set only on the first bind
        // of that view, and later binds reuse the existing ChildAdapter.
        if(childGv.getAdapter()==null) {
            childGv.setNumColumns(VIEW_COUNT);
            // Created with no data; the list is supplied on the next step.
            cAdapter=new ChildAdapter(null, mActivity);
            childGv.setAdapter(cAdapter);
        }else{
            cAdapter=(ChildAdapter)childGv.getAdapter();
        }
        cAdapter.setmDatas((List<ModelCmsadList.CmsdateListModel>)item);
        // Same reuse as the adapter: a recycled grid's listener gets the current group's list so
        // that a click position maps to the items now shown.
        if(childGv.getOnItemClickListener()==null) {
            childGv.setOnItemClickListener(new ItemOnClick((List<ModelCmsadList.CmsdateListModel>) item));
        }else {
            ItemOnClick ioc= (ItemOnClick)childGv.getOnItemClickListener();
            ioc.setDataItem((List<ModelCmsadList.CmsdateListModel>) item);
        }
        // Runs after both the adapter data and the listener data are replaced, so the redraw and
        // the click mapping agree.
        cAdapter.notifyDataSetChanged();
    }

    public void setIphoneTreeView(PullRlIphoneTreeView iphoneTreeView) {
        this.iphoneTreeView = iphoneTreeView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every notify also calls showAll on the tree view stored by setIphoneTreeView.
        showAll(iphoneTreeView);
    }

    public void gotoShop(int position,boolean isHomeFeature){
        // position is a group index; the group's adDesc string is converted to a long by
        // GetValueUtil and used as the shop id.
        long id= GetValueUtil.getObjStrToLongValue(((ModelCmsadList.CmsdateListModel) getmData().get(position).getmGroupData()).getAdDesc());
        ShopActivity.goActivity(mActivity,id);
    }

    class ItemOnClick implements AdapterView.OnItemClickListener{
        private List<ModelCmsadList.CmsdateListModel> dataItem;
        public ItemOnClick(List<ModelCmsadList.CmsdateListModel> dataItem) {
            this.dataItem = dataItem;
        }

        public void setDataItem(List<ModelCmsadList.CmsdateListModel> dataItem) {
            this.dataItem = dataItem;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the list last set through setDataItem, which is the same list the
            // ChildAdapter shows.
            MainTabActivity.setItemOnClick(mActivity,dataItem.get(position));
        }
    }

    class ChildAdapter extends CommonAdapter<ModelCmsadList.CmsdateListModel>{
        public ChildAdapter(List<ModelCmsadList.CmsdateListModel> mDatas, Context mContext) {
            super(mDatas, mContext, R.layout.item_home_feature_product_child);
        }

        @Override
        public void convert(ViewHolder helper, ModelCmsadList.CmsdateListModel item, int position) {
            // 屏幕大小来设置 适配器里面ImageView的高度
            ImageView iv=(ImageView)helper.getView(R.id.imageIv);
            // Sets the image height from the activity through ComParamsSet before the image is
            // loaded.
            ComParamsSet.setProductHeight(mActivity, iv);
            BaseApplication.imageLoader.displayImage(item.getImgUrl(),iv, BaseApplication.productListOptions);

            helper.setText(R.id.titleTv,item.getAdFullTitle());

            int adLinkType=item.getAdLinkType();
            LinearLayout productAttrLayout=(LinearLayout)helper.getView(R.id.productAttrLayout);

            // Only link type 2 fills the price and shows the attribute layout; every other type
            // hides it, which also resets a recycled cell.
            if(adLinkType==2){
                helper.setText(R.id.priceTv,item.getAdPriceStr());
                productAttrLayout.setVisibility(View.VISIBLE);
            }else{
                productAttrLayout.setVisibility(View.GONE);
            }

        }

    }

}
