/*
 * Carries the shopId of the shop whose details are requested, plus the ParamsBaseMid fields.
 */
package com.pelvetec.xyj.http.params.shop;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

/**
 * "shop/detail" request.
 */
public class ParamsShopDetail extends ParamsBaseMid {

    private long shopId;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
