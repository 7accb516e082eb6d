package com.pelvetec.xyj.http.params.user;

/**
 * "getRegisterMsg" request: area 0 mainland, 1 Macau number; userId is the new member id.
 */
public class ParamsGetRegisterMsg {

    private int area;
    private String bindPhone;
    private long userId;

    public void setArea(int area) {
        this.area = area;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
