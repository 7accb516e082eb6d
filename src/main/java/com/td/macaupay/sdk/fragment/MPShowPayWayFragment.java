/*
 * Drives the cashier's pay-way selection screen. onCreateView inflates the layout by resource name
 * and fills the balance and label texts from the MPUser. It then starts two asynchronous posts:
 * one lists the merchant's enabled pay-way codes and makes the matching panels visible, and the
 * other fetches the user's points and enables the points panel only when they cover the order
 * amount. Tapping a panel checks its box, unchecks the other three, stores its code in
 * currentPayway, reports it through onPaywaySelected on the MPCashierFragment and sends message
 * 207 to the handler. The back button sends the same message.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.SipEditText;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.MPPaytype;
import com.td.macaupay.sdk.bean.Response;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.PL;
import com.td.macaupay.sdk.view.MyAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可使用的支付方式
 */
public class MPShowPayWayFragment extends MPBasicFragment implements View.OnClickListener {

	public static final String ACTION_DONT_CREATE = "ACTION_DONT_CREATE";

	private MPOrder order;
	private MPUser user;
	private MPCashierFragment cashier;
	private Handler mHandler;
	// VIEW
	private View view;
	private LinearLayout btn_back;
	// 支付密码
	private SipEditText etPwd;
	MyAlert alert;

	// 标题
	private TextView title;
	private TextView tv_no;
	private TextView tv_name;
	private TextView tv_amount;
	private TextView tv_merchant;
	private TextView tv_avabal;
	private TextView tv_avapoint;
	private LinearLayout panel_fee;
	// 支付金额
	private TextView tv_alipaylabel;
	private TextView tv_fee;

	private TextView tv_balance;

	private TextView tv_points;

	private TextView tv_account;

	private String alipayAmt;
	private String fee_accpay;
	private String fee_alipay;
	private String fee_nfcpay;
	private String fee_point;
	private String orderAmt;
	private String orderAmtYuan;
	private String payOrderNo;

	private int hasSelected = 0;
	private String url = "";
	private List<MPPaytype> payType = new ArrayList<MPPaytype>();

	private Button btn_next;
	private Context ctx;
	private String tag = "收银台";
	
	private int[] ids;
	private RelativeLayout panel_nfc;
	private RelativeLayout panel_ali;
	private RelativeLayout panel_acc;
	private RelativeLayout panel_point;
	private CheckBox rb_ali;
	private CheckBox rb_macau;
	private CheckBox rb_account;
	private CheckBox rb_point;

	/**
	 * Holds the code of the last panel matched by the pay-way response or clicked by the user, or
	 * a text message when the response matched nothing.
	 */
	private String currentPayway = null;
	// 可用的支付方式数量
	private int availablePayWay = 0;

	private MPShowPayWayFragment() {
	}

