package com.pelvetec.xyj.http.params.order;

/**
 * "addReturnMoney" request (refund of a paid order not yet shipped); meberId is the member id.
 */
public class ParamsAddReturnMoney {

    private long meberId;
    private String orderCode;
    private long orderId;

    public void setMeberId(long meberId) {
        this.meberId = meberId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
