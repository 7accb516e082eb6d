/*
 * Holds the order-detail reply. OrderDetailData wraps one OrderDetailObj, and getModelBaseData
 * returns that wrapper from data, which stays null until setData runs. OrderDetailData is a
 * non-static inner class, so it needs an enclosing ModelOrderDetail.
 */
package com.pelvetec.xyj.http.model.order;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

public class ModelOrderDetail extends ModelBase {

    private OrderDetailData data = null;

    public OrderDetailData getData() {
        return data;
    }

    @Override
    public ModelBaseData getModelBaseData() {
        return data;
    }

    public void setData(OrderDetailData data) {
        this.data = data;
    }

    public class OrderDetailData extends ModelBaseData {

        private OrderDetailObj orderDetail = null;

        public OrderDetailObj getOrderDetail() {
            return orderDetail;
        }

        public void setOrderDetail(OrderDetailObj orderDetail) {
            this.orderDetail = orderDetail;
        }
    }

}
