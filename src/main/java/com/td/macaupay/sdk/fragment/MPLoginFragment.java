/*
 * Implements the login screen: it checks the account and password typed into a secure SIP input
 * field, encrypts the password and posts it to the login endpoint. A successful reply fills the
 * shared MPUser in place, stores the random number, account and encrypted password in Hawk, and
 * installs the decrypted sign key as the MD5 key of MyHttpClient. Results and navigation reach the
 * host only as empty messages on the supplied Handler: 10 after a successful login, 316 for forgot
 * password, 312 for register and -1 on exit confirmation. onCreate must run before onCreateView
 * because the view code resolves every resource through ctx.
 */
package com.td.macaupay.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.macaupay.cfca.SipEditTextUtil;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.LSP;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.PL;
import com.td.macaupay.sdk.tools.storage.Hawk;
import com.td.macaupay.sdk.util.CryptUtils;
import com.td.macaupay.sdk.util.DESCryptUtils;
import com.td.macaupay.sdk.view.MyAlert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MPLoginFragment extends MPBasicFragment implements View.OnClickListener {

	private EditText et_acc;
	private SipEditText et_pwd;
	private TextView title;
	private Handler mHandler;
	private Context ctx;
	private View view;
	private MyAlert alert;
	/**
	 * Shared with the host, which gets no result object: login writes the server's customer fields
	 * straight into this instance before sending message 10.
	 */
	private MPUser user;
	private MPOrder order;
	private LSP lsp;
	private String account;
	private String password;
	/**
	 * Random number produced by the SIP field; login uses it as the DES key for the password,
	 * sends it as randomKey and persists it under Hawk key "r".
	 */
	private String encryptRandomNum;

	public MPLoginFragment(MPOrder order, MPUser user, Handler handler) {
		this.order = order;
		this.user = user;
		mHandler = handler;
	}

	private MPLoginFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ctx is read by onCreateView for every resource lookup, so it has to be set here and not
		// later.
		ctx = getActivity();
		lsp = LSP.getInstance(getActivity());
	}

	/**
	 * Posts the account and password fields as they stand, with no randomKey. On success it fills
	 * the user like login does, but it sets no custId and writes nothing to Hawk.
	 */
	private void autoLogin() {
		HashMap<String, String> map = new HashMap<>();
		map.put("usrLgName", account);
		map.put("usrPwd", password);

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
									user.setMobile(account);
									user.setCustType(json.optInt("custType"));
									user.setStatus(json.optInt("custStatus"));
									user.setSignKey(json.optString("signKey"));
									user.setName(json.optString("custName"));
									user.setCerdNo(json.optString("custCredNo"));
									user.setRealnameStatus(json.optString("usrStatus"));

									try {
										// The signKey is decrypted with CryptUtils and becomes the
										// MD5 key for later MyHttpClient requests; a failure here
										// is only logged, and message 10 is still sent.
										MyHttpClient.setMd5Key(CryptUtils.decrypt(user.getSignKey(), "0123456789ABCDEF"));
									} catch (Exception e) {
										e.printStackTrace();
									}

									mHandler.sendEmptyMessage(10);

								} else {
									dismissLoadingDialog();
									sl(json.optString("rspMsg"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoadingDialog();
						networkError(statusCode, error);
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Resource ids are looked up by name at run time through M.findIdByName rather than
		// through R constants, and findId does the same for view ids.
		view = inflater.inflate(M.findIdByName(ctx, "mpsdk_login_layout", "layout"), null);
		view.findViewById(findId("apsdk_bt_login")).setOnClickListener(this);
		et_acc = (EditText) view.findViewById(findId("user_name"));
		// Prefills the account only when the mall phone has at least two characters; otherwise the
		// field stays empty.
		if (!TextUtils.isEmpty(user.getMallPhone()) && user.getMallPhone().length() > 1) {
			et_acc.setText(user.getMallPhone() + "");
		}
		et_pwd = (SipEditText) view.findViewById(findId("user_password"));
		// Sets up the secure password box; the same call resets it after an encryption error.
		SipEditTextUtil.InitSipBox(et_pwd, ctx, false);

		title = (TextView) view.findViewById(findId("common_title_name"));
		title.setText(getResources().getString(
				M.findIdByName(ctx, "mpsdk_str_app_name", "string")));

		view.findViewById(findId("mpsdk_login_forgrtpwd")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mHandler.sendEmptyMessage(316);
				}
			});

		view.findViewById(findId("mpsdk_login_register")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mHandler.sendEmptyMessage(312);
				}
			});
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == findId("apsdk_bt_login")) {
			login();
		} else if (v.getId() == findId("titlebar_login")) {
			// Shows an exit confirmation: confirm dismisses the dialog and sends -1, while cancel
			// only dismisses it.
			alert = new MyAlert(getActivity(), 2, getActivity().getString(
					M.findIdByName(ctx, "mpsdk_str_exit_tip", "string")));
			alert.setCanceledOnTouchOutside(false);
			alert.setConfirmBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
					mHandler.sendEmptyMessage(-1);
				}
			});
			alert.setCancleBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
				}
			});
			alert.show();
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		// The trimmed account is accepted only at 8 or 11 characters. For example, 9, 10 and 12
		// characters all fail these checks and show the phone number prompt.
		account = et_acc.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			ss(getResources().getString(
					M.findIdByName(ctx, "mpsdk_input_acc", "string")));
			return;
		} else if (account.length() > 11 || account.length() < 8 || account.length() == 9 || account.length() == 10) {
			ss("请输入正确的手机号");
			return;
		}
		// This raw text is replaced below by the encrypted password before anything is sent.
		password = et_pwd.getText().toString();
		// Length comes from getInputLength, because the SIP field's own check counts the input: 0
		// gives the empty prompt, and anything outside 6 to 20 inclusive, or input that fails the
		// field's regex, gives the verify message.
		if (et_pwd.getInputLength() == 0) {
			ss(getResources().getString(
					M.findIdByName(ctx, "mpsdk_input_pwd", "string")));
			return;
		} else if (et_pwd.getInputLength() < 6 || et_pwd.getInputLength() > 20) {
			ss(getResources().getString(
					M.findIdByName(ctx, "mpsdk_str_pwd_verify", "string")));
			return;
		} else if (!et_pwd.isFixed2MatchRegex()) {
			ss(getResources().getString(
					M.findIdByName(ctx, "mpsdk_str_pwd_verify", "string")));
			return;
		}

		final HashMap<String, String> map = new HashMap<>();
		try {
			map.put("usrLgName", account);
			et_pwd.getEncryptData();
			// The SipResult supplies both the random number and the encrypted input, and the
			// random must be read first because it is the DES key for that input.
			SipResult sipResult = et_pwd.getEncryptData();// 获取密码数据
			encryptRandomNum = sipResult.getEncryptRandomNum();
			String rHash = sipResult.getEncryptInput();
			password = DESCryptUtils.encrypt(rHash, encryptRandomNum);
			map.put("usrPwd", password);
			try {
				map.put("randomKey", URLEncoder.encode(encryptRandomNum, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				SipEditTextUtil.InitSipBox(et_pwd, ctx, false);
			}
		} catch (CodeException e) {
			e.printStackTrace();
			PL.d("loginFragment", "[密码控件加密出错]", e);
			ss("密碼控件初始化錯誤,請重試");
			SipEditTextUtil.InitSipBox(et_pwd, ctx, false);
			return;
		}

		MyHttpClient.post(getActivity(), "login/login.do", map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.json(responseBody);
						try {
							if (responseBody != null) {
								JSONObject json = new JSONObject(
										new String(responseBody));
								if (json.optString("rspCod").equals("000000")) {
									user.setMobile(account);
									user.setCustType(json.optInt("custType"));
									user.setStatus(json.optInt("custStatus"));
									user.setSignKey(json.optString("signKey"));
									user.setName(json.optString("custName"));
									user.setCerdNo(json.optString("custCredNo"));
									user.setCustId(json.optString("custId"));
									user.setRealnameStatus(json
											.optString("usrStatus"));

									// Writes the random, account and encrypted password in one
									// commit under keys "r", "acc" and "pwd", which
									// MPNfcInitFragment.autoLogin reads back for a later login.
									Hawk.chain().put("r", encryptRandomNum)
											.put("acc", account)
											.put("pwd", password).commit();

									try {
										MyHttpClient.setMd5Key(CryptUtils
												.decrypt(user.getSignKey(),
														"0123456789ABCDEF"));
									} catch (Exception e) {
										e.printStackTrace();
									}
									mHandler.sendEmptyMessage(10);
								} else if (json.optString("rspCod").equals("000032")) {
									sl(json.optString("rspMsg"));
									dismissLoadingDialog();
								} else if (json.optString("rspCod").equals("002004")) {
									sl(json.optString("rspMsg"));
									dismissLoadingDialog();
								} else {
									sl(json.optString("rspMsg"));
									dismissLoadingDialog();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							PL.d("LoginFragment", "[登录数据解析出错]", e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoadingDialog();
						networkError(statusCode, error);
						error.printStackTrace();
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					// Runs once the request is over, so the loading dialog is closed and the
					// secure password field is emptied whether the login succeeded or not.
					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoadingDialog();
						et_pwd.clear();
					}
				});
	}

	/**
	 * Returns "" for null and toString() for anything else.
	 */
	public String tos(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
