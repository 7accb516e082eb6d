/*
 * Holds the SDK's shared constants: key names for stored values such as the server random, PIN,
 * SAM number, certificates and public key, plus pay-type and carrier codes, external-storage paths
 * and limits; SD_PATH, BASE_PATH and LOG_PATH are each built from the one before when the class is
 * initialised, so they follow the external storage directory read at that moment.
 */
package com.td.macaupay.sdk.tools;

import android.os.Environment;

/**
 * 此类用来放应用中公用常量部分
 * 
 */
public class Constant {
	/**
	 * Not final, so DEBUG can be switched at run time, unlike PRINT_LOG, which is fixed at compile
	 * time.
	 */
	public static boolean DEBUG = false;
	/**
	 * 存储服务器随机数的键值
	 */
	public static final String GET_SERVER_RANDOM = "GET_SERVER_RANDOM";
	/**
	 * PIN码存储键值
	 */
	public static final String PIN_CODE = "PIN_CODE_";
	/**
	 * SAM卡号的键值
	 */
	public static final String SAM_NO = "SAM_NO";
	/**
	 * 企业公钥证书存储的键值
	 */
	public static final String ENTERPRISE_PUBLIC_CERTIFICATE = "ENTERPRISE_PUBLIC_CERTIFICATE";
	/**
	 * 个人公钥证书存储的键值
	 */
	public static final String PERSION_PUBLIC_CERTIFICATE = "PERSION_PUBLIC_CERTIFICATE";
	/**
	 * Key name for the personal certificate's DN, stored alongside the personal certificate and
	 * key.
	 */
	public static final String PERSION_PUBLIC_DN = "PERSION_PUBLIC_DN";
	/**
	 * 个人公钥存储的键值
	 */
	public static final String PERSION_PUBLIC_KEY = "PERSION_PUBLIC_KEY";
	
	public static final String PERSION_PUBLIC_SIGN_CERTIFICATE = "PERSION_PUBLIC_SIGN_CERTIFICATE";
	
	/**
	 * Pay-type codes are sent and compared as these exact strings.
	 */
	public static final String PAY_TYPE_PREPAY = "PREPAY";// 预付款
	public static final String PAY_TYPE_POSTPAY = "POSTPAY";// 后付款
	// 运营商代码
	public static final String CARRIER_OPERATOR_T00001 = "T00001"; // 3个运营商
	public static final String CARRIER_OPERATOR_T00002 = "T00002";
	public static final String CARRIER_OPERATOR_T00003 = "T00003";

	// SD卡路径
	public static final String SD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	// 应用程序路径
	public static final String BASE_PATH = SD_PATH + "/com.qtyl.sender/";
	// 日志路径
	public static final String LOG_PATH = BASE_PATH + "log/";

	/** 澳門通卡余额上限 */
	public static final int MP_CARD_UPPER_LIMIT = 1000;

	/** sdk 是否打印日志 **/
	public static final boolean PRINT_LOG = true;
	/** sdk 置脱机最大时间 秒 **/
	public static final int TIME_SERVER = 1800;
	
	/**
	 * NETWORK_ERROR and its message are mutable statics, so any reassignment changes what every
	 * later reader sees.
	 */
	public static int NETWORK_ERROR = -101;
	public static String NETWORK_ERROR_MSG = "網路連線失敗";

}
