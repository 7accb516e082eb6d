/*
 * Carries the old password and the new one twice. Whether pwd and repwd match is not checked here.
 */
package com.pelvetec.xyj.http.params;

/**
 * "modPwd" request.
 */
public class ParamsModPwd extends ParamsBaseMid {

    private String oldPwd;
    private String pwd;
    private String repwd;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRepwd(String repwd) {
        this.repwd = repwd;
    }
}
