/*
 * Binds a multi-type home RecyclerView whose view type is the layout id stored in each
 * DataHomeList item. onBindValue dispatches by that id: carousel rows build a ViewPager with dots
 * and start its timer, recommend rows fill a grid through one shared adapter and click listener,
 * and activity rows set a title with an icon picked by typeStr plus an auto-sized image. The
 * carousel is built only while pageDotsListener is null, and setPageDotsListener(null) stops its
 * timer and clears it so that the next bind rebuilds it. Row taps, except at layout positions 0
 * and 1, reach onClickItem, which hands the row's model to MainTabActivity.setItemOnClick.
 */
package com.pelvetec.xyj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.librock.util.SetViewUtils;
import com.app.librock.view.img.ImageViewSize;
import com.app.librock.view.lists.DecoratorViewPager;
import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.recycle.BaseRecyclerViewAdapter;
import com.app.librock.view.recycle.MyViewHolder;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.data.DataHomeList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCmsadList;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.view.listener.ViewPageDotsListener;
import com.pelvetec.xyj.view.utils.ViewPageDataHandler;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class HomeRecycleViewAdapter extends BaseRecyclerViewAdapter<DataHomeList> implements BaseRecyclerViewAdapter.OnClickRecyclerItemListener<DataHomeList>{
    /**
     * Also marks whether the carousel has been built: non-null means advDataHandler skips setup.
     */
    private ViewPageDotsListener pageDotsListener=null;

    private Context mContext;
    private CommonAdapter mRecommendAdapter=null;//推荐里面用到的
    private RecommendOnItemClickListener mRecommendListener=null;//推荐里面用到的
    public HomeRecycleViewAdapter(Context mContext,boolean isOnly) {
        super(mContext,isOnly);
        this.mContext=mContext;
        // The adapter is its own row click listener, so taps wired in onBindValue end in
        // onClickItem below.
        setOnClickItemListener(this);
    }

    @Override
    public void onBindValue(MyViewHolder holder, int position) {
        // View types are layout resource ids, so they compare directly with R.layout values; a
        // layout matching none of the three gets no data binding but can still get the row click.
        int layoutType=getItemViewType(position);
        DataHomeList mDatas=getModelObj(position);
        List<ModelCmsadList.CmsdateListModel> cmsdateList=mDatas.getCmsdateList();
        if(layoutType==R.layout.item_home_adv){
            advDataHandler(cmsdateList,holder);
        }else if(layoutType==R.layout.item_home_recommend){
            recommendData(cmsdateList,holder);
        }else if(layoutType==R.layout.item_home_activity_list){
            activityData(mDatas.getModel(),holder,mDatas.getTypeStr());
        }
        int pos=holder.getLayoutPosition();
        // Rows at layout positions 0 and 1 get no row click; e.g. an activity row at position 2 is
        // wired to onClickItem.
        if(pos!=0 && pos!=1) {
            initClickItemListener(holder.getRootView(), mDatas, position);
        }
    }


    @Override
    public void onClickItem(View v, DataHomeList dataItem, int position) {
        MainTabActivity.setItemOnClick(mContext,dataItem.getModel());
    }

    // 根据不同的位置 返回不同布局layout对应的int值
    @Override
    public int getItemViewType(int position) {
        // The view type is the layout id carried by the item, e.g. R.layout.item_home_adv for the
        // carousel row.
        return getModelObj(position).getLayoutType();
    }

    // 轮播处理
    private void advDataHandler(List<ModelCmsadList.CmsdateListModel> cmsdateList,MyViewHolder holder){
        // Nothing happens for a null list. While a listener exists, later binds leave the built
        // pager and its timer as they are, even if the list changed.
        if(cmsdateList!=null && pageDotsListener==null) {
            int len=cmsdateList.size();
            DecoratorViewPager viewPagerTopShow=(DecoratorViewPager)holder.getView(R.id.viewPagerTopShow);
            viewPagerTopShow.setVisibility(View.VISIBLE);
            ComParamsSet.setHomeAdvHeight(mContext, viewPagerTopShow);
            //增加点布局处理
            LinearLayout pointLinear=(LinearLayout)holder.getView(R.id.frag_main_dot_border);
            ViewPageDataHandler vpDataHandler=new ViewPageDataHandler(mContext,pointLinear);
            // The same count drives pages and dots, e.g. 3 ads give 3 pages and 3 dots.
            List<View> imageViews = vpDataHandler.getImgList(cmsdateList, len);
            List<ImageView> dots = vpDataHandler.getDots(len);
            viewPagerTopShow.setAdapter(new ViewPageAdapter(imageViews));
            pageDotsListener=new ViewPageDotsListener(dots,viewPagerTopShow,null,null);
            viewPagerTopShow.setOnPageChangeListener(pageDotsListener);
            // The timer keeps running until setPageDotsListener(null) calls timeStop.
            pageDotsListener.timeStart();
        }
    }

    public ViewPageDotsListener getPageDotsListener() {
        return pageDotsListener;
    }

    public void setPageDotsListener(ViewPageDotsListener pageDotsListener) {
        // Only clearing stops the running timer; passing a new non-null listener replaces the
        // reference without calling timeStop on the old one.
        if(pageDotsListener==null && this.pageDotsListener!=null){
            this.pageDotsListener.timeStop();
        }
        this.pageDotsListener = pageDotsListener;
    }

    // 推荐里面的数据处理
    private void recommendData(List<ModelCmsadList.CmsdateListModel> cmsdateList,MyViewHolder holder){
        if(cmsdateList!=null) {
            GridView gView = (GridView)holder.itemView;
            // One RecommendAdapter and one listener are shared by every recommend row and are
            // created on the first bind that has data.
            if(mRecommendAdapter==null) {
                mRecommendAdapter = new RecommendAdapter(cmsdateList, mContext, R.layout.item_home_recommend_img);
                mRecommendListener = new RecommendOnItemClickListener(cmsdateList);
            }
            // The shared adapter and listener get this row's list on every bind, so the grid and
            // its click positions follow the row just bound.
            mRecommendAdapter.setmDatas(cmsdateList);
            mRecommendListener.setDataItem(cmsdateList);
            gView.setAdapter(mRecommendAdapter);
            gView.setOnItemClickListener(mRecommendListener);
            mRecommendAdapter.notifyDataSetChanged();
        }
    }


    // 活动里面的数据处理
    private void activityData(ModelCmsadList.CmsdateListModel model,MyViewHolder holder,String typeStr){
        TextView title=(TextView)holder.getView(R.id.title);
        title.setText(model.getAdFullTitle());
        Drawable leftDrawable=null;
        // typeStr must not be null here; values other than the two listed leave the drawable null,
        // so the title shows no icon.
        if(typeStr.equals("mobile_index2")){
            leftDrawable= SetViewUtils.getDrawableIcon(mContext,R.mipmap.icon_home_good_activity);
        }else if(typeStr.equals("mobile_index3")){
            leftDrawable=SetViewUtils.getDrawableIcon(mContext,R.mipmap.icon_home_data_good);
        }
        title.setCompoundDrawables(leftDrawable,null,null,null);
        ImageViewSize imageView=(ImageViewSize)holder.getView(R.id.item_activity_list_img);
        String uri=model.getImgUrl();
        BaseApplication.imageLoader.displayImage(uri,imageView, BaseApplication.advOptions,new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ImageViewSize iv=(ImageViewSize)view;
                iv.setAutoSize(loadedImage.getWidth(),loadedImage.getHeight());
            }
        });
    }

    class RecommendAdapter extends CommonAdapter<ModelCmsadList.CmsdateListModel>{
        public RecommendAdapter(List<ModelCmsadList.CmsdateListModel> mDatas, Context mContext, int itemLayoutId) {
            super(mDatas, mContext, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, ModelCmsadList.CmsdateListModel item, int position) {
            ImageView iv=(ImageView)helper.getmConvertView();
            BaseApplication.imageLoader.displayImage(item.getImgUrl(),iv, BaseApplication.advOptions);
            ComParamsSet.setRecommendHeight(mContext, iv);
        }
    }
    class RecommendOnItemClickListener implements AdapterView.OnItemClickListener{
        List<ModelCmsadList.CmsdateListModel> dataItem=null;

        public RecommendOnItemClickListener(List<ModelCmsadList.CmsdateListModel> dataItem) {
            this.dataItem = dataItem;
        }

        public void setDataItem(List<ModelCmsadList.CmsdateListModel> dataItem) {
            this.dataItem = dataItem;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks are ignored when the list is empty per ModelBase.isListEmpty.
            if(!ModelBase.isListEmpty(dataItem)) {
                MainTabActivity.setItemOnClick(mContext,dataItem.get(position));
            }
        }
    }

}
