/*
 * Pairs the inherited mid with one rejectedId, which is 0 until setRejectedId assigns it.
 */
package com.pelvetec.xyj.http.params.order;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

public class ParamsDetailReturnGoodsRecord extends ParamsBaseMid {

    /*用户编码	mid	是
    rejectedId	是	long*/


    private long rejectedId;

    public long getRejectedId() {
        return rejectedId;
    }

    public void setRejectedId(long rejectedId) {
        this.rejectedId = rejectedId;
    }
}
