/*
 * Plain holder with the same result code, transaction number, command strings and session key as
 * MpCpuPayInitEntity, plus one extra string, preResultDataStr. The two classes share no common
 * type, so code holding one cannot pass it where the other is expected.
 */
package com.td.macaupay.sdk.bean.nfc;

public class UpdCpuFileEntity {
    private int resultCode;
    private String tranNo;
    private String updateCommand;
    private String signatureCommand;
    private String outSessionKey;
    /**
     * The only field this class has beyond the fields of MpCpuPayInitEntity.
     */
    private String preResultDataStr;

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

    public String getPreResultDataStr() {
        return preResultDataStr;
    }

    public void setPreResultDataStr(String preResultDataStr) {
        this.preResultDataStr = preResultDataStr;
    }
}
