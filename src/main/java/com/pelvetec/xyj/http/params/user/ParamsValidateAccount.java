/*
 * Carries the single account string to be checked; the setter stores it unchanged.
 */
package com.pelvetec.xyj.http.params.user;

/**
 * "validateAccount" request.
 */
public class ParamsValidateAccount {

    private String account;

    public void setAccount(String account) {
        this.account = account;
    }
}
