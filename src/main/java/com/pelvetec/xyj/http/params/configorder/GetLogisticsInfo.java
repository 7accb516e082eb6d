package com.pelvetec.xyj.http.params.configorder;

/**
 * One plInfo entry of "getLogistics": a product line with its freight template tid.
 */
public class GetLogisticsInfo {

    private long pId;
    private int qty;
    private long shopId;
    private long skuId;
    private int tid;

    public void setpId(long pId) {
        this.pId = pId;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
