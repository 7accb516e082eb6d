/*
 * Demo screen that asks a server to sign a payment order and then starts a trade with the signed
 * result. A button click checks the phone field and calls next or nextTo. Each builds an order
 * from the merchant values taken from the launching intent, flattens its fields into one sText
 * form parameter and posts it to a signing endpoint. On a 000000 response code, the returned
 * signature goes onto the order, the order string is built and decoded once by checkOrderSign for
 * logging, and then it is passed to the trade starters, whose callbacks write to the text view.
 */
package com.td.macaupay.sdk.macaupay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvetec.xyj.R;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.MPSdkOrderCreator;
import com.td.macaupay.sdk.interf.MPTradeStatusListener;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpClient;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tool.httpclient.RequestParams;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.view.MyAlert;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public class TestActivity extends BaseActivity implements View.OnClickListener {
	private MPOrder order = new MPOrder();
	/**
	 * Filled only when the launching intent's action is "1"; otherwise they stay null, and the
	 * order is built with a null merchant number, merchant id and amount.
	 */
	String merCh, merChId, amount;
	private TextView tv;
	private EditText et;
	/**
	 * Running log of trade results. Success and failure callbacks append to it and redisplay the
	 * whole text, so results from earlier trades stay visible for the life of the activity.
	 */
	private String str = "";
	MyAlert al;
	/**
	 * Shared by both request paths: each request's onStart shows it, and its onFailure or onFinish
	 * hides it.
	 */
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mpsdk_demo_test);
		// Runs before any button can be clicked, so MyHttpClient.serverUrl is already set when
		// next or nextTo builds its request URL from it.
		MyHttpClient.setUrl(getString(R.string.mpsdk_server_url));
		Intent intent = getIntent();
		// Comparing from the literal side keeps a null action from throwing; any action other than
		// "1" leaves the three fields null.
		if ("1".equals(intent.getAction())) {
			merCh = intent.getStringExtra("Merch");
			merChId = intent.getStringExtra("MerchId");
			amount = intent.getStringExtra("Amount");
		}
		findViewById(R.id.test_run_rsa).setOnClickListener(this);
		findViewById(R.id.test_run_rsa2).setOnClickListener(this);
		tv = (TextView) findViewById(R.id.tv);
		et = (EditText) findViewById(R.id.et_phone);

		// Outside touches do not dismiss it, so it stays up while a signature request is running.
		dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("正在获取簽名信息...");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.test_run_rsa:

			// The text is trimmed first, so input of only spaces counts as empty and shows the
			// prompt toast instead of starting a request.
			String phonestr = et.getText().toString().trim();
			if (TextUtils.isEmpty(phonestr)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else {
				next(phonestr);
			}
			break;
		// Same check as above, but it leads to nextTo, which uses a different signing endpoint and
		// only the no-account trade.
		case R.id.test_run_rsa2:
			String phonestrTo = et.getText().toString().trim();
			if (TextUtils.isEmpty(phonestrTo)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else {
				nextTo(phonestrTo);
			}

			break;
		}

	}

	/**
	 * Builds a fresh order, asks cfca/generateSignatrue.do to sign its fields, and on success
	 * starts two trades from the same signed order string with the given phone: first startTrade,
	 * then startNoAccount. The local order shadows the field of the same name and is final so the
	 * response handler can set the signature on it.
	 */
	private void next(final String phone) {
		final MPOrder order = new MPOrder();
		// The order number and the order date come from two separate clock reads, so their
		// timestamps can differ by one second if a second boundary passes between the calls.
		order.setPrdOrdNo(getOrderNo());
		order.setBizType("00");
		order.setOrdAmt(amount);
		order.setOrderDate(getDate());
		order.setMerno(merCh);
		order.setMerchantId(merChId);
		order.setReturnUrl("http://www.baidu.com");
		order.setPrdDesc("E6B58BE8AF952DE694AFE4BB983A312E2E2E");
		order.setPrdName("E6B58BE8AF952DE694AFE4BB983A312E2E2E");
		// Each key maps to an order getter, so fields not set above send whatever value the order
		// holds by default. This path also sends tokenNo, which nextTo does not.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("versionId", order.getVersionId());
		params.put("merchantId", order.getMerchantId());
		params.put("orderId", order.getPrdOrdNo());
		params.put("orderAmount", order.getOrdAmt());
		params.put("orderDate", order.getOrderDate());
		params.put("currency", order.getOrdCcy());
		params.put("transType", order.getTransType());
		params.put("retUrl", order.getRetUrl());
		params.put("returnUrl", order.getReturnUrl());
		params.put("bizType", order.getBizType());
		params.put("prdDisUrl", order.getPrdDisUrl());
		params.put("prdName", order.getPrdName());
		params.put("prdShortName", order.getPrdShortName());
		params.put("prdDesc", order.getPrdDesc());
		params.put("merRemark", order.getMerRemark());
		params.put("orderOverDate", order.getOrderOverDate());
		params.put("rptType", order.getRptType());
		params.put("prdUnitPrice", order.getPrdUnitPrice());
		params.put("buyCount", order.getBuyCount());
		params.put("defPayWay", order.getDefPayWay());
		params.put("buyMobNo", order.getBuyMobNo());
		params.put("cpsFlg", order.getCpsFlag());
		params.put("merno", order.getMerno());
		params.put("signType", order.getSignType());
		params.put("tokenNo",order.getToKen());
		String temp = MyHttpClient.toRequest(params);
		// All fields travel to the server as one form parameter named sText.
		RequestParams requestParams = new RequestParams("sText", temp);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyHttpClient.serverUrl + "cfca/generateSignatrue.do", requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A null body is ignored. Any exception below is printed and shown in a toast, and
				// nothing starts.
				if (responseBody != null) {
					try {
						JSONObject json = new JSONObject(new String(responseBody));
						// optString returns an empty string for a missing key, so a response
						// without rspCod falls to the else branch and shows rspMsg, which can
						// itself be empty.
						if (json.optString("rspCod").equals("000000")) {
							String sign = json.optString("data");
							order.setSignature(sign);
							String ordStr = new MPSdkOrderCreator().createOrderJson(order);
							// Only logs the decoded data and sign and leaves ordStr unchanged.
							// Because it runs ahead of both trade starts, an order string that
							// fails to decode or parse keeps them from running.
							checkOrderSign(ordStr);
							new InitMacauPay(TestActivity.this, ordStr,phone,new MPTradeStatusListener() {

								@Override
								public void onSuccess(int TradeStatus, String msg) {
									// Success and failure append to str and show the whole log.
									// The start and finish callbacks below replace the view with
									// just their message until the next append shows the log
									// again.
									str += msg + "\n狀態：" + TradeStatus;
									tv.setText(str);
								}

								@Override
								public void onFailed(int TradeStatus, String msg) {
									str += msg + "\n" + TradeStatus;
									tv.setText(str);
								}

								@Override
								public void onAlipayTradeFinish(String msg) {
									super.onAlipayTradeFinish(msg);
									tv.setText(msg);
								}

								@Override
								public void onAlipayTradeStart(String msg) {
									super.onAlipayTradeStart(msg);
									tv.setText(msg);
								}

							}).startTrade(true, 1);
							
							// Second trade start with the same order string and phone, this time
							// through startNoAccount. It runs right after the first call returns
							// and has its own listener with the same behaviour.
							new InitMacauPay(TestActivity.this, ordStr,phone,new MPTradeStatusListener() {

								@Override
								public void onSuccess(int TradeStatus, String msg) {
									str += msg + "\n狀態：" + TradeStatus;
									tv.setText(str);
								}

								@Override
								public void onFailed(int TradeStatus, String msg) {
									str += msg + "\n" + TradeStatus;
									tv.setText(str);
								}

								@Override
								public void onAlipayTradeFinish(String msg) {
									super.onAlipayTradeFinish(msg);
									tv.setText(msg);
								}

								@Override
								public void onAlipayTradeStart(String msg) {
									super.onAlipayTradeStart(msg);
									tv.setText(msg);
								}

							}).startNoAccount(true, 1);

						} else {
							Toast.makeText(TestActivity.this, json.optString("rspMsg"), Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(TestActivity.this, "签名信息错误", Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The guard lets both onFailure and onFinish dismiss the dialog, whichever runs
				// first, without acting on a dialog that is already hidden.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				Toast.makeText(TestActivity.this, "网络错误", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Same flow as next, but it posts to sdk/demoSign.do, sends bankCode, productNumber and
	 * errorPage in place of tokenNo, and starts only the no-account trade.
	 */
	private void nextTo(final String phone) {
		final MPOrder order = new MPOrder();
		order.setPrdOrdNo(getOrderNo());
		order.setBizType("00");
		order.setOrdAmt(amount);
		order.setOrderDate(getDate());
		order.setMerno(merCh);
		order.setMerchantId(merChId);
		order.setReturnUrl("http://www.baidu.com");
		order.setPrdDesc("E6B58BE8AF952DE694AFE4BB983A312E2E2E");
		order.setPrdName("E6B58BE8AF952DE694AFE4BB983A312E2E2E");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("versionId", order.getVersionId());
		params.put("merchantId", order.getMerchantId());
		params.put("orderId", order.getPrdOrdNo());
		params.put("orderAmount", order.getOrdAmt());
		params.put("orderDate", order.getOrderDate());
		params.put("currency", order.getOrdCcy());
		params.put("transType", order.getTransType());
		params.put("retUrl", order.getRetUrl());
		params.put("returnUrl", order.getReturnUrl());
		params.put("bizType", order.getBizType());
		params.put("prdDisUrl", order.getPrdDisUrl());
		params.put("prdName", order.getPrdName());
		params.put("prdShortName", order.getPrdShortName());
		params.put("prdDesc", order.getPrdDesc());
		params.put("merRemark", order.getMerRemark());
		params.put("orderOverDate", order.getOrderOverDate());
		params.put("rptType", order.getRptType());
		params.put("prdUnitPrice", order.getPrdUnitPrice());
		params.put("buyCount", order.getBuyCount());
		params.put("defPayWay", order.getDefPayWay());
		params.put("buyMobNo", order.getBuyMobNo());
		params.put("cpsFlg", order.getCpsFlag());
		params.put("merno", order.getMerno());
		params.put("signType", order.getSignType());
		params.put("bankCode", order.getBankCode());
		// Fixed values sent as given; they are not read from the order.
		params.put("productNumber", "01");
		params.put("errorPage", "12345");
		String temp = MyHttpClient.toRequest(params);
		RequestParams requestParams = new RequestParams("sText", temp);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyHttpClient.serverUrl + "sdk/demoSign.do", requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					try {
						JSONObject json = new JSONObject(new String(responseBody));
						if (json.optString("rspCod").equals("000000")) {
							String sign = json.optString("data");
							order.setSignature(sign);
							String ordStr = new MPSdkOrderCreator().createOrderJson(order);
							checkOrderSign(ordStr);
							new InitMacauPay(TestActivity.this, ordStr,phone,new MPTradeStatusListener() {

								@Override
								public void onSuccess(int TradeStatus, String msg) {
									str += msg + "\n狀態：" + TradeStatus;
									tv.setText(str);
								}

								@Override
								public void onFailed(int TradeStatus, String msg) {
									str += msg + "\n" + TradeStatus;
									tv.setText(str);
								}

								@Override
								public void onAlipayTradeFinish(String msg) {
									super.onAlipayTradeFinish(msg);
									tv.setText(msg);
								}

								@Override
								public void onAlipayTradeStart(String msg) {
									super.onAlipayTradeStart(msg);
									tv.setText(msg);
								}

							}).startNoAccount(true, 1);
						} else {
							Toast.makeText(TestActivity.this, json.optString("rspMsg"), Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(TestActivity.this, "签名信息错误", Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(TestActivity.this, "网络错误", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	// 解码订单串并打印其数据和签名
	private void checkOrderSign(String str) {
		// 解码成原来的json串
		byte[] b = Base64.decode(str.getBytes(), Base64.DEFAULT);
		// The decoded bytes are turned into text with the platform default charset, so the JSON
		// has to be in that encoding to parse.
		String combinedData = new String(b);
		// Gson maps the JSON keys onto the creator's data and sign fields by name; the result is
		// only printed and never returned.
		MPSdkOrderCreator order = new Gson().fromJson(combinedData, MPSdkOrderCreator.class);
		System.out.println("order=" + order.data);
		System.out.println("md5=" + order.sign);

	}

	private String getDate() {
		// The pattern yyyyMMddHHmmss gives a 14-digit local timestamp with a 24-hour HH, so times
		// sort in the same order as their text.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
		return df.format(new Date());// new Date()为获取当前系统时间
	}

	private String getOrderNo() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
		// The random suffix follows the 14 timestamp digits with no separator, so the order
		// number's length varies with the suffix.
		return df.format(new Date()) + getRandom();// new Date()为获取当前系统时间
	}

	private String getRandom() {
		// Makes a new Random on each call and turns the absolute value of its int into decimal
		// text.
		return Math.abs(new Random().nextInt()) + "";
	}

}
