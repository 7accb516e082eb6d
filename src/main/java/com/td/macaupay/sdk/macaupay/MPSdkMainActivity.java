/*
 * Runs a payment flow inside one activity by swapping fragments in a single container as the
 * fragments post integer codes to one shared Handler. Startup reads the order and phone from the
 * launching intent, shows the NFC init fragment and starts certificate setup with that same
 * handler. Each code either replaces the visible fragment, toggles between the cashier and pay-way
 * fragments, or reports an outcome through InitMacauPay's trade status event and then finishes.
 * One MPUser object is passed to each fragment and filled in during login, and the HTTP client's
 * signing key is set after quick login and cleared on destroy.
 */
package com.td.macaupay.sdk.macaupay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.fragment.ForgetLoginPwdFrangment;
import com.td.macaupay.sdk.fragment.MPCashierFragment;
import com.td.macaupay.sdk.fragment.MPFastRegisterFragment;
import com.td.macaupay.sdk.fragment.MPLoginFragment;
import com.td.macaupay.sdk.fragment.MPNfcInitFragment;
import com.td.macaupay.sdk.fragment.MPShowPayWayFragment;
import com.td.macaupay.sdk.fragment.ResetPwdFrangment;
import com.td.macaupay.sdk.fragment.ValidateCheckCodeFrangment;
import com.td.macaupay.sdk.fragment.WebFrangment;
import com.td.macaupay.sdk.macaupay.util.CFCAUtilss;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.util.CryptUtils;
import com.td.macaupay.sdk.view.MyAlert;
import com.td.macaupay.sdk.view.MyDialog;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MPSdkMainActivity extends FragmentActivity {

	private Context ctx;
	private MPCashierFragment cashier;
	private MPLoginFragment login;
	MPShowPayWayFragment payway;
	private FragmentManager fm;
	private MPNfcInitFragment init;
	private MPOrder order;
	public static final String ACTION_LOGIN = "";
	public static final String ACTION_TO_CASHIERDESK = "ACTION_TO_CASHIERDESK";
	private MPFastRegisterFragment register;
	private ForgetLoginPwdFrangment forgetLoginpwdFrangment;
	private ResetPwdFrangment resetPwdFrangment;
	private ValidateCheckCodeFrangment validateCheckFrangment;
	/**
	 * Created with the activity so it already exists when init() and the certificate setup receive
	 * it; every fragment built below shares this one instance.
	 */
	private MPUser user = new MPUser();
	private String phone;
	private MyDialog dialog;
	private MyAlert alert;
	private WebFrangment webFrangment;
	private String action;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flow's fragments take their handler and data in their constructors, so they are not
		// restored: init() starts the flow again.
		super.onCreate(null);
		setContentView(M.findIdByName(this, "mpsdk_main_layout", "layout"));
		ctx = this;
		init();
		// Runs after init() so the first fragment is already queued; messageHandler is a field set
		// at construction, so it is ready for any code the setup posts back.
		CFCAUtilss.cfcaInit(this, user, messageHandler);
	}

	private void init() {
		// The order comes only from the intent's "data" extra; case 211 and the login, cashier and
		// pay-way fragments all read from this object.
		order = (MPOrder) getIntent().getSerializableExtra("data");
		System.out.println("===========orderorderTokenMainAC78===========");
		phone = getIntent().getStringExtra("phone");
		user.setMallPhone(phone);
		dialog = new MyDialog(this);
		dialog.setCancelable(false);
		fm = getSupportFragmentManager();
		init = new MPNfcInitFragment(messageHandler, user, phone);
		FragmentTransaction transation = fm.beginTransaction();
		transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Uses add rather than replace because the container is still empty; every later screen
		// change goes through the handler.
		transation.add(M.findIdByName(ctx, "mpsdk_fragment", "id"), init);
		transation.commitAllowingStateLoss();
	}

	/**
	 * Negative codes, 200, 205, 208, 311, 313, 333 and 5000 report a result to the trade status
	 * event and finish the activity; the other listed codes only change the visible fragment, and
	 * unlisted codes are ignored.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -3:
			case -2:
				InitMacauPay.getTradeStatusEvent().onFailed(-10, "身份校验错误");
				finish();
				break;
			case -1:
				InitMacauPay.getTradeStatusEvent().onFailed(-1, "用戶取消操作");
				finish();
				break;
			case 10:
				switchToCashier();
				break;
			case 322:
				switchToRegister();
				break;
			case 200:
				InitMacauPay.getTradeStatusEvent().onSuccess(0, "交易成功");
				finish();
				break;
			case 311:
				InitMacauPay.getTradeStatusEvent().onFailed(-11, "網絡錯誤");
				finish();
				break;
			case 312:
				switchToRegister();
				break;
			case 208:
				InitMacauPay.getTradeStatusEvent().onFailed(-13, "數據非法");
				finish();
				break;
			case 205:
				InitMacauPay.getTradeStatusEvent().onAlipayTradeFinish("交易結束");
				finish();
				break;
			case 333:
				InitMacauPay.getTradeStatusEvent().onFailed(-12, "获取加密机失败");
				finish();
				break;
			case 313:
				InitMacauPay.getTradeStatusEvent().onFailed(-11, "cfca制证失败");
				finish();
				break;
			case 5000:
				InitMacauPay.getTradeStatusEvent().onFailed(-3, "個人橫豎初始化失敗");
				finish();
				break;
			case 320:
				switchToLogin();
				break;
			case 316:
				switchFindLoginPwd();
				break;
			case 319:
				switchTOGetVilCode();
				break;
			case 318:
				switchTOPUTLoginPwd();
				break;
			case 212:
				switchToCashier();
				break;
			case 211:
				// Example: 211 with a token runs quick login; success posts 212 and shows the
				// cashier, while any failure blanks the token and posts 211 again, which now takes
				// the login branch, so the retry happens at most once.
				if (TextUtils.isEmpty(order.getToKen())) {
					switchToLogin();
				} else {
					skipToLogin();
				}
				break;
			case 206:
				switchToPayWay();
				break;
			case 207:
				showCashier();
				break;
			case 321:
				switchToWeb();
				break;
			}

		}

		// Builds a new fragment on every call, so that screen never keeps state between visits;
		// the next two methods follow the same pattern.
		private void switchTOPUTLoginPwd() {
			validateCheckFrangment = new ValidateCheckCodeFrangment(messageHandler);
			FragmentTransaction transation = fm.beginTransaction();
			transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transation.replace(M.findIdByName(ctx, "mpsdk_fragment", "id"), validateCheckFrangment);
			transation.commitAllowingStateLoss();
		}

		private void switchTOGetVilCode() {
			resetPwdFrangment = new ResetPwdFrangment(messageHandler);
			FragmentTransaction transation = fm.beginTransaction();
			transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transation.replace(M.findIdByName(ctx, "mpsdk_fragment", "id"), resetPwdFrangment);
			transation.commitAllowingStateLoss();
		}

		private void switchFindLoginPwd() {
			forgetLoginpwdFrangment = new ForgetLoginPwdFrangment(messageHandler);
			FragmentTransaction transation = fm.beginTransaction();
			transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transation.replace(M.findIdByName(ctx, "mpsdk_fragment", "id"), forgetLoginpwdFrangment);
			transation.commitAllowingStateLoss();
		}

		// Exchanges the order's token for a session and fills the shared user from the reply, then
		// reports the result back to this handler as 212 or 211.
		private void skipToLogin() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("tokenNo", order.getToKen());
			MyHttpClient.post(MPSdkMainActivity.this, "user/quickLogin.do", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					Logger.json(responseBody);
					// A null body sends no code, so the current screen stays as it is.
					if (responseBody != null) {
						JSONObject json;
						try {
							json = new JSONObject(new String(responseBody));

							// Only the code "000000" counts as success; any other value takes the
							// fallback path below.
							if (json.optString("rspCod").equals("000000")) {
								JSONObject objJson = (JSONObject) json.get("data");
								user.setMobile(objJson.optString("custLogin"));
								user.setCustType(objJson.optInt("custType"));
								user.setStatus(objJson.optInt("custStatus"));
								user.setSignKey(objJson.optString("signKey"));
								user.setName(objJson.optString("custName"));
								user.setCerdNo(objJson.optString("custCredNo"));
								user.setCustId(objJson.optString("custId"));
								user.setRealnameStatus(objJson.optString("usrStatus"));
								try {
									// The decrypted sign key becomes the client's MD5 key for
									// later requests; if decryption throws, the flow falls back to
									// normal login instead of showing the cashier.
									MyHttpClient.setMd5Key(CryptUtils.decrypt(user.getSignKey(), "YOUR_DECRYPT_KEY"));
									messageHandler.sendEmptyMessage(212);
								} catch (Exception e) {
									e.printStackTrace();
									// Clearing the token is what makes the re-sent 211 choose
									// switchToLogin instead of calling this method again.
									order.setToKen("");
									messageHandler.sendEmptyMessage(211);
								}
							} else {
								order.setToKen("");
								messageHandler.sendEmptyMessage(211);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							order.setToKen("");
							messageHandler.sendEmptyMessage(211);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// A transport failure also shows a long toast before falling back to normal
					// login.
					showLongToast(new String("网络错误"));
					order.setToKen("");
					messageHandler.sendEmptyMessage(211);
				}

			});
		}

	};

	protected void switchToWeb() {
		webFrangment = new WebFrangment(messageHandler);
		FragmentTransaction transation = fm.beginTransaction();
		transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transation.replace(M.findIdByName(ctx, "mpsdk_fragment", "id"), webFrangment);
		transation.commitAllowingStateLoss();
	}

	/**
	 * The register fragment is built once and reused, so fields already entered survive leaving
	 * and returning through codes 312 or 322.
	 */
	private void switchToRegister() {
		if (register == null) {
			register = new MPFastRegisterFragment(user, messageHandler);
		}
		FragmentTransaction transation = fm.beginTransaction();
		transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transation.replace(M.findIdByName(ctx, "mpsdk_fragment", "id"), register);
		transation.commitAllowingStateLoss();

	}

	/**
	 * The pay-way screen is layered over the cashier, which is hidden rather than replaced, so the
	 * cashier keeps its state for code 207; cashier must already exist, which holds only after
	 * code 10 or 212.
	 */
	private void switchToPayWay() {
		FragmentTransaction transation = fm.beginTransaction();
		transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (payway == null) {
			// Built once and kept; later calls just hide the cashier and show this instance again.
			payway = new MPShowPayWayFragment(cashier, order, user, messageHandler);
			transation.hide(cashier);
			transation.add(M.findIdByName(ctx, "mpsdk_fragment", "id"), payway);
			transation.commitAllowingStateLoss();
		} else {
			transation.hide(cashier);
			transation.show(payway);
			transation.commitAllowingStateLoss();
		}
	}

	/**
	 * Reverses switchToPayWay and expects both fragments to exist, so code 207 is only valid after
	 * 206 has run.
	 */
	private void showCashier() {
		FragmentTransaction transation = fm.beginTransaction();
		transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transation.hide(payway);
		transation.show(cashier);
		transation.commitAllowingStateLoss();
	}

	/**
	 * The login fragment is reused across visits and keeps its order and user references.
	 */
	private void switchToLogin() {
		if (login == null) {
			login = new MPLoginFragment(order, user, messageHandler);
		}
		FragmentTransaction transation = fm.beginTransaction();
		transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// replace removes every fragment in the container, including a hidden cashier and pay-way.
		transation.replace(M.findIdByName(ctx, "mpsdk_fragment", "id"), login);
		transation.commitAllowingStateLoss();
		if (payway != null) {
			// Dropping the reference makes the next code 206 build and add a fresh pay-way instead
			// of showing one the replace above removed.
			payway = null;
		}
	}

	/**
	 * Each call builds a new cashier, which replaces whatever is in the container.
	 */
	private void switchToCashier() {
		cashier = new MPCashierFragment(order, user, messageHandler);
		FragmentTransaction transation = fm.beginTransaction();
		transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transation.replace(M.findIdByName(ctx, "mpsdk_fragment", "id"), cashier);
		transation.commitAllowingStateLoss();
	}

	/**
	 * A null message is skipped rather than passed to Toast.
	 */
	private void showShortToast(String msg) {
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	private void showLongToast(String msg) {
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the key means a later session does not sign its requests with this session's
		// key.
		MyHttpClient.setMd5Key(null);
		// Cancels requests still in flight, such as a pending quick login, so their callbacks do
		// not run after the activity is gone.
		MyHttpClient.cancleAllRequest();// 退出该屏幕的时候 取消所有网络请求
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and opens a confirmation dialog; confirming posts -1,
		// which reports the cancellation and finishes, while the other button only closes the
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alert = new MyAlert(this, 2, "確定要退出支付么？");
			// Touching outside the dialog does not close it, so the user must pick one of the two
			// buttons.
			alert.setCanceledOnTouchOutside(false);
			alert.setConfirmBtnListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alert.dismiss();
					messageHandler.sendEmptyMessage(-1);
				}
			});
			alert.setCancleBtnListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alert.dismiss();
				}
			});
			alert.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
