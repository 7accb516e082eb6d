/*
 * Response model for a request for a mobile verification code; the constants name the purposes a
 * code is requested for, and data carries code, md5Code and paramIlle from the reply.
 */
package com.pelvetec.xyj.http.model;

public class ModelGetMobilePhoneCode extends ModelBase{

	public static final int REGISTER_USER_ADD=1;
	public static final int FIND_PWD=2;
	public static final int PHONE_VERIFY_CHECK=4;
	public static final int PHONE_VERIFY_MODIFY=5;

	private GetMobilePhoneCode data=null;

	public GetMobilePhoneCode getData() {
		return data;
	}

	public void setData(GetMobilePhoneCode data) {
		this.data = data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	/**
	 * Extends ModelBaseData, so the reply's state and message are checked through getModelBaseData
	 * alongside these fields.
	 */
	public class GetMobilePhoneCode extends ModelBaseData{
		private String md5Code;
		private String code;
		private String paramIlle;

		public String getMd5Code() {
			return md5Code;
		}
		public void setMd5Code(String md5Code) {
			this.md5Code = md5Code;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getParamIlle() {
			return paramIlle;
		}
		public void setParamIlle(String paramIlle) {
			this.paramIlle = paramIlle;
		}
	}
}
