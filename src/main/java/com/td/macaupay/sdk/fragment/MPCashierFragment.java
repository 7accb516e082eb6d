/*
 * Runs a cashier screen for one merchant order. On view creation it posts three independent
 * requests: createOrder registers the order, showPayWay fetches the allowed pay ways, and
 * calculateFee fetches the account-pay fee. showPayWay passes the first allowed way to
 * onPaywaySelected, which stores it in the static currentPayway_ and sets the fee, labels,
 * password field and button state. The pay button routes on currentPayway_: Alipay and NFC create
 * a pay order and open a web view or NFC activity, whose results come back in onActivityResult;
 * account and points pay post the encrypted password. Results reach the host as numbered handler
 * messages and InitMacauPay trade status events.
 */
package com.td.macaupay.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.SipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.MPPaytype;
import com.td.macaupay.sdk.bean.Response;
import com.td.macaupay.sdk.macaupay.AliaPayWebView;
import com.td.macaupay.sdk.macaupay.InitMacauPay;
import com.td.macaupay.sdk.macaupay.MPNFCReaderActivity;
import com.td.macaupay.sdk.macaupay.cfca.SipEditTextUtil;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.ChageStr;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.PL;
import com.td.macaupay.sdk.util.AmountUtils;
import com.td.macaupay.sdk.util.DESCryptUtils;
import com.td.macaupay.sdk.util.Utils;
import com.td.macaupay.sdk.view.MyAlert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 创建订单、收银台
 * 
 */
@SuppressLint("ValidFragment")
public class MPCashierFragment extends MPBasicFragment implements View.OnClickListener {

	private TextView tv_name, tv_no, tv_merchant, tv_amount, tv_account;

	/**
	 * Both fields are static, so every instance shares them. currentPayway_ drives onClick, the
	 * screen text and the fee gotoAccountPay sends, and currentPayway holds the pay way first chosen by showPayWay.
	 */
	public static String currentPayway_;
	public static String currentPayway;

	private int availablePayWay = 0;

	/** 订单支付金额 **/
	private String orderAmt;
	private String orderAmtYuan; // 订单金额（元）

	ImageView iv_account_logo;

	private ImageView imageView;
	private TextView tv_paytype, tv_pay_des;
	private TextView tv_balance;
	private LinearLayout btn_back;// 返回button
	private int[] ids;// 底部button的ids
	MyAlert alert;// 提示框
	private Context ctx;
	private String url = "";// 数据完整的支付宝的url
	/**
	 * Filled by createOrder from the Paytypelist array of the reply; entries are appended and
	 * never cleared in this class.
	 */
	private List<MPPaytype> payType = new ArrayList<MPPaytype>();
	private TextView title; // 标题栏
	private String payOrderNo;
	private String tag = "收银台";

	private View view;
	private LinearLayout panel_fee; // 手续费界面显示
	private Button sureButton;// 底部button
	private RelativeLayout panel_payway;// 支付方式按钮

	/** 费用显示 **/
	private TextView tv_fee;
	private ScrollView scrollview;

	/** 手续费 **/
	private String fee_alipay = "0", fee_nfcpay = "0", fee_accpay = "0",
			fee_point = "0";

	/**
	 * Pay way codes: compared against the first entry of the server's pay way list in showPayWay,
	 * and sent as payType in the fee, pay order and pay requests.
	 */
	public static final String PAYWAY_ALIPAY = "05";
	public static final String PAYWAY_NFC = "06";
	public static final String PAYWAY_ACCOUNT = "00";
	public static final String PAYWAY_POINTS = "07";
	public static final String PAYWAY_WEIXIN = "09";;
	public static final String PAYWAY_MIX = "04";

	public static final String ACTION_DONT_CREATE = "ACTION_DONT_CREATE";

	/**
	 * Secure password field from the SIP library; gotoAccountPay reads its encrypted input and
	 * random number, and onPaywaySelected hides it for NFC and Alipay and shows it for every other
	 * code.
	 */
	private SipEditText etPwd;

	/**
	 * Set by queryBalance and by the account branch of onPaywaySelected; onClick refuses account
	 * pay with a toast while it is false. It starts false, so account pay stays blocked until a
	 * balance check passes.
	 */
	private boolean balancePayEnable = false;

	/**
	 * Bound to the thread that constructs the fragment; the keyboard callbacks post their scroll
	 * requests through it, so the scrolls run on a later pass of that thread's message loop rather
	 * than inside the callback.
	 */
	Handler scrollHandler = new Handler() {
	};

	/**
	 * Set only by the public constructor. Every request reads these, and createOrder, queryBalance
	 * and onPaywaySelected write merchant name, amounts, balance and the balance-pay flag back
	 * onto user.
	 */
	private MPOrder order;
	private MPUser user;

	@SuppressWarnings("unused")
	private MPCashierFragment() {
	}

	/**
	 * onCreateView and every request dereference order and user, so both must be non-null.
	 * mHandler must also be set before any click or server reply.
	 */
	public MPCashierFragment(MPOrder order, MPUser user, Handler mHandler2) {
		this.order = order;
		this.user = user;
		this.mHandler = mHandler2;
		System.out.println("============user============" + user);
	}

