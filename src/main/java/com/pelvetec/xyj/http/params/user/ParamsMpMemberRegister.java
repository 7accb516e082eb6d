/*
 * Holds the member id, bound phone, area and typed code for member registration. Each setter
 * stores its value unchanged and checks nothing, including the area number.
 */
package com.pelvetec.xyj.http.params.user;

/**
 * "mpMemberRegister" request; smInfo is the code the user typed.
 */
public class ParamsMpMemberRegister {

    private long userId;
    private String bindPhone;
    private int area;
    private String smInfo;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setSmInfo(String smInfo) {
        this.smInfo = smInfo;
    }
}
