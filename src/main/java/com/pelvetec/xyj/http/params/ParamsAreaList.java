package com.pelvetec.xyj.http.params;

/**
 * "area/list" request: pid is the parent region, 0 for the provinces.
 */
public class ParamsAreaList {

    private int pid;

    public void setPid(int pid) {
        this.pid = pid;
    }
}
