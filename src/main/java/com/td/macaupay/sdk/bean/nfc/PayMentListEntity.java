/*
 * Plain holder for one payment line: transaction, card, phone and merchant numbers as strings, and
 * the paid amount with the balances before and after as doubles. It does no arithmetic, so nothing
 * here checks that the after balance equals the before balance minus the value.
 */
package com.td.macaupay.sdk.bean.nfc;

public class PayMentListEntity {

    private String tranNo;
    private String cardNo;
    /**
     * Capitalised field name. The setter assigns it without "this." because the lowercase
     * parameter phoneNo does not shadow it.
     */
    private String PhoneNo;
    /**
     * Amounts are binary doubles, so a value such as 0.1 is stored only approximately.
     */
    private double payValue;
    private double payBeforBalance;
    private double payAfterBalance;
    private String merchantNo;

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

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public double getPayValue() {
        return payValue;
    }

    public void setPayValue(double payValue) {
        this.payValue = payValue;
    }

    public double getPayBeforBalance() {
        return payBeforBalance;
    }

    public void setPayBeforBalance(double payBeforBalance) {
        this.payBeforBalance = payBeforBalance;
    }

    public double getPayAfterBalance() {
        return payAfterBalance;
    }

    public void setPayAfterBalance(double payAfterBalance) {
        this.payAfterBalance = payAfterBalance;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

}
