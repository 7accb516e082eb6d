package com.pelvetec.xyj.http.params;

/**
 * "modInfo" request changing the nickname (flag 1).
 */
public class ParamsModInfoNickName extends ParamsModInfo {

    private String nickName;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
