/*
 * Builds the shop home list, where each row is a banner, coupon, custom or product layout chosen
 * by the model's layout type. getView inflates a row only when no recycled view is given, and then
 * pre-creates its coupon buttons or its fixed product cells. It always binds the model through the
 * helper for that type. Recycled rows get their holder from the view's tag. Product cells forward
 * clicks, with the product map and PRODUCT_TYPE, to a listener set through setMoreClickInterface.
 */
package com.pelvetec.xyj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.bean.MoreListLayoutMessageModel;
import com.pelvetec.xyj.common.ComParamsSet;
import com.pelvetec.xyj.common.listener.ListViewMoreLayoutClickItemInterface;

import java.util.List;
import java.util.Map;

public class ShopIndexAdapter extends BaseAdapter {

    /**
     * Must match the number of layout type constants, since Android requires each item view type
     * to lie between 0 and this count minus one.
     */
    private final int sizeItemLayout = 4;//布局类数量

    public static final int BANNER_TYPE = 0;
    public static final int COUPON_TYPE = 1;
    public static final int CUSTOMIZE_TYPE = 2;
    public static final int PRODUCT_TYPE = 3;

    /**
     * Number of product cells per product row; items past this in a model's list are not shown.
     */
    public static final int PRODUCT_COUNT = 2;

    private LayoutInflater mInflater;
    private Activity activity;

    private List<MoreListLayoutMessageModel> mList;

    private ListViewMoreLayoutClickItemInterface moreClickInterface = null;

    public ShopIndexAdapter(Activity activity, List<MoreListLayoutMessageModel> mList) {
        this.mList = mList;
        this.activity = activity;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommViewHolder mHolder;

        MoreListLayoutMessageModel hm = mList.get(position);

        // Android recycles views by this type, so a reused view has the layout of the same type
        // and its pre-built children fit.
        int layoutType = getItemViewType(position);

        if (convertView == null) {//标识布局

            int layoutId = 0;
            switch (layoutType) {
                case BANNER_TYPE:
                    layoutId = R.layout.item_shop_index_banner;
                    break;
                case COUPON_TYPE:
                    layoutId = R.layout.item_shop_index_coupon;
                    break;
                case CUSTOMIZE_TYPE:
                    layoutId = R.layout.item_shop_index_customize;
                    break;
                case PRODUCT_TYPE:
                    layoutId = R.layout.item_shop_index_product;
                    break;
            }

            mHolder = CommViewHolder.get(activity, convertView, parent, layoutId, position);

            /**
             * 2、有一些布局项是根据数量来展示的，例如优惠券布局，是根据优惠券数量来展示有多少个优惠券，这里就需要用到循环
             */

            /*初始化操作*/
            if (layoutType == COUPON_TYPE) {

                LinearLayout view = (LinearLayout) mHolder.getView(R.id.couponLayout);

                if (hm.getItemList() != null && hm.getItemList().size() > 0) {
                    // One coupon button per coupon, counted at creation. Rebinding a recycled row
                    // adds or removes buttons to match the current list.
                    for (int i = 0; i < hm.getItemList().size(); i++) {

                        view.addView(newCouponChild());

                    }
                }

            } else if (layoutType == PRODUCT_TYPE) {
                // Product cells go straight into the row's root layout, so productData finds them
                // with getChildAt.
                LinearLayout view = (LinearLayout) mHolder.getConvertView();

                //每一行固定创建 PRODUCT_COUNT 个商品布局，多出的商品不显示

                for (int i = 0; i < PRODUCT_COUNT; i++) {

                    LinearLayout productChild = (LinearLayout) mInflater.inflate(R.layout.item_shop_index_product_child, null);

                    //给商品每一项设置权重使其平均填充布局
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Equal weights split the row evenly, so with PRODUCT_COUNT of 2 each cell
                    // takes half the width.
                    params.weight = 1.0f;
                    productChild.setLayoutParams(params);

                    //商品图片高度
                    ImageView imageIv = (ImageView) mHolder.getView(productChild, R.id.imageIv);
                    // Image height is set once when the cell is created, not on each bind.
                    ComParamsSet.setProductHeight(activity, imageIv);

                    view.addView(productChild);

                }

            }

            convertView = mHolder.getConvertView();
        } else {//加载对应布局，展示数据
            // Recycled rows keep the children built earlier, so only data binding runs below.
            mHolder = (CommViewHolder) convertView.getTag();
        }

        /*具体数据展示*/
        switch (layoutType) {
            // Customize rows have no binding step and show only their inflated layout.
            case BANNER_TYPE:
                bannerData(hm, mHolder);
                break;
            case COUPON_TYPE:
                couponData(hm, mHolder);
                break;
            case PRODUCT_TYPE:
                productData(hm, mHolder);
                break;
        }

        return convertView;
    }

