/*
 * Runs as the splash step for NFC setup: it makes sure a server random key is stored in Hawk under
 * GET_SERVER_RANDOM, then tells the host how to continue through empty Handler messages. 211 means
 * the random is ready or already stored, and 311 means fetching or decrypting it failed. autoLogin
 * and verifyAccountStatus log in again silently, either from the Hawk credentials written by
 * MPLoginFragment or from the given phone, and they send 212 on success and 211 otherwise. Every
 * successful path fills the shared MPUser in place and sets the MyHttpClient MD5 key from the
 * decrypted signKey.
 */
package com.td.macaupay.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.storage.Hawk;
import com.td.macaupay.sdk.util.CryptUtils;
import com.td.macaupay.sdk.view.MyAlert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MPNfcInitFragment extends MPBasicFragment {
	private View view;
	private Context context;
	/**
	 * Holds the network error dialog so that its own confirm listener can dismiss it.
	 */
	MyAlert alert = null;
	private Handler mHandler;
	private MPUser user;
	private String phone;

	private MPNfcInitFragment() {
	}

	public MPNfcInitFragment(Handler handler,MPUser user,String phone) {
		mHandler = handler;
		this.user = user;
		this.phone = phone;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before onCreateView, which uses it to look up the layout.
		context = getActivity();
	}

	@Nullable
    @Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(M.findIdByName(context, "mpsdk_fm_splash_layout", "layout"), null);

		// The random is fetched only when it is not stored yet. Once it is stored, message 211 is
		// sent whatever account and password are saved.
		if (!Hawk.contains("GET_SERVER_RANDOM")) {
			getServerRandom();
		} else {
			if (Hawk.contains("acc") && Hawk.contains("pwd")) {
				if (!Hawk.get("acc","").equals(phone)) {
					mHandler.sendEmptyMessage(211);
				} else {
					mHandler.sendEmptyMessage(211);
				}
			} else {
				mHandler.sendEmptyMessage(211);
			}
		}

		return view;
	}

	/**
	 * Rebuilds a login request from the Hawk keys "r", "acc" and "pwd". Any exception while
	 * reading them is logged, and the post still goes out with whatever fields were added so far.
	 */
	private void autoLogin() {
		HashMap<String, String> map = new HashMap<String, String>();
		String encryptRandomNum;
		try {
			encryptRandomNum = (String) Hawk.get("r");
			map.put("usrLgName", Hawk.get("acc").toString());
			map.put("usrPwd", Hawk.get("pwd").toString());
			try {
				map.put("randomKey", URLEncoder.encode(encryptRandomNum, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpClient.post(getActivity(), "login/login.do", map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.json(responseBody);

						try {
							if (responseBody != null) {
								JSONObject json = new JSONObject(new String(responseBody));
								if (json.optString("rspCod").equals("000000")) {
									// Unlike MPLoginFragment, the mobile number comes from the
									// server's custLogin field, not from local input.
									user.setMobile(json.optString("custLogin"));
									user.setCustType(json.optInt("custType"));
									user.setStatus(json.optInt("custStatus"));
									user.setSignKey(json.optString("signKey"));
									user.setName(json.optString("custName"));
									user.setCerdNo(json.optString("custCredNo"));
									user.setCustId(json.optString("custId"));
									user.setRealnameStatus(json.optString("usrStatus"));

									try {
										MyHttpClient.setMd5Key(CryptUtils.decrypt(user.getSignKey(), "0123456789ABCDEF"));
									} catch (Exception e) {
										e.printStackTrace();
									}

									mHandler.sendEmptyMessage(212);
								} else {
									sl(json.optString("rspMsg"));
									dismissLoadingDialog();
									mHandler.sendEmptyMessage(211);
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(211);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoadingDialog();
						mHandler.sendEmptyMessage(211);
					}
				});
	}

	private void getServerRandom() {
		// Posts with no parameters. Only rspCod 000000 leads to decrypting the data field and
		// storing it, followed by message 211. A decrypt error, any other code or unparsable JSON
		// sends 311 instead.
		MyHttpClient.post("app/loadRandomKey.do", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.json(responseBody);
						try {
							JSONObject json = new JSONObject(new String(responseBody));
							if (json.optString("rspCod").equals("000000")) {
								String data = json.optString("data");
								try {
									Hawk.put("GET_SERVER_RANDOM", CryptUtils.decrypt(data, "0123456789ABCDEF"));
									mHandler.sendEmptyMessage(211);
								} catch (Exception e) {
									e.printStackTrace();
									mHandler.sendEmptyMessage(311);
								}
							} else {
								sl(json.optString("rspMsg") + "");
								mHandler.sendEmptyMessage(311);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(311);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							// A network failure sends no message by itself: 311 is sent only when
							// the user confirms the alert built by networkerror.
							networkerror(statusCode);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// dialog is the loading dialog inherited from MPBasicFragment, and it is
						// closed only if it is showing.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	private void networkerror(int statusCode) {
		// A status code of 0, meaning no HTTP response arrived, picks the timeout text; any other
		// code picks the general network error text.
		if (statusCode == 0) {
			alert = new MyAlert(getActivity(), 1, getResources().getString(
					M.findIdByName(context, "mpsdk_str_network_timeout", "string")));
		} else {
			alert = new MyAlert(getActivity(), 1, getResources().getString(
					M.findIdByName(context, "mpsdk_str_network_error", "string")));
		}
		alert.setConfirmBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alert.dismiss();
				mHandler.sendEmptyMessage(311);
			}
		});
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Asks the isLogin endpoint about the given phone. On 000000 it fills the user as autoLogin
	 * does, but without the real-name status, and sends 212. Another code or a network failure
	 * sends 211, while a JSON error is only logged.
	 */
	private void verifyAccountStatus() {
		HashMap<String, String> map = new HashMap<>();
		map.put("usrLgName", phone);

		MyHttpClient.post("login/isLogin.do", map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Logger.json(responseBody);
				try {
					if (responseBody != null) {
						JSONObject json = new JSONObject(new String(responseBody));
						if (json.optString("rspCod").equals("000000")) {
							user.setMobile(json.optString("custLogin"));
							user.setCustType(json.optInt("custType"));
							user.setStatus(json.optInt("custStatus"));
							user.setSignKey(json.optString("signKey"));
							user.setName(json.optString("custName"));
							user.setCerdNo(json.optString("custCredNo"));
							user.setCustId(json.optString("custId"));

							try {
								MyHttpClient.setMd5Key(CryptUtils.decrypt(user.getSignKey(), "0123456789ABCDEF"));
							} catch (Exception e) {
								e.printStackTrace();
							}

							mHandler.sendEmptyMessage(212);
						} else {
							mHandler.sendEmptyMessage(211);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				mHandler.sendEmptyMessage(211);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
