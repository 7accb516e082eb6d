/*
 * Holds the five values of the password reset request. Each setter stores its argument as given
 * and checks nothing, so pwd and repwd are not compared here, and null values are kept.
 */
package com.pelvetec.xyj.http.params.user;

/**
 * "findPwd" request; code and md5Code come from getMobilePhoneCode.
 */
public class ParamsFindPwd {

    private String account;
    private String code;
    private String md5Code;
    private String pwd;
    private String repwd;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRepwd(String repwd) {
        this.repwd = repwd;
    }
}
