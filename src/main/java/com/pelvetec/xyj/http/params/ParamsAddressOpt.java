/*
 * A write-only request holder: each field is set through its setter and none is read back here.
 * Unset fields keep Java defaults, which are 0 for caId and region codes and null for text.
 * province, city and county carry numeric region ids, as ModelAddressObj holds them.
 */
package com.pelvetec.xyj.http.params;

/**
 * "address/opt" request: type 1 add, 2 modify, 3 make default, 4 delete the address caId.
 */
public class ParamsAddressOpt extends ParamsBaseMid {

    private int type;
    private long caId;
    private String name;
    private String mobile;
    private String idcard;
    private String address;
    private int province;
    private int city;
    private int county;

    public void setType(int type) {
        this.type = type;
    }

    public void setCaId(long caId) {
        this.caId = caId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCounty(int county) {
        this.county = county;
    }
}
