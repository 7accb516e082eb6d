/*
 * Sends form posts to serverUrl plus a path through one shared AsyncHttpClient, each carrying a
 * single sText field. Every sText comes from toRequest: toUrl joins the map into key=value pairs,
 * an MD5 of that text plus MD5_KEY_VALUE is appended as sign, and the result is Base64-encoded,
 * stripped of line breaks and URL-encoded. postEncrypt first turns the caller's map into JSON,
 * URL-encodes it and seals it in a CFCA envelope for the enterprise certificate from Hawk, then
 * signs the outer header map that carries it. The static setters change the key, URL and public
 * key for all later calls, so they must run before the posts that depend on them.
 */
package com.td.macaupay.sdk.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cfca.mobile.scsp.SCSP;

import com.google.gson.Gson;
import com.td.macaupay.sdk.macaupay.util.CFCAUtilss;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpClient;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tool.httpclient.RequestParams;
import com.td.macaupay.sdk.tools.storage.Hawk;
import com.td.macaupay.sdk.util.Base64Util;
import com.td.macaupay.sdk.util.MD5Util;
import com.td.macaupay.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * 网络访问模块
 * 
 */
public class MyHttpClient {
	
	/**
	 * One client for the whole class, so cancleRequest and cancleAllRequest reach every request
	 * sent from here.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	private static String MD5_KEY_VALUE = "0123456789ABCDEF";
	public  static String serverUrl = "http://server.example/service/";
	private static String version = "v0.1";
	private static String serial_num ;
	private static String service_type = "2";
	private static String user_type = "4";
	private static String digital_envelope = "";
	private static String digital_signature = "";
	private static String public_key;

	public static void setMd5Key(String md5Key) {
		MD5_KEY_VALUE = md5Key;
	}

	public static void setPersionPublicKey(String key) {
		MyHttpClient.public_key = key;
	}
	
	public static void setUrl(String url){
		serverUrl=url;
	}
	private MyHttpClient(){
		Logger.init("[]").setMethodCount(1).hideThreadInfo();
	}
	public static void postEncrypt(Context ctx, String requestUrl,
			HashMap<String, String> requestContent,
			AsyncHttpResponseHandler responseHandler,String llnme) {
			Utils.printMap("[[1]",requestContent);
			 HashMap<String, String> jsonPara=new HashMap<String, String>();
				// 第一步拼装json参数
				jsonPara.put("VERSION", version);
				jsonPara.put("SERIAL_NUMBER", "1234567890");
				jsonPara.put("USER_TYPE", user_type);
				jsonPara.put("DEGITAL_SIGNATURE", digital_signature);
				jsonPara.put("usrLgName", llnme);
				// 第二步将要发送的数据加密签名
				String strSource = new Gson().toJson(requestContent);
				String strEncSource = "";
				// Read from Hawk on each call, so a newly stored enterprise certificate takes
				// effect on the next request.
				String mpkey = Hawk.get(Constant.ENTERPRISE_PUBLIC_CERTIFICATE);
				// Fills public_key from Hawk only while it is empty, so a key set by
				// setPersionPublicKey is never overwritten.
				if(TextUtils.isEmpty(public_key)&&Hawk.contains(Constant.PERSION_PUBLIC_KEY)){
					public_key=Hawk.get(Constant.PERSION_PUBLIC_KEY);
				}
				// The check and the PUBLIC_KEY field use CFCAUtilss.personPubliclyKey, not
				// public_key.
				if(TextUtils.isEmpty(CFCAUtilss.personPubliclyKey) || TextUtils.isEmpty(mpkey)){
					Toast.makeText(ctx,
							"CFCA證書錯誤,暫不可用NFC支付.", Toast.LENGTH_LONG).show();
					// No request is sent, so the caller's handler is told of the failure.
					responseHandler.sendFailureMessage(0, null, null, null);
					return;
				}else{
					// If encoding fails, the request still goes out, only without PUBLIC_KEY.
					try {
						String key = URLEncoder.encode(
								CFCAUtilss.personPubliclyKey, "UTF-8");
						jsonPara.put("PUBLIC_KEY", key);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} 
					try {
					// The JSON is URL-encoded before sealing, so the receiver must URL-decode it
					// after opening the envelope.
					strSource = URLEncoder.encode(strSource, "UTF-8");
					strEncSource = new String(SCSP.getInstance(ctx)
							.envelopeEncryptMessage(strSource.getBytes(), mpkey,1));
					jsonPara.put("DIGITAL_ENVELOPE",
							URLEncoder.encode(strEncSource, "UTF-8"));

					// The envelope sits inside jsonPara, so the MD5 sign covers it along with the
					// header fields.
					String sTextJsonPara = toRequest(jsonPara);
					RequestParams reParam = new RequestParams();
					reParam.put("sText", sTextJsonPara);
					httpClient.post(ctx, serverUrl + requestUrl, reParam,
							responseHandler);
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure while sealing or posting reaches the handler with the
						// exception attached.
						responseHandler.sendFailureMessage(0, null, null, e);
					}
				}
				
	}
	public static void post(Context ctx, String requestUrl,
			HashMap<String, String> requestContent,
			AsyncHttpResponseHandler responseHandler) {
		String sTextJsonPara = "";
		// A null map sends an empty sText with no sign at all.
		if (requestContent != null) {
			sTextJsonPara = toRequest(requestContent);
		}
		RequestParams params = new RequestParams();
		params.put("sText", sTextJsonPara);
		httpClient.post(ctx, serverUrl + requestUrl, params,
				responseHandler);
		Logger.i(serverUrl + requestUrl + "?sText=" + sTextJsonPara);
	}
	/**
	 * The placeholder temp pair keeps the map non-empty, so the text sent is temp=&sign=... rather
	 * than a bare &sign=....
	 */
	public static void post(String requestUrl,
			AsyncHttpResponseHandler responseHandler) {
		HashMap<String, String> jsonPara=new HashMap<String, String>();
		jsonPara.put("temp", "");
		String sTextJsonPara = toRequest(jsonPara);
		RequestParams params = new RequestParams();
		params.put("sText", sTextJsonPara);
		httpClient.post(serverUrl + requestUrl, params,
				responseHandler);
	}

