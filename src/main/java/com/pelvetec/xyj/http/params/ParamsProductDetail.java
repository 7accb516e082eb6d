/*
 * Carries the pid of the product whose details are requested.
 */
package com.pelvetec.xyj.http.params;

/**
 * "productbyid/list" request.
 */
public class ParamsProductDetail extends ParamsBaseMid {

    private long pid;

    public void setPid(long pid) {
        this.pid = pid;
    }
}
