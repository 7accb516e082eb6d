package com.pelvetec.xyj.http.params.order;

import com.pelvetec.xyj.http.params.ParamsBaseList;

/**
 * "orderList" request. orderStatus and isEvaluate stay out of the request unless set, so no
 * filter means all orders.
 */
public class ParamsOrderList extends ParamsBaseList {

    private Integer isEvaluate;
    private Integer orderStatus;

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public void setOrderStatusInt(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
