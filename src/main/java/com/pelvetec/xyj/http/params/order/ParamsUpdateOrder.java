/*
 * Names the order by oId and the action by type. The type values are plain ints with no constants,
 * so callers pass 1, 3 or 11 themselves.
 */
package com.pelvetec.xyj.http.params.order;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

/**
 * "updateOrder" request: type 1 cancel, 3 confirm receipt, 11 delete.
 */
public class ParamsUpdateOrder extends ParamsBaseMid {

    private int type;
    private long oId;

    public void setType(int type) {
        this.type = type;
    }

    public void setoId(long oId) {
        this.oId = oId;
    }
}
