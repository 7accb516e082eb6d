package com.pelvetec.xyj.http.params.configorder;

import com.pelvetec.xyj.http.params.ParamsBaseMid;

public class ParamsOrderPayOrder extends ParamsBaseMid {
    /*用户编码	mid	是
    oids	oids	是	long*/

    private long oids;

    public long getOids() {
        return oids;
    }

    /**
     * Single long value; starts at 0 until set.
     */
    public void setOids(long oids) {
        this.oids = oids;
    }
}
