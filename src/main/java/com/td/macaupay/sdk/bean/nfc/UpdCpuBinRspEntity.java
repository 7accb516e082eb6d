/*
 * Plain holder for a response: an int result code, an error text, an update command, signature
 * data and a transaction number. All are stored as given, without checks.
 */
package com.td.macaupay.sdk.bean.nfc;

public class UpdCpuBinRspEntity {
    /**
     * Reads 0 if never set; errStr is set on its own and is never filled from this code.
     */
    private int resultCode;
    private String errStr;
    private String updCommand;
    private String signatureData;
    private String tranNo;

    public String getErrStr() {
        return errStr;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getUpdCommand() {
        return updCommand;
    }

    public void setUpdCommand(String updCommand) {
        this.updCommand = updCommand;
    }

    public String getSignatureData() {
        return signatureData;
    }

    public void setSignatureData(String signatureData) {
        this.signatureData = signatureData;
    }

    public String getTranNo() {
        return tranNo;
    }

    public void setTranNo(String tranNo) {
        this.tranNo = tranNo;
    }
}
