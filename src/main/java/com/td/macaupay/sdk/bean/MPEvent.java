/*
 * Holds the integer codes used by the payment SDK: message codes for flow steps such as login, NFC
 * setup, cashier and registration, and, in TradeResult, the final trade result codes. Phone is the
 * only field that can change. It is a static slot shared by all code in the process.
 */
package com.td.macaupay.sdk.bean;

/**
 * All outer message codes have distinct values, so they can be case labels in one switch. A new
 * code must avoid every value already used.
 */
public class MPEvent {
	/**
	 * Starts null and any caller can overwrite it; there is a single value for the whole process.
	 */
	public static String Phone = null;
	/**
	 * 用戶取消支付
	 */
	public final static int MSG_USER_CANCLE = -1;
	/**
	 * 登陸失败
	 */
	public final static int MSG_LOGIN_FAILED = -2;
	/**
	 * 登錄錯誤
	 */
	public final static int MSG_LOGIN_ERROR = -3;
	/**
	 * 登錄成功
	 */
	public final static int MSG_LOGIN_SUCC = 10;
	
	/**
	 * 支付成功
	 */
	public final static int MSG_PAY_SUCCESS = 200;
	/**
	 * 支付失败
	 */
	public final static int MSG_PAY_FAILED = 201;
	/**
	 * NFC初始化成功
	 */
	public final static int MSG_INITNFC_SUCC = 203;
	/**
	 * 进入NFC初始化
	 */
	public final static int MSG_INTO_INITNFC = 204;
	/**
	 * 通过支付宝支付完成
	 */
	public final static int MSG_BY_ALIPAY_FINISH = 205;
	/**
	 * 转到支付方式选择
	 */
	public final static int MSG_TO_PAYWAY = 206;
	/**
	 * 从支付方式选择转到收银台
	 */
	public final static int MSG_PAYWAY_TO_CASHIER = 207;

	/**
	 * 数据非法
	 */
	public final static int MSG_DATA_IELLAGE = 208;
	/**
	 * 初始化成功
	 */
	public final static int MSG_INIT_SUCCESS = 210;

	/**
	 * 转向登录界面
	 */
	public final static int MSG_GOTO_LOGIN = 211;
	/**
	 * 转到收银台
	 */
	public final static int MSG_GOTO_CASHIER = 212;
	/**
	 * 处理 网络异常
	 */
	public final static int MSG_NETWORK_ERROR = 311;

	/**
	 * 进入注册界面
	 */
	public final static int MSG_INTO_REGISTER = 312;
	/**
	 * 返回CFCA 错误
	 */
	public final static int MSG_CFCA_REQUEST_ERROR = 313;
	/**
	 * 忘记登录密码界面
	 */
	public final static int FORGET_LOGINPWD = 316;
	/**
	 * 呼叫获取短信验证码接口
	 */
	public final static int GET_MESSAGECOde = 318;
	/**
	 * 提交两个密码
	 */
	public final static int PUTLoginPwd = 319;
	/**
	 * 更新登陆密码页面
	 */
	public final static int UPDATELOGINPWD = 320;
	/**
	 * 注册协议
	 */
	public final static int RegisterXieYi = 321;
	public final static int RegisterXieYi_ = 322;
	public final static int MSG_GET_SAM_NO_FAILED = 333;
	
	/**
	 * Value 222 sits among the 2xx codes but differs from MSG_GOTO_CASHIER, which is 212.
	 */
	public final static int MSG_GOTO_CASHIER_DONT_CREATE = 222;
	
	/**
	 * Separate code set for final results. The only non-negative values are the two successes: 0
	 * for the Alipay route and 1 for the NFC route. Every other value is negative, so checking
	 * result >= 0 tells success from failure.
	 */
	public static class TradeResult {
		
		/**
		 * 用戶取消支付
		 */
		public final static int RESULT_USR_CANCLE = -1;
		/**
		 * 參數錯誤
		 */
		public final static int RESULT_PARA_ERROR = -2;
		/**
		 * 系統錯誤
		 */
		public final static int RESULT_SYSTEM_ERROR = -3;
		
		/**
		 * 其他不可预知的异常
		 */
		public final static int RESULT_UNKNOW_ERROR = -5;
		/**
		 * 登录验证失败
		 */
		public final static int RESULT_LOGIN_VERIFY_ERROR = -10;
		/**
		 * 网络异常
		 */
		public final static int RESULT_NETWORK_ERROR = -11;
		/**
		 * 通过支付宝支付完成
		 */
		public final static int RESULT_PAY_SUCC_BY_ALIPAY = 0;
		/**
		 * 通过MPNFC支付完成
		 */
		public final static int RESULT_PAY_SUCC_BY_MPNFC = 1;
		/**
		 * 获取SAM Id失败
		 */
		public final static int RESULT_GET_SAM_NO_ERROR = -12;
		/**
		 * 验签失败
		 */
		public final static int RESULT_CHECK_SIGN_FAILED = -99;
		/**
		 * 签名失败
		 */
		public final static int RESULT_SIGN_DATA_ERROR = -13;
		/**
		 * CFCA 请求错误
		 */
		public final static int RESULT_CFCA_REQUEST_ERROR = -11;
	}
}
