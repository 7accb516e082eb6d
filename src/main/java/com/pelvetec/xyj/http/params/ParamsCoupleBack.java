/*
 * Holds the feedback form's text fields. Each is set separately, any field left unset stays null,
 * and nothing in the class reads them back.
 */
package com.pelvetec.xyj.http.params;

/**
 * "coupleBack" (feedback) request.
 */
public class ParamsCoupleBack extends ParamsBaseMid {

    private String email;
    private String advice;
    private String contents;
    private String qq;
    private String mobile;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
