/*
 * Lists the products the user has collected in a RecyclerView. Tapping a row opens the product
 * detail screen, and either of two buttons sends a request to remove the collect record. The
 * one-argument constructor registers this adapter both as its own row click listener and, through
 * mHcbCollectSFL, as the callback for that request. OnClickDel builds the request from the row's
 * product id and collect id. When it succeeds, hcbCollectSFn removes the matching row, and every
 * reply ends with a toast.
 */
package com.pelvetec.xyj.adapter.usercent;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.lists.utils.AdapterViewOnClick;
import com.app.librock.view.recycle.BaseRecyclerViewAdapter;
import com.app.librock.view.recycle.MyViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbCollect;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCollectListProduct;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.params.ParamsCollect;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;

public class UserCentCollectListProductAdapter extends BaseRecyclerViewAdapter<ModelCollectListProduct.CollectListProductObj> implements BaseRecyclerViewAdapter.OnClickRecyclerItemListener<ModelCollectListProduct.CollectListProductObj>,HcbCollect.HcbCollectSFL{
    /**
     * Set to this adapter by the one-argument constructor and passed to postCollect as the reply
     * callback.
     */
    private HcbCollect.HcbCollectSFL mHcbCollectSFL;

    public UserCentCollectListProductAdapter(Context mContext, int layoutId) {
        super(mContext, layoutId);
    }
    public UserCentCollectListProductAdapter(Context mContext) {
        this(mContext, R.layout.item_user_cent_collect_list_product);
        mHcbCollectSFL=this;
        setOnClickItemListener(this);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos) {
        // The position is read from the holder's layout position, not from the pos argument.
        int position= holder.getLayoutPosition();
        // Swiping is switched off when the row root is a SwipeLayout; other roots are left as they
        // are.
        if(holder.getRootView() instanceof SwipeLayout)
            ((SwipeLayout)holder.getRootView()).setSwipeEnabled(false);
        ModelCollectListProduct.CollectListProductObj mObj= getModelObj(position);
        ImageView imgTv= (ImageView) holder.getView(R.id.imgTv);
        // The image is loaded through the app-wide loader with the product list display options.
        BaseApplication.imageLoader.displayImage(mObj.getImgUrl(),imgTv,BaseApplication.productListOptions);
        holder.setTextValue(R.id.titleTv,mObj.getpName());
        holder.setTextValue(R.id.priceTv,mObj.getpPriceStr());
        //删除
        Button delBtn= (Button) holder.getView(R.id.delBtn);
        OnClickDel oic= null;
        // Both buttons get an OnClickDel that sends the same request, so either one removes the
        // collect record.
        if(AdapterViewOnClick.setAdapterViewOnItemClick(delBtn,mObj,position)) {
            oic = new OnClickDel(mObj, position);
            initClickListener(delBtn, oic);
        }
        Button delCollectBtn= (Button) holder.getView(R.id.delCollectBtn);
        if(AdapterViewOnClick.setAdapterViewOnItemClick(delCollectBtn, mObj, position)) {
            oic = new OnClickDel(mObj, position);
            initClickListener(delCollectBtn, oic);
        }
        // A click on the row's root view reaches onClickItem below, which this adapter registered
        // as the item listener.
        initClickItemListener(holder.getRootView(), mObj, position);
    }
    @Override
    public void onClickItem(View v, ModelCollectListProduct.CollectListProductObj dataItem, int position) {
        // Opens the detail screen by the product id, not by the collect record id.
        ProductDetailActivity.goActivity(getmContext(), dataItem.getpId());
    }
    class OnClickDel extends  AdapterViewOnClick<ModelCollectListProduct.CollectListProductObj>
    {
        public OnClickDel(ModelCollectListProduct.CollectListProductObj dataItem, int position) {
            super(dataItem, position);
        }
        @Override
        public void onClickItem(View v, ModelCollectListProduct.CollectListProductObj dataItem) {
            super.onClickItem(v, dataItem);
            ParamsCollect mParams= new ParamsCollect();
            mParams.setMidValue(getmContext());
            // Sends type 1 with collectType 2; the shop adapter sends type 2 with the same
            // collectType.
            mParams.setType(1);
            mParams.setCollectType(2);
            mParams.setpId(dataItem.getpId());
            mParams.setCollectId(dataItem.getId());
            // The key is the collect id as text. On success the row with that id is looked up
            // and removed.
            PostHttpData.postCollect(getmContext(), mHcbCollectSFL, mParams, "" + dataItem.getId());
        }
    }

    @Override
    public void hcbCollectSFn(String getNameStr, Object valueObj, ModelCommState objClass) {
        if (ModelBase.isSuccessModel(objClass)) {
            String idStr= String.valueOf(valueObj);
            // Rows are matched by id text rather than by position, so the right row goes even if
            // rows moved while the request was pending; only the first match is removed.
            for (int i = 0; i < getItemCount(); i++) {
                if (("" + getModelObj(i).getId()).equals(idStr)) {
                    removeItem(i);
                    break;
                }
            }
        }
        // The server's message is shown after both success and failure replies; on failure the
        // list is unchanged.
        Tshow.showShort(getmContext(), objClass.getMsgStr(getmContext()));
    }

    @Override
    public void hcbCollectFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        // On a request failure the raw response text is shown and no row is removed.
        Tshow.showShort(getmContext(), responseString);
    }
}
