/*
 * Feeds a shop home list in which every position except the last shows an activity product and the
 * last shows a more button. View types are the layout resource ids themselves, so onBindValue
 * works out the type again to choose which views to fill. A product tap opens the detail screen by
 * the item's id, and the more button asks the hosting shop activity to show its all-products page.
 */
package com.pelvetec.xyj.adapter.shop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.librock.view.recycle.BaseRecyclerViewAdapter;
import com.app.librock.view.recycle.MyViewHolder;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.model.shop.ModelActivityList;
import com.pelvetec.xyj.main.feature.ShopNewActivity;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;

public class ShopIndexAdapter extends BaseRecyclerViewAdapter<ModelActivityList.ActivityListObj>
        implements BaseRecyclerViewAdapter.OnClickRecyclerItemListener<ModelActivityList.ActivityListObj>, View.OnClickListener {

    /**
     * Used both as a view type and as a layout id, so a view type can be inflated directly.
     */
    private final int PRODUCT_LAYOUT_ID = R.layout.item_shop_index_product;
    private final int MORE_BTN_LAYOUT_ID = R.layout.item_shop_index_list_more_btn;

    public ShopIndexAdapter(Context mContext) {
        super(mContext, false);
        setOnClickItemListener(this);
    }

    /**
     * With getItemCount() of 5, positions 0 to 3 return the product layout and position 4 returns
     * the more-button layout.
     */
    @Override
    public int getItemViewType(int position) {
        // the last item is the "more" button
        return position != getItemCount() - 1 ? PRODUCT_LAYOUT_ID : MORE_BTN_LAYOUT_ID;
    }

    @Override
    public void onBindValue(MyViewHolder holder, int position) {
        int layoutType = getItemViewType(position);
        if (layoutType == PRODUCT_LAYOUT_ID) {
            // getModelObj is called only for product rows, so the more-button position never reads
            // an item.
            ModelActivityList.ActivityListObj item = getModelObj(position);
            holder.setTextValue(R.id.titleTv, item.getName());
            holder.setTextValue(R.id.priceTv, item.getPriceStr());
            ImageView imageIv = holder.getView(R.id.imageIv);
            BaseApplication.imageLoader.displayImage(item.getImgUrl(), imageIv, BaseApplication.productListOptions);

            initClickItemListener(holder.getRootView(), item, position);
        } else if (layoutType == MORE_BTN_LAYOUT_ID) {
            View mordBtn = holder.getView(R.id.mordBtn);
            // The adapter itself is the click handler, so every more button shares the onClick
            // below.
            mordBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClickItem(View v, ModelActivityList.ActivityListObj dataItem, int position) {
        ProductDetailActivity.goActivity(getmContext(), dataItem.getId());
    }

    /**
     * If the context is neither shop activity, the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        // The button switches its shop page (the main ShopActivity or the older ShopNewActivity)
        // to the all-products fragment.
        if (getmContext() instanceof ShopActivity) {
            ShopActivity sna = (ShopActivity) getmContext();
            sna.gotoShopAllFrag();
        } else if (getmContext() instanceof ShopNewActivity) {
            ((ShopNewActivity) getmContext()).gotoShopAllFrag();
        }
    }
}
