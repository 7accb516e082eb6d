/*
 * Plain holder for a result callback: order and transaction ids, a card number, the original
 * balance, and the recharge and consume values with their resulting balances. All of these are
 * kept as strings exactly as set, with no parsing or checks. Because the amounts stay strings,
 * callers must parse them before doing arithmetic.
 */
package com.td.macaupay.sdk.bean.nfc;

public class ThirdResulteCallBackEntity {
    private String ORDERID;
    private String TRANSID;
    private String MPCARDNO;
    /**
     * Balance fields are text, and this class never checks that a resulting balance follows from
     * the original balance and the value.
     */
    private String ORGINALBALANCE;
    private String RECHARGEVALUE;
    private String RECHARGEBALANCE;
    private String CONSUMEVALUE;
    private String CONSUMEBALANCE;

    public String getORDERID() {
        return ORDERID;
    }

    public void setORDERID(String oRDERID) {
        ORDERID = oRDERID;
    }

    public String getTRANSID() {
        return TRANSID;
    }

    public void setTRANSID(String tRANSID) {
        TRANSID = tRANSID;
    }

    public String getMPCARDNO() {
        return MPCARDNO;
    }

    public void setMPCARDNO(String mPCARDNO) {
        MPCARDNO = mPCARDNO;
    }

    public String getORGINALBALANCE() {
        return ORGINALBALANCE;
    }

    public void setORGINALBALANCE(String oRGINALBALANCE) {
        ORGINALBALANCE = oRGINALBALANCE;
    }

    public String getRECHARGEVALUE() {
        return RECHARGEVALUE;
    }

    public void setRECHARGEVALUE(String rECHARGEVALUE) {
        RECHARGEVALUE = rECHARGEVALUE;
    }

    public String getRECHARGEBALANCE() {
        return RECHARGEBALANCE;
    }

    public void setRECHARGEBALANCE(String rECHARGEBALANCE) {
        RECHARGEBALANCE = rECHARGEBALANCE;
    }

    public String getCONSUMEVALUE() {
        return CONSUMEVALUE;
    }

    public void setCONSUMEVALUE(String cONSUMEVALUE) {
        CONSUMEVALUE = cONSUMEVALUE;
    }

    public String getCONSUMEBALANCE() {
        return CONSUMEBALANCE;
    }

    public void setCONSUMEBALANCE(String cONSUMEBALANCE) {
        CONSUMEBALANCE = cONSUMEBALANCE;
    }

}
