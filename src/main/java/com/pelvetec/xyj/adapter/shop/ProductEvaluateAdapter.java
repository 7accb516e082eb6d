/*
 * Binds one product review row: reviewer nickname, review time, review text, reviewer avatar and a
 * rating bar set from the review level. Items come from the base recycler adapter by position.
 */
package com.pelvetec.xyj.adapter.shop;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.app.librock.view.recycle.BaseRecyclerViewAdapter;
import com.app.librock.view.recycle.MyViewHolder;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.model.shop.ModelProductEvaluateList;

public class ProductEvaluateAdapter extends BaseRecyclerViewAdapter<ModelProductEvaluateList.ProductEvaluateListObj> {
    public ProductEvaluateAdapter(Context mContext) {
        super(mContext, R.layout.item_product_evaluate);
    }

    @Override
    public void onBindValue(MyViewHolder holder, int position) {
        ModelProductEvaluateList.ProductEvaluateListObj obj = getModelObj(position);
        holder.setTextValue(R.id.tvNickName, obj.getNikeName());
        holder.setTextValue(R.id.tvCommentTime, obj.getpTime());
        holder.setTextValue(R.id.tvCommentcontent, obj.getContents());
        ImageView img = holder.getView(R.id.imgViewCommentIco);
        // The avatar is loaded through the shared image loader with the same display options as
        // the product lists.
        BaseApplication.imageLoader.displayImage(obj.getLogoImg(), img, BaseApplication.productListOptions);
        // Only a NumberFormatException from reading or applying the level is caught and printed;
        // the row's text and image are already set by then, so the row still shows without its
        // rating.
        try {
            int pLevel = obj.getPelevel();
            RatingBar gradeRatingBar = holder.getView(R.id.gradeRatingBar);
            gradeRatingBar.setProgress(pLevel);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
