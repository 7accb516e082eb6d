/*
 * Carries expressCode and expressName for a delivery lookup, whose answer ModelGetExpress parses.
 * It has no ParamsBaseMid fields.
 */
package com.pelvetec.xyj.http.params.order;

/**
 * "getExpress" request.
 */
public class ParamsGetExpress {

    private String expressCode;
    private String expressName;

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }
}
