/*
 * Shows one order's code and amount, passed in as a JSON extra. When the pay button is tapped, it
 * posts the member id and order ids to the server's payOrder endpoint. State "2" in the reply
 * carries a server-signed order, which newMopPay copies into an MPOrder and hands to the payment
 * SDK trade; the listener opens the order list on success. State "0" returns to MainActivity's
 * home tab. A cancelled order shows a blocking alert that closes the screen, and leaving through
 * the title back button asks for confirmation first.
 */
package com.pelvetec.xyj.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.base.TitleBarBackBtnClickInterface;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.usercent.OrderListActivity;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.L;
import com.pelvetec.xyj.utils.Tshow;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.MPSdkOrderCreator;
import com.td.macaupay.sdk.interf.MPTradeStatusListener;
import com.td.macaupay.sdk.macaupay.InitMacauPay;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpClient;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.MyHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseFragmentActivity implements
		View.OnClickListener, TitleBarBackBtnClickInterface {

	private ProgressDialog dialog;// 加载签名的进度条
	private TextView tvPay, tvOrderCodes, tvTotalPrices;

	/**
	 * Filled once by getIntentData; if a key is missing, fields read before it keep their values
	 * and later ones stay at their defaults, which is then what the screen shows and httpPost
	 * sends.
	 */
	private String orderCodes, oids;
	private double totalPrice = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pay);

		getIntentData();

		initView();

		// Preselects the button with id kk; httpPost always sends the same payType whichever
		// button is checked.
		RadioButton radioButton = (RadioButton) findViewById(R.id.kk);
		radioButton.setChecked(true);
	}

	private void getIntentData() {
		String jsonStr = getIntent().getStringExtra("data");
		try {
			// getString and getDouble throw JSONException on a missing key, and that exception is
			// only logged.
			JSONObject obj = new JSONObject(jsonStr);
			oids = obj.getString("oId");
			orderCodes = obj.getString("orderCode");
			totalPrice = obj.getDouble("actPay");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		tvPay = (TextView) findViewById(R.id.tvPay);
		tvOrderCodes = (TextView) findViewById(R.id.tvOrderCodes);
		tvTotalPrices = (TextView) findViewById(R.id.tvTotalPrices);

		dialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("正在拉取簽名信息...");

		tvPay.setOnClickListener(this);

		initData();
	}

	private void initData() {
		tvOrderCodes.setText(orderCodes);
		// Double's default formatting is used, so an amount of 12.5 shows as "12.5" rather than
		// "12.50", followed by a full-width space and the currency label.
		tvTotalPrices.setText(totalPrice + "　" + getString(R.string.money_front_mop));
	}

	/**
	 * Callback for the payOrder request; getLoadingMsg replaces the base loading text with the
	 * message httpPost passes in, and flag is only stored.
	 */
	private class PayTask extends AsyncCallBack {
		private int flag;
		private String msg;

		public PayTask(Context context, int flag, String msg) {
			super(context);
			this.flag = flag;
			this.msg = msg;
		}

		@Override
		public String getLoadingMsg() {
			return msg;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			try {
				JSONObject object = result.getJSONObject("data");
				// The server's msg is toasted for every reply that has a data object, before its
				// state is examined.
				Tshow.showShort(PayActivity.this, object.getString("msg"));
				String state = object.getString("state");
				// Only states "2" and "0" act; any other state leaves the user on this screen
				// after the toast. Each getString below throws if its key is absent, stopping
				// before newMopPay with only a log.
				if (state.equals("2")) {// 跳转支付页
					// 訂單號
					String orderId = object.getString("orderId");
					// 订单总金额
					String orderAmount = object.getString("orderAmount");
					// 商品描述
					String prdDesc = object.getString("prdDesc");
					// 商品名稱
					String prdName = object.getString("prdName");
					String returnUrl = object.getString("returnUrl");

					newMopPay(object);
				} else if (state.equals("0")) {
					Intent intent = new Intent(PayActivity.this, MainActivity.class);
					// CLEAR_TOP removes screens above an existing MainActivity, and flag 1 makes
					// its onNewIntent select the home tab.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("flag", 1);
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		//訂單取消時彈出提示框
		public void orderCancel(String messageStr){
			// Keeps the base cancel handling, then adds the blocking alert whose only button
			// closes this screen.
			super.orderCancel(messageStr);
			
			orderCancelAlert(messageStr);
		}

	}

	// 用服务器返回的已签名订单发起支付
	private void newMopPay(JSONObject object) {
		// Copies the signed reply's fields into an MPOrder unchanged, signature included,
		// serialises it with MPSdkOrderCreator, and starts the trade with tokenNo and listener.
		// Any absent key stops here with a long toast, before the SDK is called.
		try {
			MPOrder order = new MPOrder();
			order.setVersionId(object.getString("versionId"));
			order.setMerchantId(object.getString("merchantId"));
			order.setPrdOrdNo(object.getString("orderId"));
			order.setOrdAmt(object.getString("orderAmount"));
			order.setOrderDate(object.getString("orderDate"));
			order.setReturnUrl(object.getString("returnUrl"));
			order.setBizType(object.getString("bizType")); // 交易类型
			order.setPrdName(object.getString("prdName")); // 商品名称
			order.setPrdDesc(object.getString("prdDesc"));
			order.setMerno(object.getString("merno"));
			order.setOrdCcy(object.getString("currency"));
			order.setTransType(object.getString("transType"));
			order.setRetUrl(object.getString("retUrl"));
			order.setPrdDisUrl(object.getString("prdDisUrl"));
			order.setPrdShortName(object.getString("prdShortName"));
			order.setMerRemark(object.getString("merRemark"));
			order.setRptType(object.getString("rptType"));
			order.setPrdUnitPrice(object.getString("prdUnitPrice"));
			order.setBuyCount(object.getString("buyCount"));
			order.setDefPayWay(object.getString("defPayWay"));
			order.setBuyMobNo(object.getString("buyMobNo"));
			order.setCpsFlag(object.getString("cpsFlg"));
			order.setSignType(object.getString("signType"));

			order.setOrderOverDate(object.getString("orderOverDate"));
			order.setTransort(object.getString("transort"));

			String sign = object.getString("signature");
			order.setSignature(sign);
			String tokenNo = object.getString("tokenNo");

			String ordStr = new MPSdkOrderCreator().createOrderJson(order);// 创建签名订单

			new InitMacauPay(PayActivity.this, ordStr, tokenNo, listener).startTrade(true, 1);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(PayActivity.this, "訂單資料不完整，無法發起支付.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Success and onAlipayTradeFinish both close this screen and open the order list, success also
	 * with CLEAR_TOP; failure only toasts and keeps this screen open, so the pay button can be
	 * tapped again.
	 */
	private MPTradeStatusListener listener = new MPTradeStatusListener() {
		@Override
		public void onSuccess(int statusCode, String msg) {
			Toast.makeText(PayActivity.this, msg, 2000).show();
			Intent intent = new Intent(PayActivity.this, OrderListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

		@Override
		public void onFailed(int statusCode, String msg) {
			Toast.makeText(PayActivity.this, msg, 2000).show();
		}

		@Override
		public void onAlipayTradeFinish(String result) {
			super.onAlipayTradeFinish(result);
			Toast.makeText(PayActivity.this, result, 2000).show();
			Intent intent = new Intent(PayActivity.this, OrderListActivity.class);
			startActivity(intent);
			finish();
		}
		

	};

	// 加载订单签名
	private void mopPay(String orderId, String sumAmount, String description, String productName,
			String returnUrl) {
		// Builds the order locally, stamps it with getDate, and sends its fields as one sText form
		// value to a remote signing service. A response code of "000000" stores the returned
		// signature on the order; any other code, or an HTTP failure, ends in a toast.
		final MPOrder order = new MPOrder();
		order.setVersionId("3"); // 版本号
		order.setPrdOrdNo(orderId); // 商品订单号
		order.setBizType("00"); // 业务类型
		order.setOrdAmt(sumAmount); // 订单总金额
		order.setOrderDate(getDate()); // 订单日期yyyyMMddHHmmss
		order.setPrdDesc(description); // 订单描述
		order.setPrdName(productName); // 商品名称
		order.setMerchantId("00000000000001");// 商户ID
		order.setMerno("00000000000002");// 商户号
		order.setReturnUrl(returnUrl);

		// The keys match the names newMopPay reads from the server reply, for example cpsFlg for
		// the cps flag and currency for the order currency.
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
		params.put("rptType", order.getRptType());
		params.put("prdUnitPrice", order.getPrdUnitPrice());
		params.put("buyCount", order.getBuyCount());
		params.put("defPayWay", order.getDefPayWay());
		params.put("buyMobNo", order.getBuyMobNo());
		params.put("cpsFlg", order.getCpsFlag());
		params.put("merno", order.getMerno());
		params.put("signType", order.getSignType());

		String temp = MyHttpClient.toRequest(params);

		com.td.macaupay.sdk.tool.httpclient.RequestParams requestParams = new com.td.macaupay.sdk.tool.httpclient.RequestParams("sText",temp);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://pay.macaupass.com/tdrmp/cfca/generateSignatrue.do", requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							JSONObject json;
							try {
								json = new JSONObject(new String(responseBody));
								boolean isSuss = json.optString("rspCod").equals("000000");
								if (isSuss) {
									// 签发成功
									String sign = json.optString("data");
									// The signature is URL-encoded as UTF-8 before it is stored;
									// the checked UnsupportedEncodingException is only logged.
									order.setSignature(URLEncoder.encode(sign, "UTF-8"));
									new MPSdkOrderCreator().createOrderJson(order);// 创建签名订单, 得到json字符串
									L.e("lyh", order.toString());
								} else {
									Toast.makeText(PayActivity.this, "簽名失敗."  + json.optString("rspMsg"),
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						try {
							// A null body makes the String constructor throw here, and the catch
							// absorbs it, so in that case no toast appears.
							System.out.println(new String(responseBody));
							Toast.makeText(PayActivity.this, "簽名失敗." + statusCode,
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Decodes the Base64 text into bytes, builds a String with the platform default charset, and
	 * has Gson map it onto an MPSdkOrderCreator held in a local.
	 */
	private void checkOrderSign(String base64Str) {
		String ordStr = new String(Base64.decode(base64Str.getBytes(), Base64.DEFAULT));
		MPSdkOrderCreator mpOrder = new Gson().fromJson(ordStr, MPSdkOrderCreator.class);
	}

	@SuppressLint("SimpleDateFormat")
	private String getDate() {
		// yyyyMMddHHmmss uses 24-hour hours in the device's default time zone, giving a
		// 14-character stamp for four-digit years.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	@Override
	public void onClick(View v) {
		// Only the pay button and the title back id are handled; clicks from any other view are
		// ignored.
		switch (v.getId()) {
		case R.id.tvPay:
			// Flag 2 is stored on the PayTask, and submit_tip becomes its loading text.
			httpPost(2, getString(R.string.submit_tip));
			break;

		case R.id.title_left_back:
			finish();
			break;
		}
	}

	private void httpPost(int flag, String msg) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			// mid is read from the shared BaseMainApp session at tap time, so it reflects whatever
			// login last filled it.
			object.put("mid", BaseMainApp.getInstance().mid);
			object.put("oids", oids);
			params.put("param", object);
			// payType is sent beside param rather than inside it, and its value is fixed.
			params.put("payType", "10000");

			String relativeUrl = "member/999999/order/payOrder";
			ConnectUtil.postRequest(PayActivity.this, relativeUrl, params, new PayTask(PayActivity.this, flag, msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    //訂單取消提示框
  	public void orderCancelAlert(String messageStr){
  		// Not cancellable, so the only way out is the button, which finishes this screen.
  		new AlertDialog.Builder(this).setCancelable(false)
  		.setMessage(messageStr)
  		.setPositiveButton(R.string.order_cancel_btn, new DialogInterface.OnClickListener() {
  			@Override
  			public void onClick(DialogInterface dialogInterface, int which) {
  				finish();
  			}
          }).show();
  	}

	//點擊標題頭back按鈕
	@Override
	public void titlaBarBackBtnClick() {
		// Asks before leaving: yes finishes this screen, and no only dismisses the dialog and
		// keeps the payment screen open.
		new AlertDialog.Builder(this).setCancelable(false) 
		.setMessage(R.string.out_pay_alert_title) 
		.setPositiveButton(R.string.out_pay_alert_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				finish();
			}
        }) 
		.setNegativeButton(R.string.out_pay_alert_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                 dialog.cancel();
            }
        }) 
		.show();
	}
	
}
