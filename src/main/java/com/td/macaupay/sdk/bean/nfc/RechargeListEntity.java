/*
 * Plain holder for one recharge line: transaction, card and phone numbers as strings, and the
 * recharge value with the balances before and after as doubles. It stores what it is given and
 * does no arithmetic or validation.
 */
package com.td.macaupay.sdk.bean.nfc;

public class RechargeListEntity {

    private String tranNo;
    private String cardNo;
    private String PhoneNo;
    /**
     * Primitive doubles default to 0.0 when unset and hold decimal amounts only approximately.
     */
    private double rechargeValue;
    private double rechargeBeforBalance;
    private double rechargeAfterBalance;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getTranNo() {
        return tranNo;
    }

    public void setTranNo(String tranNo) {
        this.tranNo = tranNo;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    /**
     * Assigns the capitalised field directly; the lowercase parameter name keeps it from being
     * shadowed.
     */
    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public double getRechargeValue() {
        return rechargeValue;
    }

    public void setRechargeValue(double rechargeValue) {
        this.rechargeValue = rechargeValue;
    }

    public double getRechargeBeforBalance() {
        return rechargeBeforBalance;
    }

    public void setRechargeBeforBalance(double rechargeBeforBalance) {
        this.rechargeBeforBalance = rechargeBeforBalance;
    }

    public double getRechargeAfterBalance() {
        return rechargeAfterBalance;
    }

    public void setRechargeAfterBalance(double rechargeAfterBalance) {
        this.rechargeAfterBalance = rechargeAfterBalance;
    }

}
