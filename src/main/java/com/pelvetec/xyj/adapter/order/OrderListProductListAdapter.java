/*
 * Fills one row of an order's product list with the product image, name, price, quantity and
 * property text. The list data and row layout are fixed at construction, and convert is called
 * once per visible row.
 */
package com.pelvetec.xyj.adapter.order;

import android.content.Context;
import android.widget.ImageView;

import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.model.order.ModelOrderListProductListObj;

import java.util.List;

public class OrderListProductListAdapter extends CommonAdapter<ModelOrderListProductListObj> {


    public OrderListProductListAdapter(List<ModelOrderListProductListObj> mDatas,
                                       Context mContext) {
        super(mDatas, mContext, R.layout.item_order_list_product);

    }

    @Override
    public void convert(ViewHolder helper, ModelOrderListProductListObj item, int position) {
        ImageView imgIv = helper.getView(R.id.imgIv);
        BaseApplication.imageLoader.displayImage(item.getImgUrl(), imgIv, BaseApplication.productListOptions);
        helper.setText(R.id.nameTv, item.getpName());
        helper.setText(R.id.priceTv, item.getpPriceStr());
        // Appending to an empty string turns the numeric count into text, because setText here
        // takes a string.
        helper.setText(R.id.countTv, item.getpCount() + "");
        // The property text is passed through BasicTool.setReplaceTypeStr, with null as the first
        // argument, before it is displayed.
        String propertyTvStr = BasicTool.setReplaceTypeStr(null, item.getProperty());
        helper.setText(R.id.propertyTv, propertyTvStr);
    }

}
