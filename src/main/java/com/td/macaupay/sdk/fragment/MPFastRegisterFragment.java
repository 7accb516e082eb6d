/*
 * Runs a quick-registration screen. The user picks an area code from a server-supplied list,
 * enters a phone number and asks for an SMS code; the code is requested only after the server
 * reports that the number is free. The user then submits phone, code and a password from a
 * secure-keyboard field. Control flows from click listeners through chained async POSTs: the code
 * link goes to checkMobileStatus, then getVerifyCode(String), then timing; the next button goes to
 * doRegister, whose success callback fills the shared MPUser and sends a message to the host
 * Handler. defaultCode, chosen in showSelect, is read by the phone checks, the code request and
 * registration.
 */
package com.td.macaupay.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.td.macaupay.sdk.bean.Response;
import com.td.macaupay.sdk.macaupay.cfca.SipEditTextUtil;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.PL;
import com.td.macaupay.sdk.tools.storage.Hawk;
import com.td.macaupay.sdk.util.CryptUtils;
import com.td.macaupay.sdk.util.DESCryptUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MPFastRegisterFragment extends MPBasicFragment implements
		View.OnClickListener {

	private Context context;
	private View view;
	/**
	 * Dialog labels built alongside countrys in getAreaCode, so index i in both refers to the same
	 * entry; showSelect relies on that pairing.
	 */
	private String[] items;
	private Button btn_next;
	private CheckBox cb;
	private EditText et_phone;
	private EditText et_code;
	private TextView tv_getcode;
	private SipEditText et_pwd;
	/**
	 * Set to true only after a successful registration; the countdown handler in timing then
	 * ignores all later ticks.
	 */
	private boolean destory;
	/**
	 * Written by the code-request listener and again in doRegister; the registration success
	 * callback stores this value.
	 */
	String phone;
	private TextView tv_country;
	/**
	 * Area code sent with the code request and with registration, and used to pick the
	 * phone-length rule; it starts as "+86" until the user selects another.
	 */
	private String defaultCode = "+86";
	/**
	 * Each map holds the keys "country" and "code", in server order.
	 */
	private ArrayList<HashMap<String, String>> countrys = new ArrayList<HashMap<String, String>>();
	/**
	 * Caller-supplied object, filled from the registration response so the host sees the new
	 * account's data.
	 */
	private MPUser user;
	/**
	 * Host handler that receives messages 321, 211 and 212 from this screen; timing declares a
	 * local Handler with the same name that hides this one.
	 */
	private Handler handler;
	private TextView textView1;
	private String tag = "MpFastRegister.class";
	public MPFastRegisterFragment(MPUser user, Handler mHandler) {
		this.user = user;
		this.handler = mHandler;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured here because onCreateView and every request read context, so onCreate must run
		// first.
		context = getActivity();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(M.findIdByName(
				context, "mpsdk_fm_fastregister_layout", "layout"), null);
		btn_next = (Button) view.findViewById(M.findIdByName(
				context, "mpsdk_fr_btn_next", "id"));
		btn_next.setOnClickListener(gotoRegister);
		et_phone = (EditText) view.findViewById(M.findIdByName(
				context, "mpsdk_et_fr_phone", "id"));
		et_code = (EditText) view.findViewById(M.findIdByName(
				context, "mpsdk_et_code", "id"));
		tv_getcode = (TextView) view.findViewById(M.findIdByName(
				context, "mpsdk_fr_getcode", "id"));
		tv_country = (TextView) view.findViewById(M.findIdByName(
				context, "mpsdk_fr_country", "id"));
		et_pwd = (SipEditText) view.findViewById(M.findIdByName(
				context, "mpsdk_fr_lpwd", "id"));
		cb = (CheckBox) view.findViewById(M.findIdByName(context,
				"cb_protocol", "id"));
		textView1 = (TextView) view.findViewById(M.findIdByName(
				context, "textView1", "id"));
		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// show the user agreement
				handler.sendEmptyMessage(321);
			}
		});
		// Enables the next button only while the agreement box is ticked; doRegister checks
		// cb.isChecked again, so an unticked box is rejected even if the button is enabled.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					btn_next.setEnabled(true);
				} else {
					btn_next.setEnabled(false);
				}

			}
		});
		
		SipEditTextUtil.InitSipBox(et_pwd, context,false);
		tv_getcode.setOnClickListener(getVerifyCode);
		// Each tap fetches the area list again and, on success, opens the picker through
		// showSelect.
		view.findViewById(
				M.findIdByName(context,
						"mpsdk_fr_country_code", "id")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							getAreaCode();
						} catch (Exception e) {
							e.printStackTrace();
							PL.d(tag, "[獲取地區編碼]",e);
						}

					}
				});
		view.findViewById(
                M.findIdByName(context,
                        "common_title_back", "id")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // go back
                        handler.sendEmptyMessage(211);
                    }
                });

        TextView titlename = (TextView) view.findViewById(M.findIdByName(context, "common_title_name", "id"));
        titlename.setText(getResources().getString(M.findIdByName(
                context, "mpsdk_str_register_title",
                "string")));
		return view;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Length rules depend on defaultCode: "+853" needs exactly 8 characters, "+86" needs at least
	 * 11, and any other code only needs non-empty input. For example, "+853" with 7 digits is
	 * rejected, while "+86" with 12 characters passes because only lengths under 11 are refused.
	 */
	View.OnClickListener getVerifyCode = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			phone = et_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ss(getResources().getString(
						M.findIdByName(context,
								"mpsdk_str_input_phone", "string")));
			} else {
				try {
					if (defaultCode.equals("+853")) {
						if (phone.length() > 8) {

							ss("請輸入正確的澳門手機號碼");
							return;
						} else if (phone.length() < 8) {
							ss("請輸入正確的澳門手機號碼");
							return;
						}
					}
					if (defaultCode.equals("+86") && phone.length() < 11) {
						ss("請輸入正確的大陆手機號碼");
					} else {
						checkMobileStatus(phone);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PL.d(tag, "[获取验证码失败]"+phone,e);
				}
			}
		}
	};

	/**
	 * Asks the server whether the number can be used; only rspCod "000000" continues to the SMS
	 * request, and any other code shows the already-registered message. A null body does nothing.
	 */
	private void checkMobileStatus(final String phone) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrLgName", phone);

		MyHttpClient.post(context, "UsrManage/checkMobile.do", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoadingDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						Logger.json(body);
						if (body != null) {
							try {
								JSONObject obj = new JSONObject(new String(body));
								String rspCod = obj.optString("rspCod");
								// optString returns an empty string for a missing key, so a
								// response without rspCod falls into the already-registered branch
								// instead of throwing.
								if (rspCod.equals("000000")) {
									getVerifyCode(phone);
								} else {
									sl("手機號已註冊，請更換手機號碼");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								networkError(statusCode, e);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						networkError(statusCode, error);
					}
				});
	}

	/**
	 * Posts a placeholder "temp" parameter and expects a JSON array of objects carrying "area" and
	 * "code".
	 */
	private void getAreaCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("temp", "");

		MyHttpClient.post(context, "mobile/selectPhoneZone.do", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoadingDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						Logger.json(body);
						try {
							JSONArray array = new JSONArray(new String(body));
							if (array.length() != 0) {
								// items is re-created and countrys cleared together so both keep
								// the same length; an empty array leaves the previous list
								// untouched. For example, [{"area":"A","code":"+1"}] yields
								// items[0] = "A\t+1".
								items = new String[array.length()];
								countrys.clear();
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									HashMap<String, String> temp = new HashMap<String, String>();
									temp.put("country", obj.optString("area"));
									temp.put("code", obj.optString("code"));
									countrys.add(temp);
									items[i] = temp.get("country") + "\t"
											+ temp.get("code");
								}
								showSelect();
							} else {
								ss("Area code is empty.");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						networkError(statusCode, error);
					}
				});
	}

	View.OnClickListener gotoRegister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				doRegister();
			} catch (Exception e) {
				e.printStackTrace();
				PL.d(tag, "[快速注册失败]",e);
			}
		}
	};

	String pwd = "";
	String random = "";

	/**
	 * Validates in a fixed order: phone non-empty, code non-empty, code exactly 6 characters,
	 * agreement ticked, password encryption, password length 6 to 20, then the field's regex
	 * check. The first failure shows its message and stops; only full success posts the
	 * registration.
	 */
	private void doRegister() {
		String temp = et_phone.getText().toString().trim();
		if (temp.length() == 0) {
			ss(getResources().getString(
					M.findIdByName(context,
							"mpsdk_str_input_phone", "string")));
		} else {

			String code = et_code.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ss(getResources().getString(
						M.findIdByName(context,
								"mpsdk_str_input_phone_verify", "string")));
			} else if (code.length() != 6) {
				ss(getResources().getString(
						M.findIdByName(context,
								"mpsdk_str_verify_code_tip1", "string")));
			} else if (!cb.isChecked()) {
				ss("請閱讀用戶服務協議并勾選");
			} else {
				
				try {
					// Encrypted data is read before the length checks; a CodeException is reported
					// with the same "input password" message as an empty field.
					SipResult result = et_pwd.getEncryptData();
					random = result.getEncryptRandomNum();
					pwd = result.getEncryptInput();
				} catch (CodeException e) {
					e.printStackTrace();
					PL.d(tag, "[密码控件加密错误]",e);
					ss(getResources().getString(
							M.findIdByName(context,
									"mpsdk_input_pwd", "string")));
					return;
				}
				if (et_pwd.getInputLength() == 0) {
					ss(getResources().getString(
							M.findIdByName(context,
									"mpsdk_input_pwd", "string")));
				} else if(et_pwd.getInputLength() < 6 || et_pwd.getInputLength() > 20) {
					ss(getResources().getString(
							M.findIdByName(context,
									"mpsdk_str_pwd_verify", "string")));
				}else {
					if (!et_pwd.isFixed2MatchRegex()) {
						ss(getResources().getString(
								M.findIdByName(context,
										"mpsdk_str_pwd_verify", "string")));
					} else {

						HashMap<String, String> params = new HashMap<String, String>();
						// Overwrites phone with the submitted input, so the stored account matches
						// what was sent even if the number changed after the code request.
						phone = temp;
						params.put("usrLgName", phone);

						try {
							// pwd is replaced by its DES form keyed with random; this re-encrypted
							// value is both sent and later stored.
							pwd = DESCryptUtils.encrypt(pwd, random);
							params.put("usrPwd", pwd);
						} catch (Exception e) {
							e.printStackTrace();
							PL.d(tag, "[密码加密错误]", e);
							return;
						}
						params.put("area", defaultCode);
						params.put("verifyCode", code);
						try {
							// If encoding throws, randomKey is left out but the request is still
							// sent; UTF-8 support is guaranteed by the platform, so that branch is
							// not reached in practice.
							params.put("randomKey",
									URLEncoder.encode(random, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						MyHttpClient.post(context, "register/quickRegister.do", params,
								new AsyncHttpResponseHandler() {

									@Override
									public void onStart() {
										super.onStart();
										showLoadingDialog();
									}

									@Override
									public void onFinish() {
										super.onFinish();
										dismissLoadingDialog();
									}

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] body) {
										Logger.json("[快速註冊]", body);
										Response r = Response.parseEntity(body);
										if (r.isSuccess()) {
											// Clears the input fields before copying the response
											// fields into user.
											et_phone.setText(null);
											et_code.setText(null);
											et_pwd.setText(null);
											sl("註冊成功!");
											r.getJsonObj()
													.optString("custLogin");
											user.setMobile(r.getJsonObj()
													.optString("custLogin"));
											user.setCustType(r.getJsonObj()
													.optInt("custType"));
											user.setStatus(r.getJsonObj()
													.optInt("custStatus"));
											user.setSignKey(r.getJsonObj()
													.optString("signKey"));
											user.setName(r.getJsonObj()
													.optString("custName"));
											user.setCerdNo(r.getJsonObj()
													.optString("custCredNo"));
											user.setCustId(r.getJsonObj().optString("custId"));
											user.setRealnameStatus(r.getJsonObj().optString("usrStatus"));
											// Saves random, phone and the encrypted pwd under the
											// keys "r", "acc" and "pwd".
											Hawk.chain().put("r",random).put("acc",phone).put("pwd", pwd).commit();
											try {
												// The decrypted signKey becomes MyHttpClient's MD5
												// key. If decryption throws, the method returns
												// before destory is set and before message 212, so
												// the host is not told that registration finished.
												MyHttpClient
														.setMd5Key(CryptUtils
																.decrypt(
																		user.getSignKey(),
																		"0123456789ABCDEF"));
										
											} catch (Exception e) {
												e.printStackTrace();
												PL.d(tag, "[快速注册失败]", e);
												return;
											}
											// Stops the running countdown from changing the code
											// link any further.
											destory = true;
											// registration finished
											handler.sendEmptyMessage(212);

										} else {
											sl(r.getStatus_msg());
											PL.d(tag, "[快速注册失败]"+r.getJsonObj().toString());
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers, byte[] responseBody,
											Throwable error) {
										networkError(statusCode, error);
									}
								});
					}
				}
			}
		}
	}

	/**
	 * Tries a builder with a theme argument and falls back to the plain constructor if that
	 * throws. Picking an entry sets defaultCode and the label and clears the phone field, because
	 * the length rule depends on the code.
	 */
	private void showSelect() {
		AlertDialog.Builder alert;
		try {
			alert = new AlertDialog.Builder(context, 3);
		} catch (Exception e) {
			e.printStackTrace();
			alert = new AlertDialog.Builder(context);
		}

		alert.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// which indexes countrys directly, matching the order of items.
					defaultCode = countrys.get(which).get("code");
					Logger.d("defaultCode==" + defaultCode);
					tv_country.setText(countrys.get(which).get("country")
							+ "\t" + countrys.get(which).get("code"));
					et_phone.setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		alert.show();
	}

	/**
	 * Sends mark "1" with the number and the current area code. On success it disables the code
	 * link and starts the 60-second countdown.
	 */
	private void getVerifyCode(String userAccount) {
		HashMap<String,String> requestMap = new HashMap<String, String>();
		requestMap.put("usrLgName",userAccount);
		requestMap.put("mark","1");
		requestMap.put("area", defaultCode);
		MyHttpClient.post(context, "message/getVerifyCode.do", requestMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoadingDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.json(responseBody);
						Response r = Response.parseEntity(responseBody);
						// The response is parsed first, but nothing touches the UI once the
						// fragment is detached.
						if (getActivity() == null) {
							return;
						}
						if (r.isSuccess()) {
							ss(getActivity().getString(
									M.findIdByName(getActivity(),
											"mpsdk_str_send_ok", "string")));
							tv_getcode.setEnabled(false);
							try {
								timing(tv_getcode);

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							sl(r.getStatus_msg());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						networkError(statusCode, error);
					}
				});
	}

	// 60-second countdown on the button before the code can be requested again
	public void timing(final TextView btn) {
		// This Handler is bound to the thread that calls timing, so handleMessage runs there
		// rather than on the worker thread below.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!destory) {
					// Values arrive as 59, 58 and so on down to 0: a positive value shows the
					// number and keeps the link disabled, and 0 restores the resend text and
					// re-enables it.
					int time = (Integer) msg.obj;
					if (btn != null) {
						if (time > 0) {
							btn.setEnabled(false);
							btn.setText(time + "");
						} else {
							if (getActivity() == null) {
								return;
							}
							try {
								String temp = getActivity().getString(
										M.findIdByName(context,
												"mpsdk_str_send_again", "string"));

								btn.setEnabled(true);
								// Falls back to a literal text if the resource lookup returns
								// null.
								btn.setText(temp == null ? "重新發送" : temp);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					super.handleMessage(msg);
				}

			}
		};
		// Sleeps one second, then decrements before sending, so the first value shown is 59 and
		// the last is 0, giving 60 messages in total. An interrupt only shortens one wait. The
		// thread is not stopped by destory; its later messages are simply ignored.
		new Thread(new Runnable() {
			private int num = 60;
			private Message msg;

			@Override
			public void run() {
				do {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					num--;
					msg = new Message();
					msg.obj = num;
					handler.sendMessage(msg);

				} while (num > 0);

			}
		}).start();

	}
}
