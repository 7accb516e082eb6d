/*
 * Carries mid from ParamsBaseMid plus a channelId that defaults to 20 and can be overridden
 * through setChannelId.
 */
package com.pelvetec.xyj.http.params.cart;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

public class ParamsGetCartProductList extends ParamsBaseMid {

    /**
     * channelId	Integer	否	设备号[20]
     */
    private int channelId = 20;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
