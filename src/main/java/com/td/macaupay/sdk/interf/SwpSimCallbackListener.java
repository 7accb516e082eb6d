package com.td.macaupay.sdk.interf;

/**
 * @描述: 刷卡回传的监听器
 */

public interface SwpSimCallbackListener {
	/**
	 * 刷卡成功的回调
	 */
	public void onSwpSimSuccess(int transactionCode);
	/**
	 * 刷卡失败或者取消的回调
	 */
	public void onSwpSimFail(int transactionCode);
}
