/*
 * Process-wide holder of request parameters: merchant number, transaction id, amount, token, login
 * account and signature. Every field and accessor is static, so there is only one shared set of
 * values. Each setter overwrites its value for all readers until it is set again, and nothing here
 * clears them.
 */
package com.td.macaupay.sdk.bean.nfc;

public class ThirdIntentExtraParamEntity {

    private static String merchantNo;
    private static String transid;
    /**
     * Boxed Long, so it reads null until setMoney is called; unboxing that null throws
     * NullPointerException.
     */
    private static Long money;
    private static String token;
    private static String loginAccount;
    private static String signature;

    public static String getMerchantNo() {
        return merchantNo;
    }

    public static void setMerchantNo(String merchantNo) {
        ThirdIntentExtraParamEntity.merchantNo = merchantNo;
    }

    public static String getTransid() {
        return transid;
    }

    public static void setTransid(String transid) {
        ThirdIntentExtraParamEntity.transid = transid;
    }

    public static Long getMoney() {
        return money;
    }

    public static void setMoney(Long money) {
        ThirdIntentExtraParamEntity.money = money;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ThirdIntentExtraParamEntity.token = token;
    }

    public static String getLoginAccount() {
        return loginAccount;
    }

    public static void setLoginAccount(String loginAccount) {
        ThirdIntentExtraParamEntity.loginAccount = loginAccount;
    }

    public static String getSignature() {
        return signature;
    }

    public static void setSignature(String signature) {
        ThirdIntentExtraParamEntity.signature = signature;
    }
}
