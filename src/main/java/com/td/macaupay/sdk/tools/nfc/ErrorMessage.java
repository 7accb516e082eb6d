/*
 * Maps the SDK's numeric result codes (1000 to 1011, 2000, 2001 and 9999) to fixed message strings
 * through a static lookup table.
 */
package com.td.macaupay.sdk.tools.nfc;

import java.util.HashMap;

public class ErrorMessage {
	/**
	 * Filled once at class load by an instance initializer on an anonymous HashMap subclass;
	 * nothing in this class changes it afterwards.
	 */
	private static final HashMap<Integer,String> errMsg = new HashMap<Integer,String>(){
		{
			put(1000,"\u6210\u529f");
			put(1001,"\u4e0d\u652f\u6301\u6b64\u5361");
			put(1002,"\u672a\u6aa2\u6e2c\u5230\u5361");
			put(1003,"\u8b80\u5361\u5931\u6557");
			put(1004,"\u521d\u59cb\u5316\u5931\u6557");
			put(1005,"\u52a0\u5bc6\u5931\u6557");
			put(1006,"\u5beb\u5361\u5931\u6557");
			put(1007,"\u89e3\u5bc6\u5931\u6557");
			put(1008,"\u672a\u6fc0\u6d3b\u7576\u524d\u61c9\u7528");
			put(1009, "\u5361\u6578\u64da\u7570\u5e38");
			put(1010,"\u5b58\u5728\u4ea4\u6613\u65b7\u9ede");
			put(1011,"\u7121\u4ea4\u6613\u65b7\u9ede");

			put(2000,"\u9700\u8abf\u7528\u81ea\u52d5\u52a0\u503c\u5f8c\u518d\u6d88\u8cbb");
			put(2001,"\u9700\u8abf\u7528\u81ea\u52a9\u52a0\u503c\u5f8c\u518d\u6d88\u8cbb");
			
			put(9999,"\u7cfb\u7d71\u932f\u8aa4");
		}
	};
	
	
	/**
	 * 輸入參數為數字，返回為對應數字的錯誤信息
	 * */
	public static String getErrMsg(int ErrCode){
		// Returns null for any code not in the table, such as the -1 that CAOperate.cpuPayInit
		// sets, so callers must handle a missing message.
		return errMsg.get(ErrCode);
	} 
}