	public static void post(Context ctx, String requestUrl,
			AsyncHttpResponseHandler responseHandler) {
		HashMap<String, String> jsonPara = new HashMap<String, String>();
		jsonPara.put("VERSION", version);
		jsonPara.put("SERIAL_NUMBER", "1234567890");
		jsonPara.put("USER_TYPE", user_type);
		jsonPara.put("DIGITAL_ENVELOPE", digital_envelope);
		jsonPara.put("DEGITAL_SIGNATURE", digital_signature);
		// If public_key was never set, the signed text contains PUBLIC_KEY=null, because
		// StringBuilder appends a null String as "null".
		jsonPara.put("PUBLIC_KEY", public_key);
		String sTextJsonPara = "";
		if (jsonPara != null) {
			sTextJsonPara = toRequest(jsonPara);
		}
		RequestParams params = new RequestParams();
		params.put("sText", sTextJsonPara);
		httpClient.post(ctx, serverUrl + requestUrl, params,
				responseHandler);
		Logger.i(serverUrl + requestUrl + "?sText=" + sTextJsonPara);
	}

	/**
	 * No Context is passed, so only cancleAllRequest can cancel this request; a null map throws
	 * NullPointerException in toUrl.
	 */
	public static void post(String requestUrl,
			HashMap<String, String> requestContent,
			AsyncHttpResponseHandler responseHandler) {
		String sTextJsonPara = toRequest(requestContent);
		RequestParams params = new RequestParams();
		params.put("sText", sTextJsonPara);
		httpClient.post(serverUrl + requestUrl, params,
				responseHandler);
		Logger.i(serverUrl + requestUrl +  sTextJsonPara);
	}

	public static void mpPost(Context ctx, HttpEntity eneity,
			AsyncHttpResponseHandler responseHandler) {
	}

	public static void encryptData() {

	}

	public static void decryptData() {

	}

	/**
	 * Passing true lets the library interrupt requests already running for this Context.
	 */
	public static void cancleRequest(Context ctx) {
		httpClient.cancelRequests(ctx, true);
	}
	public static void cancleAllRequest() {
		httpClient.cancelAllRequests(true);
	}
	
	/**
	 * Returns a value from 0 to max-1; max must be positive or nextInt throws
	 * IllegalArgumentException.
	 */
	private static int RandomNumber(int max) {
		// 获取随机数的实例
		Random random = new Random();
		// 生成随机数
		int number = random.nextInt(max);
		return number;
	}

	// 转化成请求字符串
	public static String toRequest(HashMap<String, String> requestMap) {
		String params = toUrl(requestMap);
		// An empty map yields params "", so the signed text is just &sign= followed by the MD5 of
		// the key alone.
		if (params == null) {
			params = "";
		}
		// For {a=1} the text becomes a=1&sign=MD5("a=1"+MD5_KEY_VALUE), and the server must
		// rebuild the same string to check it.
		String sSign = MD5Util.getMD5Str(params + MD5_KEY_VALUE);
		StringBuilder strBuf = new StringBuilder(params);
		strBuf.append("&");
		strBuf.append("sign");
		strBuf.append('=');
		strBuf.append(sSign);
		System.out.println(strBuf.toString());
		String result = Base64Util.encode(strBuf.toString().getBytes());
		try {
			// Line breaks are removed first, then URL-encoding turns Base64's +, / and = into %2B,
			// %2F and %3D so the form field survives transport.
			result = filter(result);
			result = URLEncoder.encode(result, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 过滤换行符和回车
	 * 
	 * @param value
	 * @return
	 */
	private static String filter(String value)
			throws UnsupportedEncodingException {
		StringBuffer res = new StringBuffer();
		char temp[] = value.toCharArray();
		for (int i = 0; i < temp.length; i++) {
			char ch = temp[i];
			// Drops LF (10) and CR (13) and copies every other character one at a time.
			if (ch == 10 || ch == 13) {
				continue;
			}
			String strTmp = value.subSequence(i, i + 1).toString();
			res.append(strTmp);
		}
		String strTmp = res.toString();
		// Base64 output is ASCII, so re-decoding its bytes as UTF-8 leaves it unchanged.
		strTmp = new String(strTmp.getBytes(), "UTF-8");

		return strTmp;
	}


	/**
	 * Pair order follows HashMap iteration, not insertion order; values are not escaped, so an &
	 * or = inside a value enters the text as is.
	 */
	public static String toUrl(HashMap<String, String> tParams) {
		if (!tParams.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			Set<Map.Entry<String, String>> pairs = tParams.entrySet();
			Iterator<Map.Entry<String, String>> iterator = pairs.iterator();
			Map.Entry<String, String> pair;
			while (iterator.hasNext()) {
				pair = iterator.next();
				builder.append('&');
				builder.append(pair.getKey());
				builder.append('=');
				builder.append(pair.getValue());
			}
			// {a=1, b=2} builds &a=1&b=2, and removing the first & gives a=1&b=2.
			return builder.toString().replaceFirst("&", "");
		}
		// An empty map returns null, which toRequest turns into "".
		return null;
	}
}
