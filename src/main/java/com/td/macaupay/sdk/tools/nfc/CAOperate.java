/*
 * Holds static session values (the authorization certificate read from Hawk and the user id) plus
 * one shared M1KeyEntity, and starts a wallet purchase on a CPU card. cpuPayInit calls init to
 * refresh MP_PUBKEY, then checks the card over either the SWP-SIM logical channel or the NFC CPU
 * tag. Only when that check returns 1000 does it run the matching walletPurchaseInit with the SAM
 * number stored under "SAM_NO". The resulting code is copied into a CpuPayEntity, except that on
 * 1000 the method builds a parameter map and returns null.
 */
package com.td.macaupay.sdk.tools.nfc;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.td.macaupay.sdk.bean.nfc.CpuPayEntity;
import com.td.macaupay.sdk.bean.nfc.InitResultInfo;
import com.td.macaupay.sdk.bean.nfc.M1KeyEntity;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.storage.Hawk;

import java.util.HashMap;

/**
 * cpu数据指令拼接
 */

public class CAOperate {

    private static final String TAG = "ers_debug";

    public final static String KEY_HEARTBAND_LIST = "HEARTBAND_LIST";        //手环列表
    /**
     * One entity is shared for every card: getM1KeyEntity ignores cardNo, and getKeyadireetory and
     * getM1KeyA0310 read from the same object, so all callers see whatever last filled it.
     */
    private static M1KeyEntity m1KeyEntity = new M1KeyEntity();

    private static final String spaceSymbol = "##cpudata##";

    /**
     * Assigned in this class only by init; it stays null until init has run.
     */
    public static String MP_PUBKEY;                //存入授权信息
    public static String USERID;                    //存入消费者custId


    public static String USERPASS = "12345678";                //存入消费者密码
    public static String USER_PRIKEY;

    public static String getUSERID() {
        return USERID;
    }

    public static void setUSERID(String uSERID) {
        USERID = uSERID;
    }

    public static byte[] getKeyadireetory() {
        return m1KeyEntity.getKeyADireetory();
    }

    public static M1KeyEntity getM1KeyEntity(String cardNo) {
        return m1KeyEntity;
    }

    /**
     * Re-reads the certificate on every call, so cpuPayInit picks up a value stored in Hawk after
     * an earlier init; context is not used.
     */
    public static void init(Context context) {
        //读取授权信息
        MP_PUBKEY = (String) Hawk.get("ENTERPRISE_PUBLIC_CERTIFICATE");
    }


    /**
     * 返回M1KeyA 0310获取结果码
     *
     * @return
     */
    public static int getM1KeyA0310(Context context, String str) {
        // Returns the code held by the shared entity; context and str do not affect it.
        return m1KeyEntity.getResutlCode();
    }

    /**
     * 激活AERS
     *
     * @param context
     * @param mMainHandler
     */
    public static void activeAERS(final Context context, final Handler mMainHandler) {

    }


    /**
     * 交通卡cpu类型卡消费初始化
     * 初始化成功时组装请求参数后返回null
     */
    public static CpuPayEntity cpuPayInit(MPUser user, boolean isSWPSIM, Context context, String consumeType, String merchantNo, long purchaseValue,
                                          long balanceValue, String orderId, String payeemer_name) {
        // The SAM number is passed to whichever walletPurchaseInit runs below.
        String sam_no = (String) Hawk.get("SAM_NO");
        CpuPayEntity cpuPayEntity = new CpuPayEntity();
        init(context);

        // 检查卡片状态
        NfcOperater.checkNfcTag(NfcOperater.getCpu());
        int resultCode;
        // This second check decides the path: the SIM logical channel is used when isSWPSIM is
        // true, otherwise the NFC CPU tag.
        if (isSWPSIM) {
            resultCode = NfcOperater.checkNfcTag(SwpSimService.getLogicalChannel());
        } else {
            resultCode = NfcOperater.checkNfcTag(NfcOperater.getCpu());
        }

        // Any check result other than 1000 is reported as -1, so callers do not see the specific
        // check code.
        if (resultCode == 1000) {
            InitResultInfo initDataInfo;
            if (isSWPSIM) {
                initDataInfo = SwpSimOperate.walletPurchaseInit(SwpSimService.getLogicalChannel(), purchaseValue, sam_no);
            } else {
                initDataInfo = NfcOperater.walletPurchaseInit(context, 1, purchaseValue, sam_no);
            }
            // On 1000 the map is filled from the user's custId, mobile and name, fixed order,
            // merchant and type values, and the init string, and null is returned.
            if (initDataInfo.getErrCode() == 1000) {
                HashMap<String, String> params = new HashMap<>();
                params.put("defaultCustId", user.getCustId());
                params.put("usrLgName", user.getMobile());
                params.put("LOGIN_NAME", user.getMobile());
                params.put("ORDER_ID", "");
                params.put("ORDER_CONTENT", "test");
                params.put("MER_NO", "0000");
                params.put("PAYEEMER_NAME", user.getName());
                params.put("PAY_TYPE", "0101");
                params.put("CONSUME_TYPE", "0000");
                params.put("DATA_STR", initDataInfo.getInitStr());
                return null;
            }
            // 需先加值再消费
            if (initDataInfo.getErrCode() == 2000 || initDataInfo.getErrCode() == 2001) {
                cpuPayEntity.setInitResultInfo(initDataInfo);
            }
            cpuPayEntity.setErrCode(initDataInfo.getErrCode());
        } else {
            cpuPayEntity.setErrCode(-1);
        }
        Log.d("ers_debug_cpuPayInit", String.valueOf(cpuPayEntity.getErrCode()));
        return cpuPayEntity;
    }

    /**
     * 黑文件更新
     */
    public static int updBlack(boolean isSWPSIM, final Context context, Object mpWebService) {
        return 0;
    }


    /**
     * 交通卡充值初始化
     *
     * @return
     */
    public static InitResultInfo cpuRechargeInit(boolean isSWPSIM, Context context, String ADD_TYPE, String REAL_ADD, String merchantNo, long loadValue, String payeemer_name, String orderId) {
        return null;
    }

}
