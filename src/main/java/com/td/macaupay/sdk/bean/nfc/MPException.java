/*
 * Checked exception for the card layer that carries a string error code and a message built from a
 * fixed code-to-text table. The constructor looks up the code, appends optional extra detail, and
 * stores the result, which getMessage then returns.
 */
package com.td.macaupay.sdk.bean.nfc;

import java.util.HashMap;


public class MPException extends Exception {

    public static final boolean isDebug = true;

    private static final long serialVersionUID = 1L;

    public String errCode;
    public String detailMessage;

    /**
     * Static lookup table shared by all instances and filled once at class load by an initializer
     * block on an anonymous HashMap subclass.
     */
    private static final HashMap<String, String> errMsg = new HashMap<String, String>() {
        {
            put("E1000", "讀卡失敗，請重新拍卡！");
            put("E1001", "連接NFC標籤");
            put("E1002", "讀卡初始化");
            put("E1003", "數據格式");
            put("E1004", "讀卡授權");
            put("E1005", "查詢餘額");
            put("E1006", "查詢交易記錄");
            put("E1007", "查詢信用卡號");
            put("E1008", "查詢自動加值授權流水號");
            put("E1009", "查詢自動加值流水號");
            put("E1010", "查詢當日自動充值計數");
            put("E1011", "查詢當日自動充值限次");
            put("E1012", "獲取偽隨機數");
            put("E1013", "驗證是否啟用自助加值應用");
            put("E1014", "讀取自助加值額度");

            put("E1098", "LOST TAG");

            put("E1099", "不支持此卡");
        }
    };

    /**
     * Builds the message as the table text followed by "[extendMsg]". For code E1005 with extra
     * text x, it holds the E1005 text and then "[x]". A null extendMsg adds nothing. For a code
     * missing from the table, the lookup returns null, which the concatenation turns into the text
     * "null".
     */
    public MPException(String errCode, String extendMsg) {
        this.errCode = errCode;

        this.detailMessage = getErrMsg(errCode)
                + ((extendMsg == null) ? "" : ("[" + extendMsg + "]"));
    }

    /**
     * Overrides Throwable's version so callers see the built text, because the constructor never
     * passes a message to the superclass.
     */
    @Override
    public String getMessage() {
        return detailMessage;
    }

    public static String getErrMsg(String errCode) {
        return errMsg.get(errCode);
    }

    public String getErrCode() {
        return errCode;
    }

    /**
     * Changes only the code; detailMessage keeps the text built from the code given at
     * construction.
     */
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }
}
