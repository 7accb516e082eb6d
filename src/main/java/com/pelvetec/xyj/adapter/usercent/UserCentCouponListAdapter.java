/*
 * Binds each coupon row in a RecyclerView from a VolumeListObj, showing the sale price text, the
 * price, the company name and the creation time. It has no click handling and sends no requests.
 */
package com.pelvetec.xyj.adapter.usercent;

import android.content.Context;

import com.app.librock.view.recycle.BaseRecyclerViewAdapter;
import com.app.librock.view.recycle.MyViewHolder;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.model.ModelListAccountVolume;

public class UserCentCouponListAdapter extends BaseRecyclerViewAdapter<ModelListAccountVolume.VolumeListObj> {
    public UserCentCouponListAdapter(Context mContext, int layoutId) {
        super(mContext, layoutId);
    }
    public UserCentCouponListAdapter(Context mContext) {
        this(mContext, R.layout.item_user_cent_coupon_list);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ModelListAccountVolume.VolumeListObj model= getModelObj(position);
        holder.setTextValue(R.id.tvCouponCost,model.getSalesPriceStr());
        // The int cast drops any fraction, so a price of 19.9 is shown as "19".
        holder.setTextValue(R.id.tvPrice,(int) model.getPrice()+"");
        holder.setTextValue(R.id.tvShopName,model.getCompanyName());
        holder.setTextValue(R.id.tvTime,model.getCreateTime());
    }
}
