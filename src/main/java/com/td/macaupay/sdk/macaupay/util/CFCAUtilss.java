/*
 * Sets up and uses a device certificate through the SCSP library. cfcaInit stores the activity,
 * handler and user in static fields that later callbacks read, so it must run before any other
 * method here. It then fetches the server's public certificate if Hawk has none cached, and loads
 * or applies for the holder's own certificate. Applying is a chain of posts: applyCert, then
 * createCert with a PKCS#10 request built from a fresh PIN, then import of the returned
 * certificate and a re-read of the store by the returned DN. getSamNo and decryptJsonData decrypt
 * responses with that PIN and personPubliclyKey, and request failures show a toast, some also an
 * alert whose confirm sends message 313.
 */
package com.td.macaupay.sdk.macaupay.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import cfca.mobile.exception.CodeException;
import cfca.mobile.scsp.CFCACertificate;
import cfca.mobile.scsp.SCSP;

import com.google.gson.Gson;
import com.td.macaupay.sdk.bean.Response;
import com.td.macaupay.sdk.macaupay.BaseActivity;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.PL;
import com.td.macaupay.sdk.tools.storage.Hawk;
import com.td.macaupay.sdk.view.MyAlert;
import com.td.macaupay.sdk.view.MyDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CFCAUtilss {

	public static final String CERT_REFNO_PRIVATELY_OWNED = "CERT_REFNO_PRIVATELY_OWNED";
	public static final String CERT_DN_PUBLICLY_OWNED = "CERT_DN_PUBLICLY_OWNED";
	/**
	 * Same text as the literal key pinCodeGenerator writes the PIN under, so Hawk.get(PIN_CODE) in
	 * the decryption paths reads that PIN back.
	 */
	public static final String PIN_CODE = "PIN_CODE_";
	public static final String KEY_CFCA_CERT = "KEY_CFCA_CERT";
	public static final String KEY_MP_CERT = "KEY_MP_CERT";
	public static final String SIGN_CERT_PRM = "SIGN_CERT_PRM";
	public static final String PUBLICLY_CERT_PRM = "PUBLICLY_CERT_PRM";
	public static final String PRIVATELY_CERT_PRM = "PRIVATELY_CERT_PRM";
	public static final String DN = "DN";
	public static final String CERT_REF_NO = "REF_NO";
	public static final String SAM_ID = "SAM_ID";
	/**
	 * Taken once when the class loads; the expiry check in initPersionPublicKey compares against
	 * this fixed instant.
	 */
	public static Date now = new Date();
	private static String tag = "[CFCACertifacateUtils]";
	/** 持卡人公共证书 */
	public static String personPubliclyKey;

	/** 持卡人私有证书 */
	public static String personPrivatelyKey;

	/**
	 * Set by cfcaInit; toasts and alerts use it as their context.
	 */
	private static Activity ctx;
	/**
	 * One progress dialog per cfcaInit call, shared by all certificate requests: the download
	 * shows it, the apply and create requests change its text, and finishing or failing requests
	 * dismiss it.
	 */
	private static MyDialog dialog;
	/**
	 * Receives 313 when a failure alert is confirmed and 333 when the encoder-number request is
	 * rejected.
	 */
	private static Handler mHandler;

	/**
	 * Source of LOGIN_NAME; when null, requests use an empty or fixed fallback name.
	 */
	private static MPUser user;
	private static String DeviceId;

	/**
	 * 按每行76个字符换行
	 * */
	public static String toBase64String(String sign) {
		StringBuffer result = new StringBuffer();
		int d = 0;
		// Splits sign into lines of at most 76 characters, each ending in "\n"; no encoding is
		// done. d adds a line for a partial tail: for length 160, 160 % 76 = 8, so count = 2 + 1 =
		// 3 and the lines cover 0–76, 76–152 and 152–160. Length 152 gives count 2 with no extra
		// line, and an empty string returns "".
		if (sign.length() % 76 > 0) {
			d = 1;
		}
		int count = sign.length() / 76 + d;
		for (int i = 0; i < count; i++) {
			// The last chunk runs to the end of the string, since it may be shorter than 76.
			if (i == count - 1) {
				result.append(sign.substring(i * 76, sign.length()));
				result.append("\n");
			} else {
				result.append(sign.substring(i * 76, (i + 1) * 76));
				result.append("\n");
			}
		}
		return result.toString();
	}

	/**
	 * cfca初始化
	 * */
	public static void cfcaInit(final Activity act, MPUser user,
			Handler mHandler1) {
		// Each later callback reads these statics, so they keep this activity and handler until
		// the next cfcaInit call replaces them.
		ctx = act;
		mHandler = mHandler1;
		CFCAUtilss.user = user;
		dialog = new MyDialog(act);
		dialog.setCanceledOnTouchOutside(false);

		// 企业公共证书不存在，下载企业公共证书
		if (!Hawk.contains("ENTERPRISE_PUBLIC_CERTIFICATE")) {

			Logger.d(tag, "[-开始下载企业公共证书-]");
			PL.d(tag, "[-开始下载企业公共证书-]");
			downLoadPublicKey(act);

		} else {
			Logger.d(tag, "[-企业公共证书已存在-]");
		}
		initPersionPublicKey(act);
	}

	private static void initPersionPublicKey(final Activity act) {
		// Looks the certificate up by the DN saved after a certificate was created; without that
		// DN the result is null and a new certificate is requested.
		CFCACertificate personCertificates = readPersionPublicKey(act);
		if (personCertificates != null) {
			personPubliclyKey = personCertificates.getCertEncode();
			Logger.d(tag, "[-----------读取到个人公钥-----------]");
			PL.d(tag, "[读取到个人公钥]");
			// Writes only when the encoded certificate differs from the stored one.
			if (!Hawk.get("PERSION_PUBLIC_KEY", "").equals(personPubliclyKey)) {
				Hawk.put("PERSION_PUBLIC_KEY", personPubliclyKey);
			}
			Date notAfter = personCertificates.getNotAfter();
			// An expired certificate is only logged; it stays in personPubliclyKey and no new one
			// is requested.
			if (notAfter.before(now)) {
				Logger.d("--------个人公共证书过期-------");
			}

		} else {
			Logger.d(tag, "-----读取个人公钥为空，开始重新申请-------");
			PL.d(tag, "[读取个人公钥为空，开始重新申请]");
			// Starts the apply-then-create chain, which on success calls this method again once
			// the new certificate can be read.
			getPersionPublicCertificate(act);
		}
	}

	/**
	 * Reassigned by each cfcaFailed and networkerror call, so it points at the newest alert; each
	 * listener captures its own alert in current instead.
	 */
	private static MyAlert alert = null;

	private static void cfcaFailed(String message, final String detail) {
		try {
			final MyAlert current = new MyAlert(ctx, 1, message);
			alert = current;
			// The listener dismisses the alert it belongs to. Confirming sends message 313.
			alert.setConfirmBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					current.dismiss();
					// The detail text only goes to the log on confirm; the user sees message.
					PL.d(tag, "[cfca制证失败]" + detail);
					mHandler.sendEmptyMessage(313);
				}
			});
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void networkerror(int statusCode) {
		// Status 0 picks the mpsdk_str_network_timeout string, any other code the
		// mpsdk_str_network_error string.
		if (statusCode == 0) {
			alert = new MyAlert(ctx, 1, ctx.getString(M.findIdByName(
					ctx, "mpsdk_str_network_timeout", "string")));
		} else {
			alert = new MyAlert(ctx, 1, ctx.getString(M.findIdByName(
					ctx, "mpsdk_str_network_error", "string")));
		}
		final MyAlert current = alert;
		alert.setConfirmBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				current.dismiss();
				PL.d(tag, "[cfca初始化失败]：网络错误");
				mHandler.sendEmptyMessage(313);
			}
		});
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 读取持卡人公共证书
	 */
	public static CFCACertificate readPersionPublicKey(Context context) {
		try {
			List<CFCACertificate> certList = SCSP.getInstance(context)
					.getCertificates();

			// Returns the first certificate whose subject CN occurs anywhere in the stored
			// PERSION_PUBLIC_DN string: a stored DN containing "CN=abc" matches a certificate with
			// CN "abc". Returns null when no DN is stored, the store is empty or nothing matches.
			for (int i = 0; i < certList.size(); i++) {
				if (Hawk.contains("PERSION_PUBLIC_DN")){
					if (Hawk.get("PERSION_PUBLIC_DN").toString()
							.indexOf(certList.get(i).getSubjectCN()) > -1) {
						Logger.d("Hawk取到个人公钥");
						return certList.get(i);
				}
				}
			}
		} catch (CodeException e) {
			// A store error is printed and the method falls through to null, as with no match.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * pin码生成
	 */
	public static String pinCodeGenerator() {
		// Draws 16 characters uniformly from a 62-character alphabet (26 lower, 26 upper, 10
		// digits), giving 62^16 possible PINs.
		SecureRandom r = new SecureRandom();
		StringBuilder s = new StringBuilder(16);
		String sourceString = "qwertyuiopasdfghjklzxcvbnmABCDEF012GHIJKL345MNOPQR678STUVWXYZ9";
		for (int i = 0; i < 16; i++) {
			s.append(sourceString.charAt(r.nextInt(sourceString.length())));
		}
		String temp = s.toString();
		// Replaces any earlier PIN; createCertificate builds its PKCS#10 request with the returned
		// value, and decryption reads it back from this key.
		Hawk.put("PIN_CODE_", temp);
		return temp;
	}

	/**
	 * 获取加密机编号
	 */
	public static void getSamNo(final BaseActivity act) {
		System.out.println("------------------获取加密机编号--");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("LOGIN_NAME", user == null ? "" : user.getMobile());
		MyHttpClient.postEncrypt(act, "macauPass/getEncoderNo.do", params,
				new AsyncHttpResponseHandler() {
					@SuppressWarnings({ "unchecked", "rawtypes" })
					@Override
					public void onSuccess(final int statusCode,
							final Header[] headers, final byte[] responseBody) {
						Logger.json(responseBody);
						Response r = Response.parseEntity(responseBody);
						if (r.isSuccess()) {
							try {
								String dataStr = r.getJsonObj().getString(
										"data");
								System.err
										.println("base64——————————————"
												+ dataStr);
								// data holds a JSON string, so it is parsed as its own object
								// before DATA_JSON is read.
								String datajson = new JSONObject(r
										.getJsonObj().getString("data"))
										.getString("DATA_JSON");
								System.out.println("==响应数据==" + datajson);
								String base64String = "";
								try {
									// Decryption takes the stored PIN, the encrypted DATA_JSON and
									// the holder certificate, the last two wrapped into
									// 76-character lines; personPubliclyKey must already be loaded
									// by initPersionPublicKey.
									String str1 = Hawk.get(PIN_CODE).toString();

									String str2 = toBase64String(datajson);
									System.out.println("str2=" + str2);

									String str3 = toBase64String(personPubliclyKey);
									System.out.println("str3=" + str3);

									base64String = SCSP.getInstance(act)
											.envelopeDecryptMessage(str1, str2,
													str3);
									Logger.d("base64DataJson");
									System.err.println("--base64DataJson");
								} catch (Exception e1) {
									// A decryption failure leaves base64String empty, so the parse
									// below fails, the outer catch logs it and SAM_NO is not
									// stored.
									e1.printStackTrace();
									System.out.println("--异常--");
								}

								System.out.println("----SCSP---");
								// The decrypted text is Base64-decoded as UTF-8 and parsed; SAM_NO
								// sits inside a nested DATA_JSON map.
								Map map = new Gson().fromJson(
										decode(base64String), Map.class);
								System.out.println("-map={}");
								String samno = (String) (((Map) (map
										.get("DATA_JSON"))).get("SAM_NO"));
								System.out.println("----------=");
								Hawk.put("SAM_NO", samno);
							} catch (Exception e) {
								e.printStackTrace();
								PL.d(tag,
										"[获取加密机编号失败]"
												+ r.getJsonObj().toString(), e);
							}
						} else {
							System.out.println("------不成功------------");
							try {
								// A rejected response is reported to the handler with 333 and the
								// calling activity is closed.
								mHandler.sendEmptyMessage(333);
								act.finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(final int statusCode,
							final Header[] headers, final byte[] responseBody,
							final Throwable error) {
						System.out.println("-----失败-----");
						// Only a toast; no alert or handler message follows.
						networkError(statusCode, error);
					}

					@Override
					public void onStart() {
						super.onStart();
						// The calling activity's own loading dialog covers this request, not the
						// shared dialog.
						act.showLoadingDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						act.dismissLoadingDialog();
					}
				}, user == null ? "13611111111" : user.getMobile());

	}

	/**
	 * base64解码
	 */
	private static String decode(String sign) throws UnsupportedEncodingException {
		// A malformed input makes Base64.decode throw IllegalArgumentException, which both callers
		// catch as Exception.
		return new String(Base64.decode(sign, Base64.DEFAULT), "UTF-8");
	}

	/**
	 * 请求企业公共证书
	 * */
	public static void downLoadPublicKey(final Activity act) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("temp", "");
		MyHttpClient.post(act, "certificate/downloadCert.do", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.json("[下载澳门通企业公钥]", responseBody);
						Response res;

						// A null body does nothing, leaving the dialog shown by onStart open.
						if (responseBody != null) {
							res = Response.parseEntity(new String(responseBody));
							if (res.isSuccess()) {
								try {
									// The first parse throws JSONException when CERT_FILE is
									// missing, which skips the store below.
									String temp = new JSONObject(res
											.getJsonObj().getString("data"))
											.getString("DATA_JSON");
									JSONObject json = new JSONObject(temp);
									String enterprisePublicCertificate = json
											.getString("CERT_FILE");
									Gson gson = new Gson();
									Map<String, Object> map = gson.fromJson(
											new JSONObject(res.getJsonObj()
													.getString("data"))
													.getString("DATA_JSON"),
											Map.class);
									String certFile = map.get("CERT_FILE")
											+ "";
									Hawk.put("ENTERPRISE_PUBLIC_CERTIFICATE",
											certFile);
									// The dialog closes here only if the holder certificate is
									// also readable, so it stays up while the apply-and-create
									// chain runs.
									if (readPersionPublicKey(act) != null
											&& dialog.isShowing()) {
										dialog.dismiss();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									PL.d(tag, "[下载澳门通企业公钥]", e);
								}
							} else {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								showToast(res.getStatus_msg());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							// Shows a toast and also a network alert whose confirm sends 313.
							networkError(statusCode, error);
							networkerror(statusCode);
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						try {
							// The shared dialog is shown here; the apply and create requests only
							// change its text.
							dialog.setText("初始化中...");
							dialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private static void showToast(String msg) {
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(ctx, msg, 0).show();
	}

	/**
	 * 网络错误处理
	 */
	private static void networkError(int statusCode, Throwable error) {
		try {
			// A null error shows a fixed retry message, otherwise the Throwable's message; any
			// exception from showing it is swallowed.
			if (error == null) {
				Toast.makeText(ctx, "網絡錯誤，請返回重試。", 0).show();
			} else {
				Toast.makeText(ctx, error.getMessage(), 0).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getPersionPublicCertificate2() {

	}

	/**
	 * 获取持卡人公共证书
	 */
	private static void getPersionPublicCertificate(final Activity act) {
		// The TelephonyManager device id is sent as UNIQUE_ID; createCertificate sends the same
		// value.
		TelephonyManager tm = (TelephonyManager) act
				.getSystemService(Context.TELEPHONY_SERVICE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UNIQUE_ID", tm.getDeviceId());
		MyHttpClient.post(act, "certificate/applyCert.do", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.json("[獲取個人公共證書]", responseBody);
						Response r = Response.parseEntity(responseBody);
						if (r.isSuccess()) {
							try {
								// Here DATA_JSON must be a JSON object, not a string as in the
								// other responses, since getJSONObject throws JSONException on a
								// string value.
								String persionSample = new JSONObject(r
										.getJsonObj().getString("data"))
										.getJSONObject("DATA_JSON").getString(
												"DN");
								// Stored under a different key from PERSION_PUBLIC_DN, the key
								// readPersionPublicKey matches on; that one is written from the
								// create response.
								Hawk.put("PERSION_PUBLIC_CERTIFICATE",
										persionSample);
								createCertificate(act);
							} catch (JSONException e) {
								e.printStackTrace();
								PL.d(tag, "[申请个人公共证书]数据解析错误" + e.getMessage());
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								try {
									cfcaFailed("制證失敗", "系統未知異常，請稍後再試.");
								} catch (Exception ee) {
									ee.printStackTrace();
								}

							}
						} else {
							showToast(r.getStatus_msg());
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							try {
								// The raw response body becomes the alert detail, logged when the
								// alert is confirmed.
								cfcaFailed(r.getStatus_msg() + "", new String(responseBody));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}

						// Status 0 shows a timeout toast asking the user to log in again for NFC
						// payment; no alert or 313 follows.
						if (statusCode == 0) {
							Toast.makeText(ctx, "制證超時，如需NFC支付請重新登陸嘗試", 0)
									.show();
						} else {
							networkError(statusCode, error);
						}

					}

					@Override
					public void onStart() {
						super.onStart();
						// Only the text changes; this request does not show the dialog itself.
						dialog.setText("請稍後...");
					}

				});
	}

	/**
	 * 证书制证处理
	 * */
	private static void createCertificate(final Activity act) {
		TelephonyManager tm = (TelephonyManager) act
				.getSystemService(Context.TELEPHONY_SERVICE);
		String DeviceId = tm.getDeviceId();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UNIQUE_ID", DeviceId);
		params.put("IS_PRIVATE", "0");
		params.put("LOGIN_NAME", user == null ? "13611111111" : user.getMobile());
		// A new PIN is generated and stored, SCSP builds the PKCS#10 request with it, and the
		// request is URL-encoded as UTF-8 into PKCS10.
		try {
			// pin码生成
			String str = pinCodeGenerator();

			// 生成CA的证书申请的PKCS#10数据

			String certReq = SCSP.getInstance(act).generateCertReq(
					1, str);
			try {
				params.put("PKCS10", URLEncoder.encode(certReq, "UTF-8"));
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		} catch (CodeException e1) {
			e1.printStackTrace();
			// If the request cannot be built nothing is posted: the dialog closes, a failure alert
			// shows and the method returns.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			cfcaFailed("制證失敗", "系統未知異常，請稍後再試.");
			return;
		}

		MyHttpClient.post(act, "certificate/createCert.do", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.json("[制证]", responseBody);
						Response r = Response.parseEntity(responseBody);
						if (r.isSuccess()) {
							try {
								Gson gson = new Gson();
								Map<String, Object> map = gson.fromJson(
										new JSONObject(r.getJsonObj().getString(
												"data")).getString("DATA_JSON"),
										Map.class);
								// The DN is saved under PERSION_PUBLIC_DN before the import and
								// re-read below, because readPersionPublicKey finds the new
								// certificate by that key.
								String cert = map.get(SIGN_CERT_PRM).toString();
								Hawk.put("PERSION_PUBLIC_SIGN_CERTIFICATE",
										cert);
								Hawk.put("PERSION_PUBLIC_DN", map.get(DN).toString());
								try {
									// An import failure is logged and reported, and the flow
									// stops.
									SCSP.getInstance(act).importCertificate(
											cert);
								} catch (CodeException e) {
									e.printStackTrace();
									PL.d(tag, "[制证失败]", e);
									cfcaFailed("制證失敗", "系統未知異常，請稍後再試.");
									return;
								}

								Logger.d("[------------导入证书完成-------------]");
								PL.d(tag, "--[制证完成]--");
								// This re-reads the store. If no certificate matches the DN, the
								// failure is reported instead of applying again.
								if (readPersionPublicKey(act) == null) {
									cfcaFailed("制證失敗", "系統未知異常，請稍後再試.");
								} else {
									// Loads the new certificate into personPubliclyKey and Hawk;
									// its lookup now succeeds, so no new application starts.
									initPersionPublicKey(act);
								}
							} catch (JSONException e) {
								// A malformed DATA_JSON is only logged: no alert shows, and
								// onFinish closes the dialog.
								e.printStackTrace();
								PL.d(tag, "[制证失败]", e);
							}
						} else {
							showToast(r.getStatus_msg());
							PL.d(tag, "[制证失败]" + r.getStatus_msg());
							try {
								cfcaFailed(r.getStatus_msg() + "", new String(responseBody));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only a toast; onFinish still closes the dialog.
						networkError(statusCode, error);
					}

					@Override
					public void onStart() {
						super.onStart();
						dialog.setText("加載中...");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so the dialog closes even while a failure
						// alert is showing.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * 解密返回报文处理
	 * */
	public static JSONObject decryptJsonData(JSONObject json, Context context) {
		JSONObject d;
		try {
			// Same steps as getSamNo: DATA_JSON and personPubliclyKey are wrapped to 76-character
			// lines, decrypted with the stored PIN, then Base64-decoded as UTF-8.
			String datajson = new JSONObject(json.getString("data"))
					.getString("DATA_JSON");
			String str1 = Hawk.get(PIN_CODE).toString();
			String str2 = toBase64String(datajson);
			String str3 = toBase64String(personPubliclyKey);
			String base64String = SCSP.getInstance(context)
					.envelopeDecryptMessage(str1, str2, str3);
			String decode = decode(base64String);
			Logger.d("[解密]", "[解密后的json数据]");

			// Empty decoded text gives null, as does any exception above, so callers must handle
			// null.
			d = !TextUtils.isEmpty(decode) ? new JSONObject(decode) : null;
		} catch (Exception e) {
			e.printStackTrace();
			d = null;
			PL.d(tag, "[cfca解密错误]decryptJsonData", e);
		}
		return d;
	}

}