    /**
     * @return 返回布局项的总数
     */
    public int getViewTypeCount() {
        return sizeItemLayout;
    }

    /**
     * @param position
     * @return 获取某一位置的布局样式
     */
    public int getItemViewType(int position) {
        MoreListLayoutMessageModel hm = mList.get(position);
        // The returned type must be one of the four constants, 0 to 3, to fit getViewTypeCount and
        // the layout switch in getView.
        int layoutType = hm.getLayoutType();
        return layoutType;
    }

    /**
     * 广告栏数据初始化
     *
     * @param hm
     * @param holder
     */
    private void bannerData(MoreListLayoutMessageModel hm, CommViewHolder holder) {

        // A model with no item map hides the banner area, and any map shows it; the map's contents
        // are not read here.
        if (hm.getItemMap() == null) {
            holder.getView(R.id.bannerLayout).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.bannerLayout).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 一个优惠券按钮
     */
    private ImageButton newCouponChild() {
        ImageButton couponChild = (ImageButton) mInflater.inflate(R.layout.item_shop_index_coupon_child, null);

        //给优惠券每一项设置权重使其平均填充布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        // Margins are in pixels, so neighbouring buttons end up 10 pixels apart.
        params.leftMargin = 5;
        params.rightMargin = 5;
        couponChild.setLayoutParams(params);
        return couponChild;
    }

    /**
     * 优惠券数据初始化
     *
     * @param hm
     * @param holder
     */
    private void couponData(MoreListLayoutMessageModel hm, CommViewHolder holder) {

        LinearLayout couponLayout = (LinearLayout) holder.getView(R.id.couponLayout);
        int couponCount = hm.getItemList() == null ? 0 : hm.getItemList().size();
        // Trims and then grows the button count to match the list. For example, a recycled row
        // with 3 buttons bound to 1 coupon loses 2, and one bound to 4 coupons gains 1.
        while (couponLayout.getChildCount() > couponCount) {
            couponLayout.removeViewAt(couponLayout.getChildCount() - 1);
        }
        while (couponLayout.getChildCount() < couponCount) {
            couponLayout.addView(newCouponChild());
        }

        // With no coupons the whole coupon area is hidden, after the loops above have removed all
        // of its buttons.
        if (hm.getItemList() == null || hm.getItemList().size() == 0) {
            holder.getView(R.id.couponAllLayout).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.couponAllLayout).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 商品数据初始化
     *
     * @param hm
     * @param holder
     */
    private void productData(MoreListLayoutMessageModel hm, CommViewHolder holder) {

        LinearLayout view = (LinearLayout) holder.getConvertView();

        // Index of the last product: a list of 1 gives 0, so cell 0 is filled and cell 1 is
        // hidden.
        int size = hm.getItemList().size() - 1;

        for (int i = 0; i < PRODUCT_COUNT; i++) {

            final View itemView = view.getChildAt(i);

            if (i <= size) {
                itemView.setVisibility(View.VISIBLE);

                Map<String, Object> mapObj = (Map<String, Object>) hm.getItemList().get(i);

                TextView titleTv = (TextView) holder.getView(itemView, R.id.titleTv);
                titleTv.setText(String.valueOf(mapObj.get("pName")));

                TextView priceTv = (TextView) holder.getView(itemView, R.id.priceTv);
                priceTv.setText(String.valueOf(mapObj.get("price")));

                ImageView imageIv = (ImageView) holder.getView(itemView, R.id.imageIv);

                BaseApplication.imageLoader.displayImage(String.valueOf(mapObj.get("pimgUrl")), imageIv, BaseApplication.options);

                // A new listener on each bind captures the map now shown, so a recycled cell never
                // reports an earlier product.
                itemView.setOnClickListener(new ListMoreClick(mapObj, ShopIndexAdapter.PRODUCT_TYPE));
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so a single product
                // stays at half width.
                itemView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 推荐、品类、红包、商品 更多和点击操作
     */
    class ListMoreClick implements View.OnClickListener {

        private Map<String, Object> mapObj;
        private int type;

        public ListMoreClick(Map<String, Object> mapObj, int type) {
            this.mapObj = mapObj;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            //更多和点击操作回调方法
            if (moreClickInterface != null) {
                // Clicks do nothing until a listener is set. The listener is read at click time,
                // so it can be set after the list is shown.
                moreClickInterface.listMoreClick(mapObj, type);
            }

        }
    }

    public void setMoreClickInterface(ListViewMoreLayoutClickItemInterface moreClickInterface) {
        this.moreClickInterface = moreClickInterface;
    }
}
