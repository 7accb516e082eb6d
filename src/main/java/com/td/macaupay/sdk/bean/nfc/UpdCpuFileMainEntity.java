/*
 * Plain holder of an int result code, a transaction number and an update type string, stored as
 * given with no checks.
 */
package com.td.macaupay.sdk.bean.nfc;

public class UpdCpuFileMainEntity {
    /**
     * Primitive int, 0 when never set.
     */
    private int resultCode;
    private String tranNo;
    private String updateType;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getTranNo() {
        return tranNo;
    }

    public void setTranNo(String tranNo) {
        this.tranNo = tranNo;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }
}
