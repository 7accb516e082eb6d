/*
 * Pairs the inherited mid with a single oId, which is 0 until setoId runs.
 */
package com.pelvetec.xyj.http.params.order;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

public class ParamsOrderDetail extends ParamsBaseMid {

    private long oId;

    public long getoId() {
        return oId;
    }

    public void setoId(long oId) {
        this.oId = oId;
    }
}