	/**
	 * All four arguments are dereferenced later without null checks: user and order in
	 * onCreateView and the two requests, cashier and mHandler in onClick, so none may be null.
	 */
	public MPShowPayWayFragment(MPCashierFragment fm, MPOrder order, MPUser user, Handler mHandler) {
		this.cashier = fm;
		this.order = order;
		this.user = user;
		this.mHandler = mHandler;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView uses ctx for the layout lookup and queryPoints posts with it, so onCreate
		// has to run before either of them.
		ctx = getActivity();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


		view =
				inflater.inflate(M.findIdByName(ctx, "mpsdk_fm_choose_payway_layout", "layout"), null);
		
		// The order here is mppay, alipay, account, point, and onClick compares the clicked id
		// against indexes 0 to 2. Reordering this array changes which pay code a panel sends.
		ids = new int[] {findId("mpsdk_panel_mppay"), findId("mpsdk_panel_alipay"),
						findId("mpsdk_panel_account"), 
						findId("mpsdk_panel_point")};

		panel_ali = (RelativeLayout) view.findViewById(findId("mpsdk_panel_alipay"));
		panel_nfc = (RelativeLayout) view.findViewById(findId("mpsdk_panel_mppay"));
		panel_acc = (RelativeLayout) view.findViewById(findId("mpsdk_panel_account"));
		panel_point = (RelativeLayout) view.findViewById(findId("mpsdk_panel_point"));

		// The loop below sets the same listener on this panel again, and setOnClickListener
		// replaces the old one, so it ends up with a single listener.
		panel_point.setOnClickListener(this);
		

		rb_ali = (CheckBox) view.findViewById(findId("cb_alipay"));
		rb_macau = (CheckBox) view.findViewById(findId("cb_macau_pay"));
		rb_account = (CheckBox) view.findViewById(findId("cb_account"));
		rb_point = (CheckBox) view.findViewById(findId("cb_point"));

		tv_alipaylabel = (TextView) view.findViewById(findId("mpsdk_tv_alipayamt"));

		title = (TextView) view.findViewById(findId("common_title_name"));
		title.setText("請選擇支付方式");

		btn_back = (LinearLayout) view.findViewById(findId("common_title_back"));
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goback();
			}
		});

		// 为所有的btn加上监听事件
		for(int i = 0, size = ids.length; i < size; i++) {
			view.findViewById(ids[i]).setOnClickListener(this);
		}

		view.findViewById(findId("mpsdk_common_title_more")).setVisibility(View.GONE);

		// 设置用户可用余额
		tv_avabal = (TextView) view.findViewById(findId("mpsdk_tv_avabal"));
		// The balance amount is shown only when the realname status is exactly "2". With that
		// status but an empty balance, the not-enough-balance text appears. Any other status shows
		// the not-activated text.
		if("2".equals(user.getRealnameStatus())) {
			if(TextUtils.isEmpty(user.getAvliableBal())) {
				tv_avabal.setText("餘額不足,暫不可用");
			} else {
				tv_avabal.setText(" MOP" + user.getAvliableBal());
			}
		} else {
			tv_avabal.setText("未激活");
		}

		if(TextUtils.isEmpty(user.getAliOrderAmt())) {
			tv_alipaylabel.setText("推薦有支付寶賬戶的用戶使用");
		} else {
			tv_alipaylabel.setText("" + user.getAliOrderAmt());
		}

		// 设置用户可用虚拟资产
		tv_avapoint = (TextView) view.findViewById(findId("mpsdk_tv_avapoint"));
		panel_fee = (LinearLayout) view.findViewById(findId("mpsdk_panel_fee"));

		btn_next = (Button) view.findViewById(findId("mp_sdk_btn_cashier_pay"));

		// 查询可用支付方式
		showPayWay();
		// 查询积分
		queryPoints();
		
		// Both requests are asynchronous, so the view is returned with panels in their
		// layout-default visibility, and their texts and states change when the responses arrive.
		return view;
	}

	/**
	 * Posts the user's mobile and the order's merchant number. Only a response whose rspCod is
	 * "000000" changes panel visibility.
	 */
	private void showPayWay() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrLgName", user.getMobile());
		params.put("merchantNo", order.getMerno());

		MyHttpClient.post(getActivity(), "merchant/selPayWay.do", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody != null) {
					Logger.json("[獲取支付方式]", responseBody);
					try {
						JSONObject obj = new JSONObject(new String(responseBody));
						if(obj.optString("rspCod").equals("000000")) {
							JSONArray array = obj.optJSONArray("data");
							// Example: data ["05","00"] shows the alipay and account panels,
							// leaves availablePayWay at 2 and currentPayway at "00", the last
							// match. "04" matches a branch that changes nothing, unknown codes are
							// skipped, and a repeated code is counted twice.
							for(int i = 0; i < array.length(); i++) {
								String str = array.getString(i);
								if(str.equals("05")) {// 支付寶
									panel_ali.setVisibility(View.VISIBLE);
									availablePayWay++;
									currentPayway = str;
								} else if(str.equals("06")) {// macaupay
									panel_nfc.setVisibility(View.VISIBLE);
									availablePayWay++;
									currentPayway = str;
								} else if(str.equals("00")) {// 余额
									panel_acc.setVisibility(View.VISIBLE);
									availablePayWay++;
									currentPayway = str;
								} else if(str.equals("04")) {//银行卡
									
								} else if(str.equals("07")){//虚拟资产
									panel_point.setVisibility(View.VISIBLE);
									availablePayWay++;
									currentPayway = str;
								}
							}
							// When no code matched, the alipay panel is made visible and
							// currentPayway holds a message string instead of a pay code.
							if(array.length() == 0 || availablePayWay == 0) {// 如果没有可用支付方式
								Logger.d("[暫無支付方式配置]");
								panel_ali.setVisibility(View.VISIBLE);// 默认显示支付宝
								currentPayway = "当前无支付方式可用";
							}
						} else {
							// A non-success code is only logged, and the panels keep their
							// layout-default visibility.
							PL.d(tag, "[獲取支付方式失敗]" + obj.optString("rspMsg"));
						}

					} catch(JSONException e) {
						// A body that is not valid JSON is printed and leaves the screen
						// unchanged.
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				networkError(statusCode, error);
			}

			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog opened here is closed in onFinish.
				showLoadingDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
			}
		});
	}

	private void queryPoints() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrLgName", user.getMobile());
		MyHttpClient.post(ctx, "account/queryIntegral.do", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Logger.json("[積分查詢]", responseBody);
				if(responseBody != null) {
					Response r = Response.parseEntity(responseBody);

					if(r.isSuccess()) {

						String temp = "";
						try {

							// If data or point is missing, the JSONException leaves temp as "",
							// which the check below treats the same as zero points.
							temp = r.getJsonObj().getJSONObject("data").optString("point");

						} catch(JSONException e) {
							e.printStackTrace();
						}
						Logger.d("賬戶可用積分=" + temp);
						user.setAvliablePoints(temp);

						if(!TextUtils.isEmpty(user.getAvliablePoints())) {
							tv_avapoint.setText("可用積分:" + user.getAvliablePoints());
						} else {
							tv_avapoint.setText("可用積分:0");
						}

						// Empty or "0" points disable the panel. Otherwise contrastPoints decides:
						// order "50" with points "80" enables it, while order "100" with points
						// "80" disables it.
						if(TextUtils.isEmpty(temp) || "0".equals(temp)) {
							tv_avapoint.setText("0");
							panel_point.setEnabled(false);
						} else {

							tv_avapoint.setText(temp);
							if(contrastPoints(order.getOrdAmt(), temp)) {// 判断积分是否够用

								// 积分可用
								panel_point.setEnabled(true);
							} else {
								panel_point.setEnabled(false);
							}

						}
					} else {
						tv_avapoint.setText("積分查詢失敗");
						panel_point.setEnabled(false);
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				networkError(statusCode, error);
				Logger.d("[積分查詢失敗]");
				PL.d(tag, "[積分查詢失敗]" + statusCode);
				//查询积分出错，也是禁用积分支付方式
				panel_point.setEnabled(false);
			}

			@Override
			public void onStart() {
				super.onStart();
				// Only a placeholder text is shown for this request, with no loading dialog and no
				// onFinish override.
				tv_avapoint.setText("查詢中...");
			}
		});
	}

	/**
	 * Each branch checks one box and unchecks the other three, so at most one box is checked after
	 * a click on a pay panel.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == ids[0]) {// macaupay
			rb_macau.setChecked(true);
			rb_ali.setChecked(false);
			rb_account.setChecked(false);
			rb_point.setChecked(false);
			currentPayway = "06";
			cashier.onPaywaySelected(currentPayway);
		} else if(v.getId() == ids[1]) {// 支付宝
			currentPayway = "05";
			rb_ali.setChecked(true);
			rb_macau.setChecked(false);
			rb_account.setChecked(false);
			rb_point.setChecked(false);
			cashier.onPaywaySelected(currentPayway);
		} else if(v.getId() == ids[2]) {// 余额支付
			currentPayway = "00";
			rb_account.setChecked(true);
			rb_macau.setChecked(false);
			rb_ali.setChecked(false);
			rb_point.setChecked(false);
			cashier.onPaywaySelected(currentPayway);
		} else if(v.getId() == findId("mpsdk_panel_point")) {// 积分
			currentPayway = "07";
			rb_point.setChecked(true);
			rb_macau.setChecked(false);
			rb_ali.setChecked(false);
			rb_account.setChecked(false);
			cashier.onPaywaySelected(currentPayway);
		}
		
		// Message 207 is sent after every click on this listener, including clicks that match no
		// branch above.
		mHandler.sendEmptyMessage(207);
	}

	/**
	 * Going back sends the same message 207 that a selection sends.
	 */
	private void goback() {
		mHandler.sendEmptyMessage(207);
	}


	// 网络超时，提示用户交易是否成功
	private void networkErrorAlert() {
		// Builds a non-cancelable alert whose confirm listener has an empty body, so tapping
		// confirm runs no code of its own here.
		alert = new MyAlert(getActivity(), 1, "支付超時，請返回商戶查看支付結果.");
		alert.setConfirmBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Returns "" for null and the object's toString otherwise.
	 */
	private String toS(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * Returns true only when both strings are non-empty, both parse as doubles and the order
	 * amount is not greater than the points. For example, "12.5" against "12.5" gives true, and an
	 * empty or unparseable value gives false.
	 */
	private boolean contrastPoints(String orderAmt, String reamampt) {
		Logger.d("[訂單金額=]" + orderAmt + " [虛擬資產]=" + reamampt);
		if(!TextUtils.isEmpty(orderAmt) && !TextUtils.isEmpty(reamampt)) {
			try {
				double value_1 = Double.parseDouble(orderAmt);
				double value_2 = Double.parseDouble(reamampt);
				return !(value_1 > value_2);
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
