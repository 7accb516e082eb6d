/*
 * Abstract payment-result callback: subclasses must handle success and failure, each with a status
 * code and message, while the Alipay start and finish hooks only log.
 */
package com.td.macaupay.sdk.interf;

import com.td.macaupay.sdk.tools.Logger;

/**
 * 支付交易狀態監聽器
 */
public abstract class MPTradeStatusListener {

	/**
	 * 支付成功回掉
	 */
	public abstract void onSuccess(int status_code, String status_msg);

	/**
	 * 支付失敗回掉
	 */
	public abstract void onFailed(int status_code, String status_msg);

	/**
	 * 阿里支付開始回掉
	 */
	public void onAlipayTradeStart(String msg) {
		Logger.d("-支付寶交易開始-");
	}

	/**
	 * 支付交易結束回掉
	 */
	public void onAlipayTradeFinish(String msg) {
		Logger.d("-支付寶交易結束-");
	}

}
