/*
 * Turns a payment server reply into a status code, a message, a success flag and the parsed JSON.
 * parseEntityWithSign also checks the reply's "sign" field against an MD5 of rspCod, rspMsg and a
 * fixed key. The three parsers differ on empty input: the signed one sets code "-9", the unsigned
 * byte one sets only a message, and the string one returns null.
 */
package com.td.macaupay.sdk.bean;

import com.td.macaupay.sdk.util.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {

	public static final String STATUS_OK = "000000";
	public static final String LOGIN_EXPIRE = "099999"; //未登陆
	
	public static final String RSPCOD = "rspCod";  //错误码key
	public static final String RSPMSG = "rspMsg";//错误信息key
	private String status_code = "";
	private String status_msg = "";
	private boolean success=false;
	
	private JSONObject jsonObj;
	
	/**
	 * Separate from status_msg; no parser fills it, only setMsg.
	 */
	private String msg;
	
	/**
	 * Appended after code and message before hashing; the server must use the same value, or every
	 * signed reply fails verification.
	 */
	private static final String key = "YOUR_SIGN_KEY";
	
	//用于返回JSON格式并对返回内容验签
	public static Response parseEntityWithSign(byte[] s) {
		Response resp = new Response();
		// Null or zero-length input gives code "-9" with success false.
		if (s != null && s.length != 0) {
			try {
				// The bytes are decoded with the platform default charset.
				String responseJson = new String(s);
				JSONObject jsonObject = new JSONObject(responseJson);
				resp.setStatus_code(jsonObject.optString(RSPCOD));
				resp.setStatus_msg(jsonObject.optString(RSPMSG));
				resp.setJsonObj(jsonObject);

				String returnSign = jsonObject.optString("sign"); // 返回内容签名串

				// optString yields "" for missing keys. With rspCod "000000" and rspMsg "OK", the
				// hashed text is "000000OK" followed by the key.
				String data = resp.getStatus_code()
						+ resp.getStatus_msg() + key;
				if (MD5Util.getMD5Str2(data).equals(returnSign)) {
					System.out.println("驗證成功");
					// Only exactly "000000" counts as success; LOGIN_EXPIRE "099999" also counts
					// as failure, so callers must compare the code to tell the two apart.
					if (resp.getStatus_code().equals(STATUS_OK))
						resp.success = true;
					else
						resp.success = false;
				} else {
					resp.success = false;
					System.out.println("驗證失敗");
					resp.status_code = "-1";
					resp.status_msg = "數據異常，請返回商城查看結果";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				resp.success = false;
				resp.status_code = "-1";
			}
		} else {
			resp.success = false;
			resp.status_msg = "系統錯誤-9";
			resp.status_code = "-9";
		}
		return resp;
	}
	
	public boolean isSuccess() {
		return success;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public static Response parseEntity(byte[] s) {
		Response res = new Response();
		if (s != null && s.length != 0) {
			try {
				String responseJson = new String(s);
				JSONObject jsonObject = new JSONObject(responseJson);
				res.setStatus_code(jsonObject.optString("rspCod"));
				res.setStatus_msg(jsonObject.optString("rspMsg"));
				res.setJsonObj(jsonObject);
				if (res.getStatus_code().equals(STATUS_OK))
					res.success = true;
				else
					res.success = false;
			} catch (JSONException e) {
				e.printStackTrace();
				// success keeps its default false here.
				res.status_code = "-1";
			}
		} else {
			res.success = false;
			// status_code stays "", not a numeric error code.
			res.status_msg="系統錯誤-1";
		}
		return res;
	
	}
	
	public static Response parseEntity(String s) {
		Response res = new Response();
		if (s != null && !s.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(s);
				res.setStatus_code(jsonObject.optString("rspCod"));
				res.setStatus_msg(jsonObject.optString("rspMsg"));
				res.setJsonObj(jsonObject);
				if (res.getStatus_code().equals(STATUS_OK))
					res.success = true;
				else
					res.success = false;
			} catch (JSONException e) {
				e.printStackTrace();
				res.status_code = "-1";
			}
		} else {
			// Null or "" returns null rather than a Response, so callers must null-check.
			res = null;
		}
		return res;
	
	}

	public String getStatus_code() {
		return status_code;
	}

	public String getStatus_msg() {
		return status_msg;
	}

	public void setStatus_code(String statusCode) {
		status_code = statusCode;
	}

	public void setStatus_msg(String statusMsg) {
		status_msg = statusMsg;
	}

	public JSONObject getJsonObj() {
		// Never returns null; an unset value yields a new empty object each call, so changes made
		// to it are not kept.
		if (jsonObj == null) {
			return new JSONObject();
		} else {
			return jsonObj;
		}
	}

	public void setJsonObj(JSONObject jsonObj) {
		this.jsonObj = jsonObj;
	}

}
