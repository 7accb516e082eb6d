/*
 * Plain result holder with an int result code, a transaction number, update and signature command
 * strings and a session key string. All of them are set and read through accessors with no checks
 * or conversion.
 */
package com.td.macaupay.sdk.bean.nfc;

public class MpCpuPayInitEntity {
    /**
     * Primitive int, so it reads 0 if never set; nothing marks it as unset.
     */
    private int resultCode;
    private String tranNo;
    private String updateCommand;
    private String signatureCommand;
    private String outSessionKey;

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

    public String getUpdateCommand() {
        return updateCommand;
    }

    public void setUpdateCommand(String updateCommand) {
        this.updateCommand = updateCommand;
    }

    public String getSignatureCommand() {
        return signatureCommand;
    }

    public void setSignatureCommand(String signatureCommand) {
        this.signatureCommand = signatureCommand;
    }

    public String getOutSessionKey() {
        return outSessionKey;
    }

    public void setOutSessionKey(String outSessionKey) {
        this.outSessionKey = outSessionKey;
    }

}
