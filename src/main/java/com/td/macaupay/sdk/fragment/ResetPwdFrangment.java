/*
 * Lets the user set a new login password. A secure input field collects the entry, and the result
 * is posted to password/findLoginPwd.do for the phone number held in MPEvent.Phone. onClick reads
 * the field's encrypted input and its random key into a SipResult. retrieveLoginPassword then
 * DES-encrypts that input with the key, URL-encodes the key and posts both. The response handler
 * shows a toast and, on code "000000", sends message 320 to the handler. The title back button
 * sends message 211.
 */
package com.td.macaupay.sdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.td.macaupay.sdk.bean.MPEvent;
import com.td.macaupay.sdk.bean.Response;
import com.td.macaupay.sdk.macaupay.cfca.SipEditTextUtil;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.util.DESCryptUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

@SuppressLint("ValidFragment")
public class ResetPwdFrangment extends MPBasicFragment implements View.OnClickListener {

	private View view;
	private Button confirmBtn;
	private SipEditText setPwdEditText;
	Handler handler;

	public static final String ACTION_RESET_PAY_PWD = "1";
	public static final String ACTION_RESET_LOGIN_PWD = "0";
	private String action;
	private String newPwd;
	private String telphone;
	@SuppressWarnings("unused")
	private TextView titleTextView;
	SipResult result;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * handler is used by the back button and by the success callback without null checks, so it
	 * must not be null.
	 */
	public ResetPwdFrangment(Handler handler) {
		this.handler = handler;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(M.findIdByName(getActivity(), "reset_pwd", "layout"), null);
		setPwdEditText = (SipEditText) view.findViewById(findId("setPwdEditText"));
		confirmBtn = (Button) view.findViewById(findId("confirmBtn"));
		
		SipEditTextUtil.InitSipBox(setPwdEditText, getActivity(), false);
		
		confirmBtn.setOnClickListener(this);
		view.findViewById(M.findIdByName(getActivity(), "common_title_back", "id")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(211);
			}
		});
		((TextView) view.findViewById(M.findIdByName(getActivity(), "common_title_name", "id")))
				.setText(getResources().getString(M.findIdByName(getActivity(), "forgetpwd", "string")));
		return view;
	}

	@Override
	public void onClick(View v) {
		// result is stored in a field because retrieveLoginPassword reads its random key later. If
		// encryption throws a CodeException, the method returns before any request is sent.
		if(v.getId() == findId("confirmBtn")) {
			try {
				result = setPwdEditText.getEncryptData();
				newPwd = result.getEncryptInput();
			} catch(CodeException e) {
				e.printStackTrace();
				return;
			}

		}
		// Only confirmBtn is given this listener in the shown code, so every click that arrives
		// has passed the id check above. The phone is read from the static MPEvent.Phone at click
		// time.
		telphone = MPEvent.Phone;
		retrieveLoginPassword(telphone,newPwd);

	}
	
	private void retrieveLoginPassword(String phone,String password) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The key comes from the same SipResult that produced the password, so the two
				// have to stay paired. The raw key encrypts the password, but the request carries
				// the URL-encoded form of the key.
				String randomKey = result.getEncryptRandomNum();
				map.put("usrLgName", phone);
				map.put("nUsrpwd", DESCryptUtils.encrypt(password, randomKey));
				try {
					map.put("randomKey", URLEncoder.encode(randomKey, "UTF-8"));
				} catch(UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				MyHttpClient.post(getActivity(), "password/findLoginPwd.do", map, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// This local result shadows the SipResult field of the same name. Any
						// status code other than "000000" shows the server's status message and
						// sends no handler message.
						Response result = Response.parseEntity(responseBody);
						if(result.getStatus_code().equals("000000")) {
							Toast.makeText(getActivity(), "登录密码修改成功!", 100).show();
							handler.sendEmptyMessage(320);
						} else {
							Toast.makeText(getActivity(), result.getStatus_msg(), 100).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// Network failures are handed to the base class's networkError with the
						// status code and the error.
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
						dismissLoadingDialog();
					}

				});

	}




}
