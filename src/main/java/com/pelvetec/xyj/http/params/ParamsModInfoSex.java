package com.pelvetec.xyj.http.params;

/**
 * "modInfo" request changing the sex (flag 2).
 */
public class ParamsModInfoSex extends ParamsModInfo {

    private int sex;

    public void setSex(int sex) {
        this.sex = sex;
    }
}
