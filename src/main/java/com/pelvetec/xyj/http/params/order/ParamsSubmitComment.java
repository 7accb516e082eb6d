/*
 * A comment on one order line: orderId, pId and skuId point to the line, commanyId and pName
 * travel with it, and contents holds the text. Nothing here limits pelevel or contents, so any
 * star count or text the caller sets is stored as given.
 */
package com.pelvetec.xyj.http.params.order;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

/**
 * "submitComment" request for one order line; pelevel is the number of stars.
 */
public class ParamsSubmitComment extends ParamsBaseMid {

    private long orderId;
    private long pId;
    private String contents;
    private int pelevel;
    private long skuId;
    private long commanyId;
    private String pName;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setPelevel(int pelevel) {
        this.pelevel = pelevel;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setCommanyId(long commanyId) {
        this.commanyId = commanyId;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }
}
