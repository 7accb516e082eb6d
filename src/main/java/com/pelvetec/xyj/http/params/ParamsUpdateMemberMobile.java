/*
 * All four fields are write-only and default to 0 or null. A request that changes the number sets
 * type 1 and one that binds sets type 2, along with the mobile the code was sent to.
 */
package com.pelvetec.xyj.http.params;

/**
 * "updateMemberMobile" request: type 1 change, 2 bind; code and md5Code come from
 * getMobilePhoneCode.
 */
public class ParamsUpdateMemberMobile extends ParamsBaseMid {

    private int type;
    private String mobile;
    private String code;
    private String md5Code;

    public void setType(int type) {
        this.type = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }
}
