/*
 * Binds search-result product rows with the image, a name whose matching keyword is drawn in a
 * highlight color, a sold-count line and a price. The adapter registers itself as its own
 * item-click listener, so a tap on any row opens that product's detail screen by its pid.
 */
package com.pelvetec.xyj.adapter.shop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.librock.util.GetValueUtil;
import com.app.librock.util.SetViewUtils;
import com.app.librock.view.recycle.BaseRecyclerViewAdapter;
import com.app.librock.view.recycle.MyViewHolder;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.model.shop.SearchProductListObj;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;

public class ProductListAdapter extends BaseRecyclerViewAdapter<SearchProductListObj>
        implements BaseRecyclerViewAdapter.OnClickRecyclerItemListener<SearchProductListObj> {

    /**
     * Starts empty, so rows bound before setKeyWord is called carry no keyword highlight.
     */
    private String keyWord = "";

    public ProductListAdapter(Context mContext) {
        super(mContext, R.layout.item_product_list);
        // Registering itself here means the listener is in place before any row is bound, and
        // onClickItem receives taps on the roots wired up in onBindValue.
        setOnClickItemListener(this);
    }

    @Override
    public void onBindValue(MyViewHolder holder, int position) {
        SearchProductListObj item = getModelObj(position);
        ImageView mImage = holder.getView(R.id.item_product_img);
        BaseApplication.imageLoader.displayImage(item.getPimgUrl(), mImage, BaseApplication.productListOptions);
        //设置名字带颜色
        TextView tv = holder.getView(R.id.item_product_name);
        // The keyword and full name go to SetViewUtils.setTextViewColor together with the
        // search_list_key_color resource, which colors the keyword inside the name.
        SetViewUtils.setTextViewColor(tv, keyWord, item.getpName(), GetValueUtil.getColorRes(getmContext(), R.color.search_list_key_color));
        //设置已售数量
        SetViewUtils.setTextValue(getmContext(), (TextView) holder.getView(R.id.buyCountTv),
                R.string.productListBuyCount, item.getBuys());
        //设置价格
        holder.setTextValue(R.id.item_product_price, item.getPriceStr());

        //设置点击事件
        initClickItemListener(holder.getRootView(), item, position);
    }

    @Override
    public void onClickItem(View v, SearchProductListObj dataItem, int position) {
        ProductDetailActivity.goActivity(getmContext(), dataItem.getPid());
    }

    /**
     * Only rows bound after this call use the new keyword; rows already on screen keep their old
     * highlight until they are bound again.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

}
