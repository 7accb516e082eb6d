/*
 * Starts a payment from a Base64-encoded order. The constructor decodes the order text and stores
 * the listener statically. startTrade or startNoAccount then picks the server base URL and calls
 * checkSource. checkSource parses the outer JSON, compares the MD5 of its data string with its
 * sign, and parses data into an MPOrder. Mode "0" starts Hawk on a worker thread and then opens
 * MPSdkMainActivity. Mode "1" posts the order to ignoreAccPay.do and opens AliaPayWebView with the
 * returned page URL. The static FLAG and listener are shared with AliaPayWebView.
 */
package com.td.macaupay.sdk.macaupay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.MPSdkOrderCreator;
import com.td.macaupay.sdk.interf.MPTradeStatusListener;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.LogLevel;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.PL;
import com.td.macaupay.sdk.tools.storage.Hawk;
import com.td.macaupay.sdk.util.MD5Util;
import com.td.macaupay.sdk.util.Utils;
import com.td.macaupay.sdk.view.MyDialog;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InitMacauPay {
	/**
	 * These are values for serviceFlag; any other value keeps the current MyHttpClient.serverUrl.
	 */
	public static final int SERURL_RELEASE = 1;
	public static final int SERURL_TEST = 0;
	MyDialog dialog;
	private Context ctx;
	private String orderStr;
	/**
	 * This field is static so AliaPayWebView can reach it through getTradeStatusEvent. Each new
	 * instance replaces it for all earlier ones.
	 */
	private static MPTradeStatusListener listener;
	private String phone;
	private String deviceId;
	private MPSdkOrderCreator orderCreator;
	private MPOrder order;
	private int serviceMode = 0;
	/**
	 * Set to true only by startNoAccount. AliaPayWebView reads it and clears it after reporting
	 * success once.
	 */
	public static boolean FLAG=false;

	/**
	 * @param ctx
	 *            上下文
	 * @param pramasByBase64
	 *            支付单BASE64
	 * @param phone
	 *            用户手机号
	 * @param listener
	 *            回调监听 {@link MPTradeStatusListener}
	 */
	public InitMacauPay(Context ctx, String pramasByBase64, String phone, MPTradeStatusListener listener) {
		super();
		this.ctx = ctx;
		InitMacauPay.listener = listener;
		this.phone = phone;

		Logger.d("====================" + pramasByBase64);
		// Base64.decode throws IllegalArgumentException on malformed input, so a bad order string
		// fails here in the constructor. The bytes are turned into text with the platform default
		// charset.
		this.orderStr = new String(Base64.decode(pramasByBase64, Base64.DEFAULT));// 参数为BASE64编码，需先解码

	}

	// ---------------------------------------------------------------------------------------
	private String flag;

	private void checkSource(String flag) {
		try {
			// 获取MPSdkOrderCreator对象
			orderCreator = new Gson().fromJson(orderStr, MPSdkOrderCreator.class);

			// The hash covers the inner data string exactly as received. Any change to that text
			// makes the comparison fail, giving code -99.
			String sign = MD5Util.getMD5Str(orderCreator.data);
			if (!sign.equals(orderCreator.sign)) {
				listener.onFailed(-99, "簽名校驗失敗");
				return;
			}
			// The order is parsed only after the signature matches, so order stays unset on a -99
			// failure.
			order = new Gson().fromJson(orderCreator.data, MPOrder.class);
			System.out.println("===========orderorderTokenInitMAc119===========" + order.getToKen());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			listener.onFailed(-2, "參數解析錯誤!");
			return;
		}
		// "0" runs the full payment flow and "1" runs the no-account flow. Any other value only
		// parses and checks the order.
		if (flag.equals("0")) {
			initMpPay();
		}
		if (flag.equals("1")) {
			createOrder();
		}

	}

	// ---------------------------------------------------------------------------------------

	/**
	 * 启动支付
	 * 
	 * @param isDebug
	 *            是否允许打印日志
	 */
	public void startTrade(boolean isDebug,int serviceFlag) {
		System.out.println("===========Version2.4.5==========");
		// FLAG is reset so that an earlier startNoAccount cannot make the web page report success
		// for this trade.
		FLAG=false;
		// Missing inputs throw here instead of going to the listener, because the listener itself
		// may be the missing value.
		if (orderStr == null || ctx == null || listener == null) {
			throw new NullPointerException("-傳入的參數為空-");
		}
		PL.DBG = isDebug;

		//判断访问环境
		if(serviceFlag==SERURL_TEST){
			MyHttpClient.setUrl("http://203.0.113.10:8092/tdrmp/");
		}else if(serviceFlag==SERURL_RELEASE){
			MyHttpClient.setUrl(ctx.getString(M.findIdByName(ctx, "mpsdk_server_url", "string")));
		}else{
			MyHttpClient.setUrl(MyHttpClient.serverUrl);
		}
		
		checkSource("0");
	}
	
	/**
	 * 启动无认证支付
	 * 
	 * @param isDebug
	 *            是否允许打印日志
	 */
	public void startNoAccount(boolean isDebug,int serviceFlag) {
		System.out.println("===========Version2.4.5==========");
		// With FLAG set, AliaPayWebView reports success itself when it reaches a server page.
		FLAG=true;
		if (orderStr == null || ctx == null || listener == null) {
			throw new NullPointerException("-傳入的參數為空-");
		}
		PL.DBG = isDebug;

		//判断访问环境
		if(serviceFlag==SERURL_TEST){
			MyHttpClient.setUrl("http://203.0.113.10:8092/tdrmp/");
		}else if(serviceFlag==SERURL_RELEASE){
			MyHttpClient.setUrl(ctx.getString(M.findIdByName(ctx, "mpsdk_server_url", "string")));
		}else{
			MyHttpClient.setUrl(MyHttpClient.serverUrl);
		}
		
		checkSource("1");
	}

	/**
	 * 启动支付
	 * 
	 * @param isMipmap
	 *            是否允许打印日志
	 */
	public void startTrade(boolean isMipmap) {
		// This overload leaves the server base URL and FLAG as they were.
		if (orderStr == null || ctx == null || listener == null) {
			throw new NullPointerException("-傳入的參數為空-");
		}
		PL.DBG = isMipmap;
		checkSource("0");
	}

	/**
	 * 初始化支付插件
	 */
	private void initMpPay() {
		// Only amount, order number, order date and product name are required here. Other order
		// fields are not checked.
		if (checkParams()) {

			// The dialog is created and shown on the caller's thread before the worker starts.
			// Both Hawk callbacks dismiss it.
			dialog = new MyDialog(ctx);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			// 新建线程,启动支付

			new Thread(new Runnable() {
				@Override
				public void run() {
					// 初始化Hawk
					Hawk.init(ctx, "<HAWK_PASSWORD>", LogLevel.FULL, new Hawk.Callback() {
						// 初始化完成
						@Override
						public void onSuccess() {
							// 启动支付界面
							System.out.println("===========orderorderTokenInitMAc205===========" + order.getToKen());
							// MPSdkMainActivity opens only after Hawk reports success, and
							// receives the parsed order and the phone number as extras.
							ctx.startActivity(
									new Intent(ctx, MPSdkMainActivity.class).putExtra("data", order).putExtra("phone", phone));
							dialog.dismiss();
						}
						// 初始化失败
						@Override
						public void onFail(Exception e) {
							dialog.dismiss();
							listener.onFailed(-2, "初始化失敗");
						}
					});

				}
			}).start();

		} else {
			listener.onFailed(-2, "訂單信息不完整,請檢查訂單參數");
			System.out.println("-請參考商戶接入文檔-");

		}

	}

	// 参数校验
	private boolean checkParams() {
		// Each of the four values must be non-null and non-empty. The check stops at the first
		// empty one.
		return (!isEmpty(order.getOrdAmt()) && !isEmpty(order.getPrdOrdNo()) && !isEmpty(order.getOrderDate())
				&& !isEmpty(order.getPrdName()));
	}

	private boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * 回调监听
	 * 
	 * @return
	 */
	public static MPTradeStatusListener getTradeStatusEvent() {
		return listener;
	}

	// ---------------------------------------------------------------------------------------
	/**
	 * 创建支付宝订单
	 */
	private void createOrder() {

		// The keys are the field names sent to ignoreAccPay.do. Getters that return null put null
		// values, which HashMap allows, and productNumber is always "01".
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
		params.put("signature", order.getSignature());
		params.put("bankCode", order.getBankCode());
		params.put("productNumber", "01");
		params.put("errorPage", order.getErrorPage());
		Utils.printMap("", params);

		// On this path no dialog is created in this class, so the null checks below skip showing
		// and dismissing unless initMpPay made one earlier on this instance.
		MyHttpClient.post(ctx, "ignoreAccPay.do", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (responseBody != null) {
					Logger.json("[创建订单]", responseBody);
					// 解析参数
					try {
						JSONObject json = new JSONObject(new String(responseBody));
						// "000000" marks success. The listener hears onAlipayTradeStart before the
						// page opens, with the data URL to load and retUrl as the return prefix.
						if (json.optString("rspCod").equals("000000")) {
							// 取出返回的URL
							// 启动显示支付页面的activity
							String alipayUrl = json.optString("data");
							System.out.println(alipayUrl);
							InitMacauPay.getTradeStatusEvent().onAlipayTradeStart("-支付寶交易開始-");
							ctx.startActivity(new Intent(ctx, AliaPayWebView.class).putExtra("data", alipayUrl).putExtra("url", order.getRetUrl()));
						} else {
							listener.onFailed(-2, "創建訂單失敗");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onFailed(-2, "參數解析錯誤!");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					// Status 0 means no HTTP response arrived and is shown as a timeout; any other
					// code is shown as a network error. The listener gets -2 in both cases.
					if (statusCode == 0) {
						Toast.makeText(ctx,
								ctx.getString(M.findIdByName(ctx, "mpsdk_str_network_timeout", "string")), 1).show();
					} else {
						Toast.makeText(ctx,
								ctx.getString(M.findIdByName(ctx, "mpsdk_str_network_error", "string")), 1).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				listener.onFailed(-2, "創建訂單失敗");
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

}
