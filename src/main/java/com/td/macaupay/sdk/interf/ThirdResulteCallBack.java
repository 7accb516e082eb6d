/*
 * Keeps, in static fields, the outcome of a card transaction made for a calling app and turns it
 * into an activity result. Callers first set the transaction type, the result code and info, and a
 * ThirdResulteCallBackEntity. resultCallback then reads them, fills an Intent keyed by the THIRD_*
 * constants and calls setResult. Because all state is static, values carry over from one
 * transaction to the next until they are overwritten.
 */
package com.td.macaupay.sdk.interf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.td.macaupay.sdk.bean.nfc.ThirdResulteCallBackEntity;

public class ThirdResulteCallBack {
    // 返回码
    // 成功
    public static final int RESULT_CODE_SUCCESS = 1000;
    //无卡
    public static final int RESULT_CODE_NO_CARD = 1001;
    //交易失败
    public static final int RESULT_CODE_TRANS_FAIL = 1002;
    //卡金额不足
    public static final int RESULT_CODE_NOTENOUGH_BALACNCE = 1003;
    //黑名单卡（不可交易）
    public static final int RESULT_CODE_BLACK_CARD = 1004;
    //不支持的卡
    public static final int RESULT_CODE_NONSUPPORT = 1005;

    // 网络错误
    public static final int RESULT_CODE_NETWORK_ERROR = 8888;
    // 其他错误
    public static final int RESULT_CODE_ERROR = 9999;

    // 插卡及银行卡交易类型
    // 插卡查询
    public static final int REQUESTCODE_SEARCH = 0x1;
    // 插卡充值
    public static final int REQUESTCODE_RECHARGE = 0x2;
    // 插卡消费
    public static final int REQUESTCODE_CONSUME = 0x3;

    // 交易类型
    private static int TRAN_TYPE = 1;


    //桥接时插卡交易完毕返回参数key



    //充值返回参数
    //充值后余额
    public static final String THIRD_RECHARGEVALUE = "RECHARGEVALUE";
    public static final String THIRD_RECHARGEBALANCE = "RECHARGEBALANCE";

    //消费后返回参数
    //消费后余额
    public static final String THIRD_CONSUMEVALUE = "CONSUMEVALUE";
    public static final String THIRD_CONSUMEBALANCE = "CONSUMEBALANCE";

    //响应码
    private static int result_code = RESULT_CODE_TRANS_FAIL;
    //交易状态信息
    private static String result_info;

    //供主控方查询用的交易号
    public static final String THIRD_TRANSID = "TRANSID";
    //澳门通卡号
    public static final String THIRD_MPCARDNO = "MPCARDNO";
    //操作前余额
    public static final String THIRD_ORGINALBALANCE = "ORGINALBALANCE";
    //桥接时发送过来的订单号
    public static final String THIRD_ORDERID = "ORDERID";

    public static final String THIRD_RESULTCODE = "RESULT_CODE";
    public static final String THIRD_RESULTINFO = "RESULT_INFO";

    /**
     * resultCallback sets this true when it returns a recharge or consume result; it is public, so
     * other code can read and reset it.
     */
    public static boolean IS_RETURN_RESULTE = false;
    public static boolean IS_THIRD_INVOKE = false;


    /**
     * Transaction details read by resultCallback; while it is null, only the result code is
     * returned, with an Intent that has no extras.
     */
    private static ThirdResulteCallBackEntity thirdResulteCallBackEntity;

    public static void setThirdResulteCallBackEntity(ThirdResulteCallBackEntity thirdResulteCallBackEntity) {
        Log.i("-----", "enter setThirdResulteCallBackEntity method----");
        ThirdResulteCallBack.thirdResulteCallBackEntity = thirdResulteCallBackEntity;
    }

    //付款方、收款方
    private static String THIRD_PAYEE = "CTM";

    public static String getTHIRD_PAYEE() {
        return THIRD_PAYEE;
    }

