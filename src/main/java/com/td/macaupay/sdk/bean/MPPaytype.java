/*
 * Holds one order amount in one currency, set only through the constructor.
 */
package com.td.macaupay.sdk.bean;

/**
 * 訂單在某一幣種下的支付金額
 */
public class MPPaytype {
	private String amt;
	private String payType;
	private String currency;
	private String currencyNam;

	public MPPaytype(String ordAmt, String payType, String currency, String currencyNam) {
		this.amt = ordAmt;
		this.payType = payType;
		this.currency = currency;
		this.currencyNam = currencyNam;
	}

	public String getCurrency() {
		return currency;
	}

	public String getAmt() {
		return amt;
	}

	@Override
	public String toString() {
		// Amount "10.00", type "1", currency "C" and name "N" give "N C10.00 (1)"; null fields
		// print as "null".
		return currencyNam + " " + currency + amt + " (" + payType + ")";
	}
}
