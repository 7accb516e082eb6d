/*
 * Runs the SMS code check screen. When the fragment is created it asks the server to send a code
 * to the phone number held in MPEvent.Phone, and its view lets the user ask for another code or
 * submit the typed one. Both requests go through MyHttpClient.post, with handlers that show a
 * loading dialog from onStart to onFinish and pass failures to networkError. A successful send
 * starts a 60-second SmsCodeCount that locks the resend button. A passed check and the title back
 * button report to the host only by sending numbered messages to the Handler given in the
 * constructor.
 */
package com.td.macaupay.sdk.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.td.macaupay.sdk.bean.MPEvent;
import com.td.macaupay.sdk.bean.Response;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MyHttpClient;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

/**
 * 验证短信验证码
 */
@SuppressLint("ValidFragment")
public class ValidateCheckCodeFrangment extends MPBasicFragment implements
		View.OnClickListener {

	View view;
	private Button endButton;
	private Button smsButton;
	private Button nextButton;
	private EditText smsEditText;
	private String telphone;
	private String inputSms;
	/**
	 * Only one countdown runs at a time: every start cancels the previous timer first, and
	 * onDestroyView cancels it as well.
	 */
	private SmsCodeCount smsCodeCount;
	/**
	 * Supplied by the host, which receives 316 when the title back button is tapped and 319 after
	 * a code passes the check.
	 */
	private Handler handler;

	@SuppressLint("ValidFragment")
	public ValidateCheckCodeFrangment(Handler mHandler) {
		this.handler = mHandler;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once at creation and used by both requests, so the number must be set before the
		// fragment is created.
		telphone = MPEvent.Phone;
		// The first code is requested as soon as the fragment is created, without any tap.
		getVerifyCode(telphone);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(M.findIdByName(getActivity(),
				"validatechecode", "layout"), null);
		smsButton = (Button) view.findViewById(findId("smsCodeButton"));
		nextButton = (Button) view.findViewById(findId("confirmBtn"));
		smsEditText = (EditText) view.findViewById(findId("smsCodeEditText"));
		smsButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// 标题栏
		view.findViewById(
				M.findIdByName(getActivity(), "common_title_back",
						"id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back is left to the host; the fragment itself only sends 316.
				handler.sendEmptyMessage(316);
			}
		});

		((TextView) view.findViewById(M.findIdByName(getActivity(),
				"common_title_name", "id"))).setText(getResources()
				.getString(
						M.findIdByName(getActivity(), "forgetpwd",
								"string")));

		return view;
	}

	@Override
	public void onDestroyView() {
		// Stops further onTick and onFinish calls from updating the button once the view is being
		// torn down.
		if (smsCodeCount != null) smsCodeCount.cancel();
		super.onDestroyView();
	}

	@Override
	public void onClick(View arg0) {
		// 获取短信
		if (arg0.getId() == findId("smsCodeButton")) {
			// The countdown starts locally right away, and a successful send cancels and restarts
			// it, so the 60 s window is counted from the server's answer.
			if (smsCodeCount != null) smsCodeCount.cancel();
			// 60000 ms in 1000 ms steps: onTick fires about once a second, and the label counts
			// down from about 60.
			smsCodeCount = new SmsCodeCount(60000, 1000);
			smsCodeCount.start();
			getVerifyCode(telphone);
		}
		// 确认下一步
		if (arg0.getId() == findId("confirmBtn")) {
			// Trimmed, so input made only of spaces counts as empty and is never sent.
			inputSms = smsEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(inputSms)) {
				checkVerifyCode(telphone, inputSms);
			} else {
				Toast.makeText(getActivity(), "請輸入驗證碼", 100).show();
			}

		}
	}

	/**
	 * 验证短信码
	 * 
	 * @param userMobile 用户手机号
	 * @param verifyNum  验证码
	 */
	private void checkVerifyCode(String userMobile, String verifyNum) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrLgName", userMobile);
		params.put("verifyNum", verifyNum);
		params.put("needRawKey", "");

		MyHttpClient.post(getActivity(), "message/vailCode.do", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] data) {
						Response response = Response.parseEntity(data);
						// Only isSuccess decides the outcome: 319 lets the host go to the next
						// step, otherwise the server's message is shown and the user can try
						// again.
						if (response.isSuccess()) {
							handler.sendEmptyMessage(319);
						} else {
							Toast.makeText(getActivity(),
									response.getStatus_msg(), 100).show();
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] data,
							Throwable throwable) {
						// The HTTP status and the error go to the shared networkError handler.
						networkError(i, throwable);
					}

					@Override
					public void onStart() {
						super.onStart();
						// The dialog covers the whole request; onFinish dismisses it after either
						// success or failure.
						showLoadingDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * 获取验证码
	 * 
	 * @param userAccount 用户账号
	 */
	private void getVerifyCode(String userAccount) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrLgName", userAccount);
		params.put("mark", "2");
		params.put("area", "");

		MyHttpClient.post(getActivity(), "message/getVerifyCode.do", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] data) {
						Response response = Response.parseEntity(data);
						// Unlike the check, this request tests the status code against "000000"
						// directly.
						if (response.getStatus_code().equals("000000")) {
							Toast.makeText(getActivity(), "短信验证码已发送！", 100)
									.show();
							// Restarts the timer, so the resend button stays locked for 60 s from
							// a confirmed send even if a tap already started one.
							if (smsCodeCount != null) smsCodeCount.cancel();
							smsCodeCount = new SmsCodeCount(60000, 1000);
							smsCodeCount.start();
						} else {
							Toast.makeText(
									getActivity(),
									"驗證碼發送失敗:" + response.getStatus_msg(),
									100).show();
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] data,
							Throwable throwable) {
						networkError(i, throwable);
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

	/**
	 * Locks smsButton while a code is pending: each tick greys it out and disables it with the
	 * seconds left, and finishing re-enables it in green so another code can be requested.
	 */
	class SmsCodeCount extends CountDownTimer {
		public SmsCodeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			smsButton.setText("重新獲取");
			smsButton.setBackgroundColor(Color.GREEN);
			smsButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, for example 42500 / 1000 = 42, so the label
			// reads 42s后恢復.
			smsButton.setText(millisUntilFinished / 1000 + "s后恢復");
			smsButton.setBackgroundColor(Color.GRAY);
			smsButton.setEnabled(false);
		}
	}

}
