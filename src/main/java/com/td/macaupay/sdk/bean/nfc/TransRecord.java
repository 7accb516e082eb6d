package com.td.macaupay.sdk.bean.nfc;

/**
 * 卡片交易記錄；字段與 TransRecordEntity 相同
 */
public class TransRecord extends TransRecordEntity {
}
