/*
 * Carries only the shopId whose home-tab products are listed.
 */
package com.pelvetec.xyj.http.params.shop;

/**
 * "activity/list" request.
 */
public class ParamsActivityList {

    private long shopId;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
