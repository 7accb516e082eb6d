/*
 * Binds each order-comment row. Product thumbnail, name, price, count and property come from the
 * item, and the review text and rating come from its optional comment map. Tapping the product
 * block opens the product detail screen through the inner OnClickProduct listener, which carries
 * the product id and row position handed to it at bind time.
 */
package com.pelvetec.xyj.adapter.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.app.librock.view.lists.utils.AdapterViewOnClick;
import com.app.librock.view.recycle.BaseRecyclerViewAdapter;
import com.app.librock.view.recycle.MyViewHolder;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.model.order.ModelCommentList;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderCommentListAdapter extends BaseRecyclerViewAdapter<ModelCommentList.CommentListObj> {

    public OrderCommentListAdapter(Context mContext) {
        super(mContext, R.layout.item_order_comment_list);
    }

    @Override
    public void onBindValue(MyViewHolder helper, int position) {
        ModelCommentList.CommentListObj item = getModelObj(position);

        View productLayout = helper.getView(R.id.productLayout);
        // A new OnClickProduct is built and attached only when setAdapterViewOnItemClick returns
        // true for this view, product id and position; otherwise this bind attaches no listener.
        if (AdapterViewOnClick.setAdapterViewOnItemClick(productLayout, item.getpId(), position)) {
            OnClickProduct oic = new OnClickProduct(item.getpId(), position);
            initClickListener(productLayout, oic);
        }

        ImageView imgIv = helper.getView(R.id.imgIv);
        BaseApplication.imageLoader.displayImage(item.getImgUrl(), imgIv, BaseApplication.productListOptions);
        helper.setTextValue(R.id.nameTv, item.getpName());
        helper.setTextValue(R.id.priceTv, item.getpPriceStr());
        helper.setTextValue(R.id.countTv, "" + item.getpCount());
        helper.setTextValue(R.id.propertyTv, item.getProperty());

        // The divider is hidden on every row, whatever the item holds.
        helper.setVisibilityGone(R.id.lineView);

        ModelCommentList.CommentMapObj mapObj = item.getCommentMap();
        // With no comment map, contentTv and the rating bar are cleared during this bind.
        if (mapObj != null) {
            helper.setTextValue(R.id.contentTv, mapObj.getContents());
            RatingBar gradeRatingBar = helper.getView(R.id.gradeRatingBar);
            // The comment level is passed as raw progress, so its scale must match the rating
            // bar's progress range in the row layout.
            gradeRatingBar.setProgress(mapObj.getPelevel());

            List<ImageView> imgList = new ArrayList<>();
            imgList.add((ImageView) helper.getView(R.id.img1));
            imgList.add((ImageView) helper.getView(R.id.img2));
            imgList.add((ImageView) helper.getView(R.id.img3));
        } else {
            // Clearing matters because view holders are reused, so a row without a comment would
            // otherwise keep the previous row's review text and rating.
            helper.setTextValue(R.id.contentTv, "");
            ((RatingBar) helper.getView(R.id.gradeRatingBar)).setProgress(0);
        }
    }

    /**
     * Click listener bound to one product id and one row position; the id reaches onClickItem as a
     * boxed Long.
     */
    class OnClickProduct extends AdapterViewOnClick<Long> {

        public OnClickProduct(long pId, int position) {
            super(pId, position);
        }

        @Override
        public void onClickItem(View v, Long pId) {
            // The base handler runs first, then the detail screen opens for the product id this
            // listener was built with.
            super.onClickItem(v, pId);
            ProductDetailActivity.goActivity(getmContext(), pId);
        }

    }
}
