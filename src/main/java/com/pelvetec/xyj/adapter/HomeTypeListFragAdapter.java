/*
 * Binds single-layout product rows for a home type list. Each bind sets the image height to 0.4 of
 * the screen width, shows a banner only on position 0 when bannerUrl is non-empty, and for link
 * type 2 shows the price and a collect button. Clicks go through AdapterViewOnClick: when
 * setAdapterViewOnItemClick returns true, a new ItemOnClick is attached and stored as the view's
 * tag. Its onClickItem either posts a collect request for a logged-in user or opens the item
 * through MainTabActivity, and the collect callbacks report the result with a toast.
 */
package com.pelvetec.xyj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.img.ImageViewSize;
import com.app.librock.view.lists.utils.AdapterViewOnClick;
import com.app.librock.view.recycle.BaseRecyclerViewAdapter;
import com.app.librock.view.recycle.MyViewHolder;
import com.pelvetec.share.tool.utils.DetectTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbCollect;
import com.pelvetec.xyj.http.model.ModelCmsadList;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.params.ParamsCollect;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HomeTypeListFragAdapter extends BaseRecyclerViewAdapter<ModelCmsadList.CmsdateListModel> {
    /**
     * Both the empty default and a null passed to setBannerUrl hide the banner.
     */
    private String bannerUrl="";

    public HomeTypeListFragAdapter(Context mContext) {
        super(mContext, R.layout.item_home_type_listview_child);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ModelCmsadList.CmsdateListModel item=getModelObj(position);
        ImageView iv=(ImageView)holder.getView(R.id.imgIv);
        // A width of 0 means the view has not been laid out yet, and only then is the height set;
        // e.g. a screen 1080 px wide gives a height of 432 px.
        if(iv.getWidth()==0) {
            ViewGroup.LayoutParams params = iv.getLayoutParams();
            params.height = (int) (DetectTool.getResolutionX(getmContext()) * 0.4);
            iv.setLayoutParams(params);
        }
        LinearLayout bannerLayout=(LinearLayout)holder.getView(R.id.bannerLayout);
        ImageViewSize bannerIv=(ImageViewSize)holder.getView(R.id.bannerIv);
        // Only position 0 can show the banner, and every other row hides it explicitly because
        // views are recycled.
        if(bannerUrl!=null && !bannerUrl.equals("") && position==0){
            //有bannerURL且位置为0（位置是传递过来的）
            bannerLayout.setVisibility(View.VISIBLE);
            BaseApplication.imageLoader.displayImage(bannerUrl,bannerIv, BaseApplication.advOptions,new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ImageViewSize iv=(ImageViewSize)view;
                    iv.setAutoSize(loadedImage.getWidth(),loadedImage.getHeight());
                }
            });
        }else{
            //没有bannerURL或位置不为0
            bannerLayout.setVisibility(View.GONE);
        }
        BaseApplication.imageLoader.displayImage(item.getImgUrl(),iv, BaseApplication.productListOptions);
        holder.setTextValue(R.id.titleTv,item.getAdFullTitle());
        int adLinkType=item.getAdLinkType();
        // A new ItemOnClick is created and tagged only when the helper returns true for this view,
        // item and position.
        if(AdapterViewOnClick.setAdapterViewOnItemClick(holder.itemView,item,position)) {
            ItemOnClick ioc=new ItemOnClick(item);
            holder.itemView.setOnClickListener(ioc);
            holder.itemView.setTag(ioc);
        }
        LinearLayout productAttrLayout=(LinearLayout)holder.getView(R.id.productAttrLayout);
        if(adLinkType==2){
            ImageButton collectIb=(ImageButton)holder.getView(R.id.collectIb);
            // The collect button gets its own ItemOnClick; onClickItem tells it apart from the row
            // by its view id.
            if(AdapterViewOnClick.setAdapterViewOnItemClick(collectIb,item,position)) {
                ItemOnClick ioc=new ItemOnClick(item);
                collectIb.setOnClickListener(ioc);
                collectIb.setTag(ioc);
            }
            holder.setTextValue(R.id.priceTv,item.getAdPriceStr());
            productAttrLayout.setVisibility(View.VISIBLE);
        }else{
            productAttrLayout.setVisibility(View.GONE);
        }
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    class ItemOnClick extends AdapterViewOnClick<ModelCmsadList.CmsdateListModel> implements HcbCollect.HcbCollectSFL{

        public ItemOnClick(ModelCmsadList.CmsdateListModel dataItem) {
            super(dataItem);
        }

        @Override
        public void onClickItem(View v, ModelCmsadList.CmsdateListModel dataItem) {
            super.onClickItem(v, dataItem);
            if(v.getId()==R.id.collectIb){
                // The collect request is sent only when isLoginGoActivity returns false; when it
                // returns true nothing more happens here.
                if(!LoginActivity.isLoginGoActivity(HomeTypeListFragAdapter.this.getmContext())) {
                    ParamsCollect mParams=new ParamsCollect();
                    mParams.setMidValue(HomeTypeListFragAdapter.this.getmContext());
                    // adLink is parsed with Long.valueOf, so a non-numeric link throws
                    // NumberFormatException.
                    mParams.setpId(Long.valueOf(dataItem.getAdLink()));
                    mParams.setType(1);
                    mParams.setCollectType(1);
                    // This listener is the callback, so the outcome arrives in hcbCollectSFn or
                    // hcbCollectFFn.
                    PostHttpData.postCollect(HomeTypeListFragAdapter.this.getmContext(), this, mParams, null);
                }
            }else {
                MainTabActivity.setItemOnClick(HomeTypeListFragAdapter.this.getmContext(), dataItem);
            }
        }

        @Override
        public void hcbCollectSFn(String getNameStr, Object valueObj, ModelCommState objClass) {
            // The server message is shown when present; a response without a message falls back to
            // the generic collect error text.
            if(objClass!=null && objClass.getData()!=null && !TextUtils.isEmpty(objClass.getData().getMsg())){
                Tshow.showShort(HomeTypeListFragAdapter.this.getmContext(),objClass.getData().getMsg());
            }else{
                Tshow.showShort(HomeTypeListFragAdapter.this.getmContext(),R.string.productDetailCollectError);
            }
        }

        @Override
        public void hcbCollectFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
            // Every failed request shows the same generic collect error text.
            Tshow.showShort(HomeTypeListFragAdapter.this.getmContext(),R.string.productDetailCollectError);
        }
    }

}