    public static void setTHIRD_PAYEE(String tHIRD_PAYEE) {
        THIRD_PAYEE = tHIRD_PAYEE;
    }

    /**
     * Defaults to 1 (REQUESTCODE_SEARCH), which resultCallback treats as neither recharge nor
     * consume.
     */
    public static int getTRAN_TYPE() {
        return TRAN_TYPE;
    }

    public static void setTRAN_TYPE(int tRAN_TYPE) {
        TRAN_TYPE = tRAN_TYPE;
    }

    /**
     * Starts as RESULT_CODE_TRANS_FAIL (1002), so a result returned without calling setResult_code
     * reports a failed transaction.
     */
    public static int getResult_code() {
        return result_code;
    }

    public static void setResult_code(int result_code) {
        ThirdResulteCallBack.result_code = result_code;
    }

    public static String getResult_info() {
        return result_info;
    }

    public static void setResult_info(String result_info) {
        ThirdResulteCallBack.result_info = result_info;
    }


    /**
     * Must be called before the activity finishes, because setResult only reaches the caller if it
     * is called before finish.
     */
    public static void resultCallback(Activity activity) {
        Log.d("---", "enter resultCallback method");
        Intent mintent = new Intent();
        if (thirdResulteCallBackEntity != null) {
            Log.d("---", "enter resultCallback and thirdResulteCallBackEntity object is not null and" +
                    " getTRAN_TYPE():" + ThirdResulteCallBack.getTRAN_TYPE());
            // Adds the type-specific extras: recharge adds its value and balance after the
            // transaction, and consume adds its own pair.
            if (ThirdResulteCallBack.getTRAN_TYPE() == ThirdResulteCallBack.REQUESTCODE_RECHARGE) {
                mintent.putExtra(ThirdResulteCallBack.THIRD_RECHARGEVALUE, thirdResulteCallBackEntity.getRECHARGEVALUE());
                mintent.putExtra(ThirdResulteCallBack.THIRD_RECHARGEBALANCE, thirdResulteCallBackEntity.getRECHARGEBALANCE());

            } else if (ThirdResulteCallBack.getTRAN_TYPE() == ThirdResulteCallBack.REQUESTCODE_CONSUME) {
                mintent.putExtra(ThirdResulteCallBack.THIRD_CONSUMEVALUE, thirdResulteCallBackEntity.getCONSUMEVALUE());
                mintent.putExtra(ThirdResulteCallBack.THIRD_CONSUMEBALANCE, thirdResulteCallBackEntity.getCONSUMEBALANCE());
            }

            // When an entity is set but the type is search (1) or any other value, this branch is
            // skipped and setResult is not called at all.
            if (ThirdResulteCallBack.getTRAN_TYPE() == ThirdResulteCallBack.REQUESTCODE_RECHARGE ||
                    ThirdResulteCallBack.getTRAN_TYPE() == ThirdResulteCallBack.REQUESTCODE_CONSUME) {
                Log.d("---", "enter resultCallback and setResult success");
                IS_RETURN_RESULTE = true;

                mintent.putExtra(ThirdResulteCallBack.THIRD_TRANSID, thirdResulteCallBackEntity.getTRANSID());
                mintent.putExtra(ThirdResulteCallBack.THIRD_MPCARDNO, thirdResulteCallBackEntity.getMPCARDNO());
                mintent.putExtra(ThirdResulteCallBack.THIRD_ORGINALBALANCE, thirdResulteCallBackEntity.getORGINALBALANCE());
                mintent.putExtra(ThirdResulteCallBack.THIRD_ORDERID, thirdResulteCallBackEntity.getORDERID());
                // The result code travels as setResult's resultCode, not as an extra; for example,
                // 1003 signals that the card balance is too low.
                activity.setResult(ThirdResulteCallBack.getResult_code(), mintent);
            }
        } else {
            // Without an entity, the stored code is still returned, with an Intent that has no
            // extras.
            activity.setResult(ThirdResulteCallBack.getResult_code(), mintent);
        }
    }


}
