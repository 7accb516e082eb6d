package com.pelvetec.xyj.http.params;

/**
 * "getMobilePhoneCode" request: type 1 register, 2 find password, 4 check the bound phone, 5 new
 * phone (mid set for 4 and 5).
 */
public class ParamsGetMobilePhoneCode extends ParamsBaseMid {

    private String mobile;
    private int type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }
}
