/*
 * Plain holder for one transaction record line: id, date, time, amount and a symbol string. The
 * two-argument constructor sets only the date and amount, for callers that have no id, time or
 * symbol; the rest stay null until set.
 */
package com.td.macaupay.sdk.bean.nfc;

public class TransRecordEntity {
    private String tranId;
    private String tranDate;
    private String tranTime;
    private String tranMoney;
    /**
     * Stored as given; this class does not derive it from tranMoney.
     */
    private String symbol;
    public TransRecordEntity(){}
    public TransRecordEntity(String tranDate, String tranMoney){
        this.tranDate = tranDate;
        this.tranMoney = tranMoney;
    }
    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public String getTranMoney() {
        return tranMoney;
    }

    public void setTranMoney(String tranMoney) {
        this.tranMoney = tranMoney;
    }

    public String getTranTime() {
        return tranTime;
    }

    public void setTranTime(String tranTime) {
        this.tranTime = tranTime;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
