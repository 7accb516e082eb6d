/*
 * Holds the result of a card write as five mutable properties: a returned string, an error code, a
 * service code, an order id and an add type. Each is set and read through plain getters and
 * setters, with no validation, so unset fields stay null or 0.
 */
package com.td.macaupay.sdk.bean.nfc;

public class WriteCardResultInfo {
    private String returnStr;
    /**
     * Starts at 0 until setErrCode is called; nothing in this class interprets the value.
     */
    private int errCode;
    private int serviceCode;
    private String orderId;
    private String addType;

    public String getReturnStr() {
        return returnStr;
    }

    public void setReturnStr(String returnStr) {
        this.returnStr = returnStr;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAddType() {
        return addType;
    }

    public void setAddType(String addType) {
        this.addType = addType;
    }
}