	/**
	 * Host handler. This class sends it the codes -1, 200, 205, 206 and 211 and reads nothing back
	 * from it.
	 */
	private Handler mHandler;

	/**
	 * ctx is taken here because onCreateView resolves every layout, id and string through it, and
	 * createPayOrder and queryPoints post with it.
	 */
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.ctx = getActivity();

	};

	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout and every view id are looked up by resource name through M and findId, not
		// through generated R constants.
		view = inflater.inflate(M.findIdByName(ctx,
				"mpsdk_fm_cashier_layout", "layout"), null);
		// Only the pay button id is listed, so the loop below wires one button and leaves
		// sureButton pointing at it. btn_next is later found by the same name, so enabling or
		// disabling either field affects that one button.
		ids = new int[] { findId("mp_sdk_btn_cashier_pay") };
		// ---------title栏--------
		imageView = (ImageView) view.findViewById(findId("mpsdk_common_title_more"));
		imageView.setOnClickListener(this);
		// 支付密码组件
		etPwd = (SipEditText) view.findViewById(findId("mpsdk_chashier_paypwd"));
		scrollview = (ScrollView) view.findViewById(findId("mpsdk_scroll"));
		SipEditTextUtil.initPayPwd(etPwd);
		// Before the secure keyboard shows, the scroll view jumps to the bottom; after it hides,
		// it returns to the top.
		etPwd.setSipDelegator(new SipEditTextDelegator() {
			@Override
			public void beforeKeyboardShow(SipEditText arg0, int arg1) {
				scrollHandler.post(new Runnable() {
					public void run() {
						scrollview.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}

			@Override
			public void afterKeyboardHidden(SipEditText arg0, int arg1) {
				scrollHandler.post(new Runnable() {
					public void run() {
						scrollview.fullScroll(ScrollView.FOCUS_UP);
					}
				});
			}

			@Override
			public void afterClickDown(SipEditText sipEditText) {
			}
		});

		// ---------title栏end--------
		iv_account_logo = ((ImageView) view
				.findViewById(findId("iv_account_logo")));
		// 支付方式按钮
		panel_payway = ((RelativeLayout) view
				.findViewById(findId("mpsdk_panel_payway")));
		panel_payway.setOnClickListener(this);
		tv_paytype = ((TextView) view.findViewById(findId("mpsdk_pay_type")));
		tv_pay_des = ((TextView) view
				.findViewById(findId("mpsdk_panel_pay_des")));
		tv_merchant = ((TextView) view
				.findViewById(findId("tv_order_merchant")));
		tv_account = ((TextView) view.findViewById(findId("tv_order_account")));
		tv_balance = ((TextView) view.findViewById(findId("tv_account_balance")));
		tv_name = ((TextView) view.findViewById(findId("tv_order_name")));
		tv_no = ((TextView) view.findViewById(findId("tv_order_no")));
		tv_amount = ((TextView) view.findViewById(findId("tv_order_amount")));

		title = (TextView) view.findViewById(findId("common_title_name"));
		title.setText(getResources().getString(
				M.findIdByName(ctx, "mpsdk_str_app_name", "string")));
		view.findViewById(findId("mpsdk_common_title_more")).setVisibility(View.VISIBLE);
		btn_back = ((LinearLayout) view.findViewById(findId("common_title_back")));
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goback();
			}
		});

		for (int i = 0; i < ids.length; i++) {
			sureButton = ((Button) view.findViewById(ids[i]));
			sureButton.setOnClickListener(this);
		}

		tv_merchant.setText("-");// 商户名称，创建订单后更新
		// The product name passes through ChageStr.toStringHex before display. Merchant and amount
		// stay "-" until createOrder succeeds.
		tv_name.setText(ChageStr.toStringHex(order.getPrdName()));

		tv_amount.setText("-");// 订单金额，创建订单后更新
		tv_no.setText(order.getPrdOrdNo());
		// The account row also shows the merchant's order number; nothing else in this class
		// updates it.
		tv_account.setText(order.getPrdOrdNo());
		panel_fee = ((LinearLayout) view.findViewById(findId("mpsdk_panel_fee")));
		tv_fee = ((TextView) view.findViewById(findId("mpsdk_tv_fee")));

		btn_next = ((Button) view.findViewById(findId("mp_sdk_btn_cashier_pay")));

		// These three posts go out back to back without waiting on each other, so their replies
		// can arrive in any order. createOrder, showPayWay and calculateFee each show the loading
		// dialog on start and dismiss it on finish. The fee is first fetched for PAYWAY_ACCOUNT
		// whatever way showPayWay picks; onPaywaySelected then fetches the fee for the chosen way.
		createOrder();

		showPayWay();

		calculateFee(PAYWAY_ACCOUNT);
		return view;
	}

	private Button btn_next;

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// The pay button does nothing until onPaywaySelected sets currentPayway_. That happens only after
		// showPayWay gets a non-empty list whose first entry is a handled code.
		if (v.getId() == ids[0]) {// 立即支付按钮
			if (PAYWAY_ALIPAY.equals(currentPayway_)) {
				gotoAlipay();
			} else if (PAYWAY_NFC.equals(currentPayway_)) {
				gotoMPPay();
			} else if (PAYWAY_ACCOUNT.equals(currentPayway_)) {
				// Account pay is blocked whenever the last balance check left balancePayEnable
				// false; points pay below has no such check.
				if (!balancePayEnable) {
					ss("餘額不足,請選擇其他支付方式");
				} else {
					gotoAccountPay();
				}
			} else if (PAYWAY_POINTS.equals(currentPayway_)) {
				gotoPointPay();
			}
		} else if (v.getId() == findId("mpsdk_common_title_more")) {
			// The title icon and the pay way panel only send codes 211 and 206 to the host; this
			// class opens no chooser itself, and a new way takes effect only through a call to the
			// public onPaywaySelected.
			mHandler.sendEmptyMessage(211);
		} else if (v.getId() == findId("mpsdk_panel_payway")) {
			mHandler.sendEmptyMessage(206);
		}
	}

	/**
	 * Asks for confirmation in a two-button MyAlert. Only confirm notifies the host, with code -1;
	 * cancel just closes the dialog and leaves the cashier open, and touching outside does not
	 * close it.
	 */
	private void goback() {
		alert = new MyAlert(
				getActivity(),
				2,
				getResources()
						.getString(
                                M.findIdByName(ctx,
                                        "mpsdk_str_exit_tip", "string")));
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

	/**
	 * Alipay needs a server pay order first; createPayOrder opens the web view once the reply
	 * carries its url.
	 */
	private void gotoAlipay() {
		createPayOrder(PAYWAY_ALIPAY);
	}

	/**
	 * Serves both account and points pay. It checks the password length, reads the ciphertext and
	 * random number from the secure field, posts order/orderPay.do, and on success sends code 200
	 * to the host without finishing the activity.
	 */
	private void gotoAccountPay() {
		// Length rules: zero characters gives the enter-password toast, 6 to 20 passes, and 1 to 5
		// or more than 20 gives the format toast; both failures return before any request is
		// built.
		if (etPwd.getInputLength() == 0) {
			ss("請輸入支付密碼");
			return;
		} else if (etPwd.getInputLength() >= 6 && etPwd.getInputLength() <= 20) {
		} else {
			ss("支付密碼為6-20位數字");
			return;
		}
		// 获取最终支付的密文
		String paypwd = "";
		String random = "";
		try {
			etPwd.getEncryptData().getEncryptInput();
			SipResult sip = etPwd.getEncryptData();
			paypwd = sip.getEncryptInput();// 最终提交给服务器的key密文
			random = sip.getEncryptRandomNum();
		} catch (CodeException e) {
			e.printStackTrace();
			PL.d(tag, "[獲取密碼控件數據出錯]", e);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrLgName", user.getMobile());

		// payType and the fee below both come from currentPayway_.
		params.put("payType", currentPayway_);
		params.put("prdOrdNo", order.getPrdOrdNo());
		// accAmt and orderAmt both carry the merchant order's own amount, and mulAmt is fixed at
		// 0.
		params.put("accAmt", order.getOrdAmt());
		params.put("mulAmt", "0");

		// onClick reaches this method only when currentPayway_ is 00 or 07, so one of these two
		// fee branches always applies. The fee is the last string calculateFee stored for that
		// way, or "0" if no fee request for it has succeeded.
		if (currentPayway_.equals(PAYWAY_ACCOUNT)) {
			params.put("fee", fee_accpay);// 虚拟账户的手续费
		} else if (currentPayway_.equals(PAYWAY_POINTS)) {
			params.put("fee", fee_point);// 积分支付手续费
		}
		params.put("orderAmt", order.getOrdAmt());// 订单金额
		// The password ciphertext goes through DESCryptUtils.encrypt with the random number as its
		// second argument. The random number itself is also sent, URL-encoded as UTF-8, under
		// randomKey.
		params.put("payPwd", DESCryptUtils.encrypt(paypwd, random));// 客户端输入的支付密码

		try {
			params.put("randomKey", URLEncoder.encode(random, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MyHttpClient.post(getActivity(), "order/orderPay.do", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						networkError(arg0, arg3);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						Logger.json("[虛擬賬戶支付]", arg2);
						// A failed reply with status code -1 opens the illegal-trade alert; any
						// other failure shows the server's status message.
						Response r = Response.parseEntityWithSign(arg2);
						if (r.isSuccess()) {
							ss("支付成功");
							mHandler.sendEmptyMessage(200);// 退出当前界面
						} else {
							if (r.getStatus_code().equals("-1")) {
								illegalTradeTip();
							} else {
								sl(r.getStatus_msg());
							}
						}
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
	 * Points pay reuses the account flow unchanged. payType and fee are taken from currentPayway_,
	 * which is 07 here, so fee_point is sent.
	 */
	private void gotoPointPay() {
		// 确定支付按钮
		gotoAccountPay();
	}

	/**
	 * Handles the pages started by createPayOrder: request 201 for the Alipay web view and 12345
	 * for NFC. Result codes 200 and 201 are acted on whatever the request code: 200 sends 205 and
	 * 201 sends 200 to the host, and each then finishes the activity. Only request 12345 with
	 * result 9999 reads the intent extras.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {
			mHandler.sendEmptyMessage(205);
			getActivity().finish();
		}
		if (resultCode == 201) {
			mHandler.sendEmptyMessage(200);// 退出当前界面
			getActivity().finish();
		} else if (resultCode == 9999 && requestCode == 12345) {
			if (data == null) {
				return;
			}
			boolean ok = data.getBooleanExtra("succ", false);
			if (ok) {
				InitMacauPay.getTradeStatusEvent().onSuccess(1, "NFC交易成功");
				getActivity().finish();
			} else {
				int code = data.getIntExtra("code", 0);
				if (code == -5) {
					mHandler.sendEmptyMessage(-1);
				} else {
					InitMacauPay.getTradeStatusEvent().onFailed(code, "NFC交易失敗");
					getActivity().finish();
				}
			}
		}
	}

	/**
	 * A device without the NFC system feature gets a message and no request is made. If the
	 * feature check itself throws, the exception is only logged and the NFC pay order is still
	 * created.
	 */
	private void gotoMPPay() {
		try {
			if (getActivity().getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_NFC)) {//检查手机是否支持NFC功能
			} else {
				sl(getActivity()
                        .getString(M.findIdByName(ctx,
                                "mpsdk_str_device_not_support", "string")));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			PL.d(tag, "[当前设备不支持NFC操作]", e);
		}
		createPayOrder(PAYWAY_NFC);
	}

	/**
	 * Registers the merchant's order with order/createPrdOrder.do, sending each MPOrder field as
	 * given, including signature and token. A 000000 reply fills merchant name and amount and
	 * collects the pay types. 200001 means the order already exists, and the screen is filled from
	 * local data. Any other code ends the whole payment.
	 */
	private void createOrder() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrLgName", user.getMobile());
		params.put("versionId", order.getVersionId());// 协议版本号
		params.put("merchantId", order.getMerchantId());// 商户ID
		params.put("orderId", order.getPrdOrdNo());// 订单ID
		params.put("orderAmount", order.getOrdAmt());// 订单金额
		params.put("orderDate", order.getOrderDate());// 订单日期
		params.put("currency", order.getOrdCcy());// 币别
		params.put("transType", order.getTransType());// 交易类型
		params.put("retUrl", order.getRetUrl());// 业务返回网址
		params.put("returnUrl", (order.getReturnUrl()));// 约定返回网址
		params.put("bizType", order.getBizType());// 产品类型
		params.put("prdDisUrl", order.getPrdDisUrl());// 产品展示网址；
		params.put("prdName", order.getPrdName());// 产品名称
		params.put("prdShortName", order.getPrdShortName());// 产品简称
		params.put("prdDesc", order.getPrdDesc());// 产品描述
		params.put("merRemark", order.getMerRemark());// 商家备注
		params.put("orderOverDate", order.getOrderOverDate());// 有效时间；
		params.put("rptType", order.getRptType());// 对账类型
		params.put("prdUnitPrice", order.getPrdUnitPrice());// 产品单价；
		params.put("buyCount", order.getBuyCount());// 购买数量
		params.put("defPayWay", order.getDefPayWay());// 默认支付方式
		params.put("buyMobNo", order.getBuyMobNo());// 购买者移动设备号
		params.put("cpsFlg", order.getCpsFlag());// 是否拆分标志
		params.put("merno", order.getMerno());// 分账商户号
		params.put("signType", order.getSignType());// 证书类型
		params.put("signature", order.getSignature());// 签名数据

		params.put("tokenNo", order.getToKen());// 令牌

		Utils.printMap("", params);

		MyHttpClient.post(getActivity(), "order/createPrdOrder.do", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						networkError(arg0, arg3);
						dismissLoadingDialog();//主动关掉loading框
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// A null body does nothing, so merchant and amount keep showing "-".
						if (arg2 != null) {
							Logger.json("[创建订单]", arg2);
							try {
								JSONObject json = new JSONObject(new String(arg2));
								if (json.optString("rspCod").equals("000000")) {
									json.optString("prdOrdno");// 系统订单号
									String amt = json.optString("ordAmt");
									orderAmtYuan = amt;
									Logger.d("", "------------[订单创建成功]----------");
									tv_merchant.setText(json
											.optString("merNam"));// 商户名称
									user.setMerchantName(json.optString("merNam"));
									System.out.println("========"
											+ json.optString("merNam")
											+ "====merNam=======");

									// The server's ordAmt is shown as returned, prefixed with "
									// MOP"; for example 12.50 becomes " MOP12.50". The same text
									// is stored on user as the default amount.
									orderAmt = " MOP" + amt;
									tv_amount.setText(orderAmt);// 订单金额
									user.setDefaultAmt(orderAmt);

									JSONArray array = json
											.optJSONArray("Paytypelist");

									for (int i = 0; i < array.length(); i++) {
										JSONObject lo = array.getJSONObject(i);
										MPPaytype obj = new MPPaytype(lo
												.optString("ordAmt"), lo
												.optString("payType"), lo
												.optString("currency"), lo
												.optString("currencyNam"));
										payType.add(obj);
										// Only an HKD entry sets the user's Alipay amount text,
										// which the Alipay branch of onPaywaySelected later shows.
										// For example currency HKD with amount 13.00 gives "支付金額
										// HKD13.00". With several HKD entries, the last one wins.
										if ("HKD".equals(obj.getCurrency())) {
											user.setAliOrderAmt("支付金額 "
													+ obj.getCurrency()
													+ obj.getAmt());
										}
									}
								} else {
									dismissLoadingDialog();
									// The existing-order case shows the amount from the local
									// order via AmountUtils.changeFen2Yuan and the merchant name
									// from the reply's data object; payment then continues as
									// normal.
									if (json.optString("rspCod").equals("200001")) {
										JSONObject tempdata = json.optJSONObject("data");
										PL.d(tag, "[訂單已存在，忽略錯誤，繼續交易]");
										tv_amount.setText(" MOP"
												+ AmountUtils
														.changeFen2Yuan(order
																.getOrdAmt()));
										tv_merchant.setText("" + tempdata.optString("merNam"));
									} else {
										// Any other code shows the server message, calls
										// MyHttpClient.cancleAllRequest, reports failure -3
										// through the trade status event and finishes the
										// activity.
										sl(json.optString("rspMsg"));
										MyHttpClient.cancleAllRequest();// 终止之前的所有交易
										InitMacauPay.getTradeStatusEvent().onFailed(-3,
                                                "訂單創建失敗");
										getActivity().finish();
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
								PL.d(tag, "[订单创建失败]" + new String(arg2), e);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoadingDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

				});

	}

	/**
	 * 创建支付订单，并按支付方式进入NFC或支付宝支付
	 * 
	 */

	private void createPayOrder(final String actiontype) {
		// Posts order/orderPay.do without a password. The reply must pass Response.isSuccess and
		// also carry rspCod 000000 before payOrdNo and url are read.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("defaultCustId", user.getCustId());
		params.put("payType", actiontype);
		params.put("usrLgName", user.getMobile());
		params.put("prdOrdNo", order.getPrdOrdNo());
		params.put("orderAmt", order.getOrdAmt());
		// createPayOrder is private and only called from gotoAlipay and gotoMPPay, so only the
		// Alipay and NFC branches here and below are reached. The fee sent is the last string
		// calculateFee stored for that way, or "0".
		if (actiontype.equals(PAYWAY_ACCOUNT)) {
			params.put("fee", fee_accpay);// 虚拟账户的手续费
		} else if (actiontype.equals(PAYWAY_ALIPAY)) {
			params.put("fee", fee_alipay);// 支付宝的手续费
		} else if (actiontype.equals(PAYWAY_NFC)) {
			params.put("fee", fee_nfcpay);// nfc的手续费
		} else if (actiontype.equals(PAYWAY_POINTS)) {
			params.put("fee", fee_point);// 积分支付手续费
		}
		params.put("merno", order.getMerno());
		MyHttpClient.post(ctx, "order/orderPay.do", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						Logger.json(arg2);
						Response r = Response.parseEntityWithSign(arg2);
						if (r.isSuccess()) {
							try {
								JSONObject json = new JSONObject(new String(arg2));
								if (json.optString("rspCod").equals("000000")) {
									// payOrdNo is stored on order before order is put into the NFC
									// intent, so the NFC page receives it.
									order.setPayOrderNo(json.optString("payOrdNo"));
									payOrderNo = order.getPayOrderNo();
									url = json.optString("url");
									Logger.d("【获取支付宝链接】", "url=" + url);
									if (actiontype.equals(PAYWAY_NFC)) {// 启动NFC支付
										PL.d(tag, "-開始啟動NFC支付-");
										Intent intent = new Intent(
												getActivity(),
												MPNFCReaderActivity.class);
										intent.putExtra("user", user);
										intent.putExtra("order", order);
										// 12345 is the request code onActivityResult matches for
										// the NFC result.
										startActivityForResult(intent, 12345);
									} else if (actiontype
											.equals(PAYWAY_ALIPAY)) {
										// An empty url ends the payment with failure -5 and
										// finishes the activity. A non-empty url first fires
										// onAlipayTradeStart, then opens the web view with the url
										// as "data" and the order's retUrl as "url", under request
										// code 201.
										if (TextUtils.isEmpty(url)) {
											ss("DATA ERROR!");
											InitMacauPay
													.getTradeStatusEvent()
													.onFailed(
															-5,
                                                            "支付寶鏈接錯誤");
											getActivity().finish();
										} else {
											InitMacauPay.getTradeStatusEvent()
                                                    .onAlipayTradeStart
                                                            ("-支付寶交易開始-");// 此处只有在支付宝的时候才调用
											Intent intent = new Intent(
													getActivity(),
													AliaPayWebView.class);
											intent.putExtra("data", url);
											intent.putExtra("url",
													order.getRetUrl());
											startActivityForResult(intent, 201);
										}
									} else if (actiontype
											.equals(PAYWAY_ACCOUNT)) {

									}
								} else {
									sl("" + json.optString("rspMsg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								PL.d(tag, "[支付订单创建失败]" + new String(arg2), e);
							}
						} else {
							if (r.getStatus_code().equals("-1")) {
								illegalTradeTip();
							} else {
								sl(r.getStatus_msg());
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						networkError(arg0, arg3);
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
	 * Fetches the live balance for account pay and sets the labels and balancePayEnable. Only a
	 * user whose real-name status is "2" has the balance checked; any other status disables the
	 * pay button and shows 未激活. Unlike createOrder, showPayWay and calculateFee, it shows no
	 * loading dialog.
	 */
	private void queryBalance() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrLgName", user.getMobile());

		MyHttpClient.post(getActivity(), "acccount/getBalance.do", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						tv_pay_des.setText("查詢中...");
						tv_balance.setText("查詢中...");
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// A network failure disables account pay and marks both labels as failed;
						// no dialog is shown here.
						PL.d(tag, "[獲取賬戶餘額失敗]=" + arg0);
						tv_pay_des.setText("餘額查詢失敗");
						tv_balance.setText("餘額查詢失敗");
						balancePayEnable = false;
						user.setBalancePayEnable(balancePayEnable);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						Logger.json("[餘額查詢]",arg2);
						if (arg2 != null) {
							Response r = Response.parseEntity(arg2);
							if (r.isSuccess()) {
								System.out.println("=================userState874================"
                                        + user.getRealnameStatus());
								if ("2".equals(user.getRealnameStatus())) {
									String temp = r.getJsonObj().optString(
											"usrBal");
									Logger.d("賬戶可用餘額=" + temp);
									// An empty usrBal is stored as an empty string. The texts set
									// just below then replace these 0.00 texts, and the
									// empty-balance check finally shows 餘額不足,暫不可用 and disables
									// account pay.
									if (TextUtils.isEmpty(temp)) {
										user.setAvliableBal("");
										tv_pay_des.setText("可用餘額:Mop0.00");
										tv_balance.setText(" MOP 0.00");
									} else {
										user.setAvliableBal(temp);
									}
									tv_pay_des.setText("可用餘額:MOP " + user.getAvliableBal());
									tv_balance.setText(" MOP " + user.getAvliableBal());
									if (TextUtils.isEmpty(temp) || "0".equals(temp)) {
										tv_pay_des.setText("餘額不足,暫不可用");
										balancePayEnable = false;
									} else {
										// The order amount goes through AmountUtils.changeFen2Yuan
										// before the comparison, while the balance is compared
										// exactly as returned. Pay is allowed when the amount is
										// not greater than the balance; for example "10.00"
										// against "12.50" passes.
										if (contrastPoints(
												AmountUtils.changeFen2Yuan(order
														.getOrdAmt()), user
														.getAvliableBal())) {// 余额不小于订单金额时才能进入下一步
											balancePayEnable = true;
										} else {
											tv_pay_des.setText("餘額不足,請充值");
											balancePayEnable = false;
										}
									}
									user.setBalancePayEnable(balancePayEnable);
								}

								else {
									btn_next.setEnabled(false);
									tv_pay_des.setText("未激活");
									tv_balance.setText("未激活");
									balancePayEnable = false;
								}
							} else {
								tv_pay_des.setText("餘額查詢失敗");
								tv_balance.setText("餘額查詢失敗");
								balancePayEnable = false;
								user.setBalancePayEnable(balancePayEnable);
							}
						}
					}
				});
	}

	@SuppressWarnings("unused")
	private void networkErrorAlert() {
		alert = new MyAlert(getActivity(), 1,
				"支付超時，請返回商戶查看支付結果.");
		alert.setConfirmBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * 手续费计算
	 */
	private void calculateFee(final String type) {
		// Fetches the fee for one pay way from merchant/calculateCommissions.do, shows it in the
		// fee panel and stores the raw string in that way's fee field; the pay requests later send
		// that string unchanged.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrLgName", user.getMobile());
		params.put("prdOrdNo", order.getPrdOrdNo());
		params.put("payType", type);
		MyHttpClient.post(getActivity(), "merchant/calculateCommissions.do",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						if (arg2 != null) {
							Response r = Response.parseEntity(arg2);
							if (r.isSuccess()) {
								try {
									JSONObject data = r.getJsonObj()
											.getJSONObject("data");
									Logger.d("[手續費為]" + data.optString("fee"));
									String tempfee = data.optString("fee");
									if (!TextUtils.isEmpty(tempfee)) {
										try {
											// A numeric fee of zero, such as "0" or "0.00", hides
											// the fee panel. Any other number is shown after
											// AmountUtils.changeFen2Yuan. A non-numeric fee leaves
											// the panel as it was, but it is still stored below.
											if (Double.parseDouble(tempfee) == 0) {
												panel_fee
														.setVisibility(View.GONE);
											} else {
												tv_fee.setText(AmountUtils
														.changeFen2Yuan(tempfee));
												panel_fee
														.setVisibility(View.VISIBLE);
											}
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}

									// Each way keeps its own last fee, and a type other than the
									// four codes stores nothing. Every reply writes the panel, so
									// the panel shows the fee of whichever reply arrived last.
									if (type.equals(PAYWAY_NFC)) {
										fee_nfcpay = data.optString("fee");
									} else if (type.equals(PAYWAY_ALIPAY)) {
										fee_alipay = data.optString("fee");
									} else if (type.equals(PAYWAY_ACCOUNT)) {
										fee_accpay = data.optString("fee");
									} else if (type.equals(PAYWAY_POINTS)) {
										fee_point = data.optString("fee");
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								// A failed status shows the server message as a toast, and the
								// stored fees stay unchanged.
								ss(r.getStatus_msg());
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						networkError(arg0, arg3);

					}
				});
	}

	private String toS(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 订单金额和余额比较，余额不小于订单金额时才能进入下一步，否则不能
	 * 
	 * @param amt
	 *            订单金额
	 * @param points
	 *            虚拟资产
	 * @return amt<=points的返回true,否则false
	 */
	private boolean contrastPoints(String amt, String points) {
		Logger.d("[訂單金額=]" + amt + " [虛擬資產]=" + points);
		if (TextUtils.isEmpty(amt) || TextUtils.isEmpty(points)) {
			return false;
		}

		try {
			double a = Double.parseDouble(amt);
			double b = Double.parseDouble(points);

			// For amt "10.00" and points "12.50": a = 10.0 and b = 12.5, a > b is false, so the
			// result is true. Equal values also give true, and empty or non-numeric input gives
			// false.
			return !(a > b);

		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Each call sets currentPayway_, re-fetches the fee and rebuilds the labels, password field
	 * and pay button for that way. The account branch shows the balance cached on user at once and
	 * also starts queryBalance, whose reply later overwrites the labels and balancePayEnable.
	 */
	public void onPaywaySelected(String payway) {
		currentPayway_ = payway;
		// The fee lookup uses the payway just passed in. currentPayway is set
		// only by showPayWay, while currentPayway_ holds the later selection.
		calculateFee(payway);
		if (currentPayway_.equals(PAYWAY_ALIPAY)) {
			sureButton.setText("立即支付");
			iv_account_logo
					.setBackgroundResource(M.findIdByName(ctx,
                            "mpsdk_alilogo", "drawable"));
			tv_paytype
					.setText(getString(M.findIdByName(ctx,
                            "mpsdk_str_ali_pay", "string")));
			// Shows the HKD amount text set by createOrder if it has arrived; otherwise only the
			// Alipay name.
			if (TextUtils.isEmpty(user.getAliOrderAmt())) {
				tv_pay_des.setText(new StringBuilder().append(
						getString(M.findIdByName(ctx,
                                "mpsdk_str_ali_pay", "string"))).toString());
			} else {
				tv_pay_des.setText(new StringBuilder().append(
						user.getAliOrderAmt()).toString());
			}
		} else if (currentPayway_.equals(PAYWAY_NFC)) {
			sureButton.setText("立即支付");
			tv_paytype
					.setText(getString(M.findIdByName(ctx,
                            "mpsdk_str_nfc_pay", "string")));
			tv_pay_des
					.setText(getString(M.findIdByName(ctx,
                            "mpsdk_str_nfc_tip4", "string")));
		} else if (currentPayway_.equals(PAYWAY_ACCOUNT)) {
			queryBalance();
			sureButton.setText("下一步");
			tv_paytype
					.setText(getString(M.findIdByName(ctx,
                            "mpsdk_str_acc_pay", "string")));
			System.out.println("=================userState874================"
                    + user.getRealnameStatus());
			System.out.println("=================Version 2.4.5================");
			// Until queryBalance answers, the labels and balancePayEnable come from the balance
			// cached on user. Status "2" runs the same checks as queryBalance, and an empty cached
			// balance is shown as a failed query. A non-empty status other than "2" changes
			// nothing here, while an empty status disables the pay button.
			if (!TextUtils.isEmpty(user.getRealnameStatus())) {
				if (user.getRealnameStatus().equals("2")) {
					if (TextUtils.isEmpty(user.getAvliableBal()) && !"0".equals(user.getAvliableBal())) {
						tv_pay_des.setText("餘額查詢失敗");
						tv_balance.setText("餘額查詢失敗");
						balancePayEnable = false;
						user.setBalancePayEnable(balancePayEnable);
					} else {
						tv_pay_des.setText("可用餘額: MOP " + user.getAvliableBal());
						tv_balance.setText(" MOP " + user.getAvliableBal());
						if (TextUtils.isEmpty(user.getAvliableBal())	|| "0".equals(user.getAvliableBal())) {
							tv_pay_des.setText("餘額不足,暫不可用");
							balancePayEnable = false;
						} else {
							if (contrastPoints(AmountUtils.changeFen2Yuan(order
													.getOrdAmt()), user
											.getAvliableBal())) {// 余额不小于订单金额时才能进入下一步
								balancePayEnable = true;
							} else {
								tv_pay_des.setText("餘額不足,請充值");
								balancePayEnable = false;
							}
						}
						user.setBalancePayEnable(balancePayEnable);
					}
				}
			} else {
				btn_next.setEnabled(false);
				tv_pay_des.setText("未激活");
				tv_balance.setText("未激活");
				balancePayEnable = false;
				user.setBalancePayEnable(balancePayEnable);
			}
		} else if (currentPayway_.equals(PAYWAY_POINTS)) {
			// Points pay needs status "2" to fetch points and enable the button. An empty status
			// disables the button. Any other status leaves the labels and button as they were.
			if (!TextUtils.isEmpty(user.getRealnameStatus())) {
				if (user.getRealnameStatus().equals("2")) {
					queryPoints();
					sureButton.setText("下一步");
					tv_paytype.setText("使用積分支付: " + order.getOrdAmt());
					tv_pay_des.setText("可用積分: " + user.getAvliablePoints());
					btn_next.setEnabled(true);
				}
			} else {
				btn_next.setEnabled(false);
				tv_paytype.setText("使用積分支付: " + order.getOrdAmt());
				tv_pay_des.setText("可用積分: " + user.getAvliablePoints());
			}
		}
		// The password field is hidden for NFC and Alipay and shown for every other code.
		if (currentPayway_.equals(PAYWAY_NFC)
				|| currentPayway_.equals(PAYWAY_ALIPAY)) {
			etPwd.setVisibility(View.GONE);
		} else {
			etPwd.setVisibility(View.VISIBLE);
		}
		// sureButton and btn_next are the same button. NFC enables it only for status "2" and
		// disables it for any other non-empty status, and Alipay always enables it. The account
		// branch never enables it, so a button disabled earlier stays disabled when account pay is
		// chosen.
		if (currentPayway_.equals(PAYWAY_NFC)) {
			if (!TextUtils.isEmpty(user.getRealnameStatus())) {
				if (user.getRealnameStatus().equals("2")) {
					sureButton.setEnabled(true);
				} else {
					sureButton.setEnabled(false);// 未实名
				}
			}
		}
		if (currentPayway_.equals(PAYWAY_ALIPAY)) {
			sureButton.setEnabled(true);
		}
	}

	/**
	 * 非法交易提示
	 */
	private void illegalTradeTip() {
		// One-button alert that only closes itself; it neither finishes the activity nor notifies
		// the host.
		alert = new MyAlert(getActivity(), 1, "非法交易");
		alert.setCanceledOnTouchOutside(false);
		alert.setConfirmBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * 获取支持的支付方式
	 */
	private void showPayWay() {
		// Fetches the merchant's allowed pay ways from merchant/selPayWay.do and uses only the
		// first entry of the data array. 05, 06, 00 or 07 becomes currentPayway and is applied
		// through onPaywaySelected. 04 or any unknown code selects nothing, leaving the static
		// currentPayway_ as it was, possibly holding a value from an earlier cashier.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usrLgName", user.getMobile());
		map.put("merchantNo", order.getMerno());
		MyHttpClient.post(getActivity(), "merchant/selPayWay.do", map,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						networkError(arg0, arg3);
						System.out.println(arg0);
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

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						if (arg2 != null) {
							Logger.json("[獲取支付方式]", arg2);
							try {
								JSONObject json = new JSONObject(new String(arg2));
								System.out
										.println(json.optString("rspMsg")
												+ "====================968");
								if (json.optString("rspCod").equals(
										"000000")) {// 获取可用的支付方式
									JSONArray array = json.optJSONArray("data");
									// For data ["06","05"], payWay is "06", so NFC is selected and
									// 05 is ignored.
									if (array.length() > 0) {
										String payWay = array.getString(0);
										if (payWay.equals(PAYWAY_ALIPAY)) {
											availablePayWay += 1;
											currentPayway = payWay;
											onPaywaySelected(currentPayway);
										} else if (payWay.equals(PAYWAY_NFC)) {
											availablePayWay += 1;
											currentPayway = payWay;
											onPaywaySelected(currentPayway);
										} else if (payWay.equals(PAYWAY_ACCOUNT)) {
											availablePayWay += 1;
											currentPayway = payWay;
											onPaywaySelected(currentPayway);
										} else if (payWay.equals(PAYWAY_MIX)) {

										} else if (payWay
												.equals(PAYWAY_POINTS)) {
											availablePayWay += 1;
											currentPayway = payWay;
											onPaywaySelected(currentPayway);
										}
									}
									// An empty list only sets currentPayway to a text;
									// onPaywaySelected is not called and currentPayway_ keeps its
									// previous value.
									if (array.length() == 0) {
										Logger.d("[暫無支付方式配置]");
										// This text matches no PAYWAY_ constant.
										currentPayway = "当前无支付方式可用";
									}
								} else {
									// A code other than 000000 is only logged; no pay way is
									// selected and the user gets no message.
									PL.d(tag, "[獲取支付方式失敗]" + json.optString("rspMsg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * 获取积分数量
	 */
	private void queryPoints() {
		// Fetches the user's points from account/queryIntegral.do for the points branch of
		// onPaywaySelected and stores them on user. The reply only updates the text and never
		// enables or disables the pay button.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrLgName", user.getMobile());

		MyHttpClient.post(ctx, "account/queryIntegral.do", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						networkError(arg0, arg3);
						Logger.d("[積分查詢失敗]");
						PL.d(tag, "[積分查詢失敗]" + arg0);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						Logger.json("[積分查詢]", arg2);
						if (arg2 != null) {
							Response r = Response.parseEntity(arg2);
							if (r.isSuccess()) {
								String temp = "";
								try {
									temp = r.getJsonObj().getJSONObject("data")
											.optString("point");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								Logger.d("賬戶可用積分=" + temp);
								// A missing data object or point leaves temp empty. The stored
								// points then become an empty string, and the label ends as 可用積分:
								// with nothing after it.
								if (TextUtils.isEmpty(temp)) {
									user.setAvliablePoints("");
									tv_pay_des.setText("可用積分:Mop0.00");
								} else {
									user.setAvliablePoints(temp);
								}
								tv_pay_des.setText("可用積分:"
										+ user.getAvliablePoints());
								contrastPoints(order.getOrdAmt(), temp);

							} else {
								tv_pay_des.setText("積分查詢失敗");
							}

						}
					}
				});
	}

}
