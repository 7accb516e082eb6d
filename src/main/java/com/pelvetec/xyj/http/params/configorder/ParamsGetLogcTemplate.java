/*
 * Carries the address and product ids for a freight template lookup; the templates come back as
 * GetLogcTemplateObj entries.
 */
package com.pelvetec.xyj.http.params.configorder;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

/**
 * "getLogcTemplate" request.
 */
public class ParamsGetLogcTemplate extends ParamsBaseMid {

    private long addressId;
    private long productId;

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
}
