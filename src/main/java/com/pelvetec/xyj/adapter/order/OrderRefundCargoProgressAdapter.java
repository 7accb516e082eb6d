/*
 * Shows the progress log of a goods-return request, one row per log entry, with the entry's
 * creation time beside its remark.
 */
package com.pelvetec.xyj.adapter.order;

import android.content.Context;

import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.model.order.ModelDetailReturnGoodsRecord;

import java.util.List;

public class OrderRefundCargoProgressAdapter extends CommonAdapter<ModelDetailReturnGoodsRecord.DetailReturnGoodsRecordLogsObj> {

    public OrderRefundCargoProgressAdapter(List<ModelDetailReturnGoodsRecord.DetailReturnGoodsRecordLogsObj> mDatas, Context mContext) {
        super(mDatas, mContext, R.layout.item_order_refund_cargo_progress);
    }

    @Override
    public void convert(ViewHolder helper, ModelDetailReturnGoodsRecord.DetailReturnGoodsRecordLogsObj item, int position) {
        // Both values are shown as given by the log entry, with no formatting or null handling
        // here.
        helper.setText(R.id.timeTv, item.getCreateTime());
        helper.setText(R.id.contentTv, item.getRemark());
    }

}
