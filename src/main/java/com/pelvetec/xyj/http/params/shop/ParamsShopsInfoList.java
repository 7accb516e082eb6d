/*
 * Carries the one shop id for the shop info list request; the setter stores it unchanged.
 */
package com.pelvetec.xyj.http.params.shop;

/**
 * "shopsInfo/list" request.
 */
public class ParamsShopsInfoList {

    private long shopId;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
