/*
 * Carries only the orderId of the order whose comments are listed.
 */
package com.pelvetec.xyj.http.params.order;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

/**
 * "commentList" request.
 */
public class ParamsCommentList extends ParamsBaseMid {

    private long orderId;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
