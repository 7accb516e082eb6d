/*
 * Holds the account and password. It stands alone, without the ParamsBaseMid fields.
 */
package com.pelvetec.xyj.http.params;

/**
 * "login" request.
 */
public class ParamsLogin {

    private String account;
    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
