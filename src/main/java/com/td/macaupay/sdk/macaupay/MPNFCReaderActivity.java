/*
 * Pays an order from the wallet on a tapped card over NFC. onCreate checks that NFC is on, reads
 * the user and order extras, sets up NFC, handles the launching intent and asks CFCAUtilss for the
 * SAM number. Foreground dispatch, enabled in onResume and disabled in onPause, routes later taps
 * to onNewIntent and then resolveIntent. For a usable card, resolveIntent starts one
 * MPStartNfcTrade, guarded by isFirstPay. The trade initialises a purchase on the card, posts to
 * consume1.do, writes the returned command in nfcTrade2 and reports the write to consume.do. On
 * success mHandler returns result 9999. Every error path goes through showNfcError, whose dialog
 * resets isFirstPay and closes the screen.
 */
package com.td.macaupay.sdk.macaupay;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.Response;
import com.td.macaupay.sdk.bean.nfc.CardInfo;
import com.td.macaupay.sdk.bean.nfc.CpuPayEntity;
import com.td.macaupay.sdk.bean.nfc.InitResultInfo;
import com.td.macaupay.sdk.bean.nfc.MpCpuPayInitEntity;
import com.td.macaupay.sdk.bean.nfc.WriteCardResultInfo;
import com.td.macaupay.sdk.macaupay.util.CFCAUtilss;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.PL;
import com.td.macaupay.sdk.tools.nfc.CAOperate;
import com.td.macaupay.sdk.tools.nfc.NfcOperater;
import com.td.macaupay.sdk.tools.nfc.SwpSimOperate;
import com.td.macaupay.sdk.tools.nfc.SwpSimService;
import com.td.macaupay.sdk.tools.storage.Hawk;
import com.td.macaupay.sdk.view.MyAlert;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MPNFCReaderActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds this activity, so the inner trade class and the HTTP callbacks can pass it to
	 * NfcOperater, CFCAUtilss and MyAlert.
	 */
	private Context context;
	private CardInfo cardInfo;
	NfcAdapter adapter;
	private TextView title;
	private ImageView img;
	private MPUser user;
	private MPOrder order;
	private String payOrderNo;
	/**
	 * Passed to every wallet init call; when empty, the MPStartNfcTrade constructor fills it from
	 * the Hawk key SAM_NO.
	 */
	private String Sam_no;
	/**
	 * The trade callbacks set errorCode and errorMsg just before they pass them to showNfcError.
	 */
	private String errorCode;
	private String errorMsg;
	CpuPayEntity entity;
	/**
	 * Must equal the case 1 handled in mHandler, which finishes the payment.
	 */
	private final int PAY_FINISH = 1;
	/**
	 * Lets only one trade run per session: start() clears it before any network call, so repeated
	 * taps while a request is in flight start no second trade. Only the confirm button of the
	 * error dialog sets it back to true.
	 */
	private boolean isFirstPay = true;
	private String tag="[nfcPay_activity]";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(M.findIdByName(this, "mpsdk_fm_nfcreader_layout", "layout"));
		context = this;
		//判断是否NFC开启 机型异常
		try {
			// getDefaultAdapter returns null on devices without NFC; the null test comes first so
			// isEnabled is never called on null. Any exception is only logged and the screen stays
			// open.
			boolean isNfcEnable = NfcAdapter.getDefaultAdapter(getApplicationContext()) != null
					&& NfcAdapter.getDefaultAdapter(getApplicationContext()).isEnabled()?true:false;
			if (!isNfcEnable) {
				ss("請開啟NFC功能");
				switchNFC();
			}
		} catch (Exception e) {
			e.printStackTrace();
			PL.d(tag, "[nfc功能檢測異常85]", e);
		}
		try{
			// A failed cast is caught and finish() is called, but onCreate keeps running, so the
			// null check below is what actually stops setup.
			user = (MPUser) getIntent().getSerializableExtra("user");
			order = (MPOrder) getIntent().getSerializableExtra("order");
		}catch(Exception e){
			e.printStackTrace();
			sl("請選擇收銀台進入");
			finish();
		}
		if(order==null) { finish(); return; }
		// NFC must be set up before resolveIntent, so that a launching intent that already carries
		// a tag can be handled.
		NfcOperater.initNFC(this);
		resolveIntent(getIntent());
		findViewById(M.findIdByName(context, "common_title_back", "id")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		
		title=(TextView) findViewById(M.findIdByName(context, "common_title_name", "id"));
		title.setText("澳門通NFC拍卡支付");
		img =(ImageView) findViewById(M.findIdByName(context, "mpsdk_img_nfc_status", "id"));
		// Both branches call getSamNo. The first one also drops the cached SAM_NO, so the
		// constructor's Hawk fallback only sees a value stored after this point.
		if (Hawk.contains("SAM_NO")) {
			Hawk.remove("SAM_NO");
			System.out.println("------------Hawk.contains---------");
			CFCAUtilss.getSamNo(this);
		} else {
			System.out.println("------------Sam_no---------");
			CFCAUtilss.getSamNo(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the latest tap instead of the launching intent.
		setIntent(intent);
		resolveIntent(intent);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 解析NFC拍卡Intent，连接tag
	 *
	 * @param intent
	 */
	private void resolveIntent(final Intent intent) {
		if (intent == null) {
			return;
		}

		// When the tag can't be connected nothing happens and no message is shown, so the user
		// simply taps again.
		if (NfcOperater.connNFCTag(intent)) {
			cardInfo = NfcOperater.getCardInfo();
			int cardType = cardInfo.getCardPhisicalType();
			Logger.d("[CardType]=="+cardType);
			// Physical type 0 only shows the unsupported-card alert and keeps the screen open for
			// another card. Other types continue only when errCode is 1000.
			if (cardType == 0) {
				showMsg();
			} else {
				int errcode = cardInfo.getErrCode();
				System.out.println(errcode);
				if (errcode == 1000) {
					// 支付流程
					if (isFirstPay) new MPStartNfcTrade(false).start();
				} else {
					showNfcError("此卡無效，暫不可用", "");
				}
			}
		}
	}

	/**
	 * 通知接口--
	 */
	@Deprecated
	private void noticeService(){
		// Posts the order number, merchant, amount and user mobile with a loading dialog around
		// the request. Both responses are only logged.
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("prdordNo", order.getPrdOrdNo());
		params.put("merno", order.getMerno());
		params.put("orderAmount", order.getOrdAmt());
		params.put("usrLgName", user.getMobile());
		MyHttpClient.post(getApplicationContext(), "alipay/notifyRecStp.do", 
				params, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						Logger.json(responseBody);
						
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						if (responseBody!=null) {
							Logger.json(responseBody);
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
						showLoadingDialog("請稍後...");
					}
			
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// While resumed, foreground dispatch sends tag intents to this activity's onNewIntent
		// instead of to other apps. Android requires it to be disabled again in onPause.
		NfcOperater.enableForegroundDispatch(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NfcOperater.disableForegroundDispatch(this);
	}
	/**
	 * 跳转NFC开启界面
	 */
	public void switchNFC() {
		try {
			// ACTION_NFC_SETTINGS exists from API 16. Older devices, and any failure to start it,
			// fall back to the wireless settings screen.
			if (Build.VERSION.SDK_INT >= 16) {
				// 点击之后进入系统界面
				startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 0);
			} else {
				startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
			}
		} catch (Exception e) {
			// 点击之后进入系统界面
			e.printStackTrace();
			startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
		}
	}

	public void showMsg() {
		final MyAlert alert = new MyAlert(this,1,"暫不支持此卡，請更換澳門通卡重試.");
		alert.setCanceledOnTouchOutside(false);
		alert.setConfirmBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the dialog; the activity stays open for another tap, and isFirstPay
				// is untouched because no trade was started.
				alert.dismiss();
			}
		});
		alert.show();
	}

	public void showNfcError(String msg,String code) {
		Logger.d("nfc_trade_error", msg+"[]"+code);
		try {
			// A null msg would throw here; the catch below swallows it, so no dialog appears.
			if (msg.equals("NFC卡初始化失敗2000")) {
				msg = "閣下的卡內余額不足，請前去充值";
			}
			// The loading dialog is closed first so that it doesn't cover the error alert.
			dismissLoadingDialog();
			final MyAlert alert = new MyAlert(context,1,msg);
			alert.setCanceledOnTouchOutside(false);
			// The dialog can't be dismissed by back or by an outside touch; only the button closes
			// it, and that also finishes the activity.
			alert.setCancelable(false);
			alert.setConfirmBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
					MPNFCReaderActivity.this.isFirstPay = true;
					MPNFCReaderActivity.this.finish();
				}
			},"返回收銀台");
			alert.show();
			PL.e("[MPNFCREADER]", "nfc交易錯誤：[msg=]"+msg+"\n[code=]"+code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加值核敏Nfc Trade
	 */

	private void next() {
		// Top-up flow. The card's load init goes to rechargeCpuCard1.do, the decrypted
		// UPDATE_COMMAND is written with walletLoad, and stepTwo reports the write result.
		PL.d(tag,"[錢包圈存開始]");
		//初始化錢包
		InitResultInfo init = NfcOperater.walletLoadInit(context, 1,
				Long.parseLong(order.getOrdAmt()), Sam_no, 2001);
		// Only 1000 continues; 1002 asks for a re-tap with a toast. Any other code shows nothing.
		if (init.getErrCode() == 1000) {
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("usrLgName",user.getMobile());
			params.put("payerMerName","mp");
			params.put("addType","ers");
			params.put("addOrigin","0");
			params.put("realAdd","Y");
			params.put("orderId",order.getPayOrderNo());
			params.put("dataStr", init.getInitStr());
			MyHttpClient.postEncrypt(context, "card/rechargeCpuCard1.do", params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					Logger.json("rechargeCpuCard1",responseBody);
					Response r = Response.parseEntity(responseBody);
					if (r.isSuccess()) {
						//拿解密后的数据
						try {
							// Decrypts the whole response body again. A JSONException is only
							// logged, so onFinish closes the loading dialog and leaves no message.
							JSONObject jobj = CFCAUtilss.decryptJsonData(new JSONObject(new String(responseBody)),context);
							String data = jobj.optString("UPDATE_COMMAND");
							WriteCardResultInfo info = NfcOperater.walletLoad(context,1,
									data,order.getPayOrderNo(),"ers");
							if (info.getErrCode() == 1000) {
								Logger.d("-寫卡成功-");
								stepTwo(info.getReturnStr());
							} else {
								showNfcError("自動加值失敗，請前去加值后再消費", "" + info.getErrCode());
							}
							Logger.d(info.getReturnStr());
						} catch (JSONException e) {
							e.printStackTrace();
							PL.d(tag, "[揭秘出錯]",e);
						}
					}else {
						showNfcError(r.getStatus_msg(), "-1");
					}
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// HTTP failures are handled by networkError, and onFinish then dismisses the
					// dialog.
					networkError(statusCode, error);					
				}
				
				@Override
				public void onStart() {
					super.onStart();
					updateDialogDes("正在自動加值..");
				}
				@Override
				public void onFinish() {
					super.onFinish();
					dismissLoadingDialog();
				}
			},user.getMobile());			
		} else if (init.getErrCode() == 1002) {
			showToast("請重新拍卡");
		}
		
	}
	/**
	 * 加值第二步
	 * @param data
	 */
	private void stepTwo(String data) {
		// Sends the card's write result (retMarkData) for the same orderId. Even on success it
		// shows the error-style dialog asking the user to pay again, which closes this screen.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrLgName", user.getMobile());
		params.put("addType","ers");
		params.put("passcardStatus","0");
		params.put("orderId",order.getPayOrderNo());
		params.put("retMarkData", data);
		MyHttpClient.postEncrypt(this, "card/rechargeCpuCard2.do", 
				params, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						Logger.json("[加值易2]",responseBody);
						Response r = Response.parseEntity(responseBody);
						if (r.isSuccess()) {
							showNfcError("請返回重新支付", "1");
							PL.d(tag,"[-調用自動價值成功-]");
						}else{
							showNfcError(r.getStatus_msg(), "-1");
						}
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						networkError(statusCode, error);					
					}
					@Override
					public void onStart() {
						super.onStart();
						updateDialogDes("即將完成.");
					}
					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoadingDialog();
					}
			
		},user.getMobile());
	}

	/**
	 * Created during field setup on the main thread, so handleMessage runs on that thread's
	 * looper. The caller gets result code 9999 with succ=true only from here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				dismissLoadingDialog();
				MPNFCReaderActivity.this.showOk("交易成功");
				Intent re = new Intent();
				re.putExtra("succ",true);
				MPNFCReaderActivity.this.setResult(9999, re);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			default:
				break;
			}
		};
	};
	
/**
 * One instance per tap. It keeps the consume1.do reply in mpCpuPayInitEntity until nfcTrade2
 * writes it to the card.
 */
class MPStartNfcTrade{
		MpCpuPayInitEntity mpCpuPayInitEntity ;
		boolean isSWPSIM = false;
		
		private String TAG = "[-NFC-Trade-]";
		
		CpuPayEntity cpuPayEntity = new CpuPayEntity();
		
		public MPStartNfcTrade(boolean isSim) {
			// The loading dialog opens here, and the later callbacks update it with
			// updateDialogDes.
			showLoadingDialog("初始化...");
			this.isSWPSIM = isSim;
			Logger.init(TAG).hideThreadInfo().setMethodCount(1);
			CAOperate.init(context);
			if (TextUtils.isEmpty(Sam_no)) {
				Sam_no = (String) Hawk.get("SAM_NO");
			}
		}

		public void start() {
			// Cleared before any card or network step, so failures must reset it through
			// showNfcError.
			isFirstPay = false;
			NfcOperater.checkNfcTag(NfcOperater.getCpu());
			int resultCode=0;
			if (isSWPSIM) {
				resultCode = NfcOperater.checkNfcTag(SwpSimService.getLogicalChannel());
			}else{
				resultCode = NfcOperater.checkNfcTag(NfcOperater.getCpu());
			}
			// Only 1000 continues; any other code shows the re-tap message with the code attached,
			// for example "1003".
			if (resultCode == 1000) {		
				Logger.d("[初始化钱包]-消费金额="+order.getOrdAmt()+
						"  加密机编号="+Sam_no);
				InitResultInfo initDataInfo;
				if (isSWPSIM) {
					initDataInfo = SwpSimOperate.walletPurchaseInit(SwpSimService.getLogicalChannel(),
							Long.parseLong(order.getOrdAmt()),Sam_no);
				}else {
					initDataInfo = NfcOperater.walletPurchaseInit(context, 1,
							Long.parseLong(order.getOrdAmt()), Sam_no);
				}
				int j = initDataInfo.getErrCode();
				System.out.println("============errcode============"+j);
				PL.d(TAG,"[初始化nfc钱包]"+initDataInfo.getErrCode());
				if (initDataInfo.getErrCode() == 1000) {
					// The card's init string goes in DATA_STR. PAY_TYPE and CONSUME_TYPE are fixed
					// values, while ORDER_ID is the product order number, not the pay order
					// number.
					HashMap<String, String> params = new HashMap<>();
					params.put("defaultCustId", user.getCustId());
					params.put("usrLgName", user.getMobile());
					params.put("LOGIN_NAME", user.getMobile());
					params.put("ORDER_ID", order.getPrdOrdNo());
					params.put("ORDER_CONTENT", order.getPrdDesc());
					params.put("MER_NO", order.getMerno());
					params.put("PAYEEMER_NAME", user.getName());
					params.put("PAY_TYPE", "0101");
					params.put("CONSUME_TYPE", "0000");// 统一传0000
					params.put("DATA_STR", initDataInfo.getInitStr());
					MyHttpClient.postEncrypt(context, "card/consume1.do", params,new AsyncHttpResponseHandler(

					) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
							Logger.json("[消费初始化接口--1]",responseBody);
							Response r = Response.parseEntity(responseBody);
							if (r.isSuccess()) {
								JSONObject obj = CFCAUtilss.decryptJsonData(r.getJsonObj(),context);
								// decryptJsonData may return null; that case is reported with code
								// 5000 and no card write is attempted.
								if (obj == null) {
									Logger.e(TAG,"nfc交易消费接口 1 解密出错");
									errorMsg = "數據解密錯誤";
									errorCode = "5000";
									showNfcError(errorMsg, errorCode);
								} else {
									// The command and the server order id are stored before
									// nfcTrade2, which reads them back from mpCpuPayInitEntity.
									String updateCommand = obj.optString("UPDATE_COMMAND");//交易指令
									String ordId = obj.optString("ORDER_ID");
									mpCpuPayInitEntity = new MpCpuPayInitEntity();
									mpCpuPayInitEntity.setUpdateCommand(updateCommand);
									mpCpuPayInitEntity.setTranNo(ordId);
									Logger.d("[更新命令]="+updateCommand);
									nfcTrade2();
								}
							} else {
								errorCode = r.getStatus_code();
								errorMsg = ""+r.getStatus_msg();
								showNfcError(errorMsg, r.getStatus_code());
							}
							
						}

						@Override
						public void onFailure(int statusCode,Header[] headers, byte[] responseBody,Throwable error) {
							networkError(statusCode, error);
							// Unlike the other calls, this handler has no onFinish, so the dialog
							// is dismissed here explicitly.
							dismissLoadingDialog();
						}
						@Override
						public void onStart() {
							super.onStart();
							updateDialogDes("讀卡中...");
						}
					}, user.getMobile());
				} else {
					int i = initDataInfo.getErrCode();
					System.out.println("=============cardState ========"+i+"==============");
					// Each card init code is mapped to a message, and every one is shown with code
					// "-1". 2000 and 2001 get the same top-up message; any unlisted code asks for
					// a re-tap.
					if (initDataInfo.getErrCode() == 2002) {
						errorMsg = "卡片餘額不足,請充值";
					}else if (initDataInfo.getErrCode() == 9999) {
						errorMsg = "系統錯誤";
					}else if(initDataInfo.getErrCode() == 1014){
						errorMsg = "此卡暫不可消費";
					}else if(initDataInfo.getErrCode() == 1003){
						errorMsg = "此卡暫不可用";
					}else if (initDataInfo.getErrCode() == 2001){
						// Code 2001 is logged and shown as needing a top-up.
						PL.d(tag,"消費初始化返回2001，需要調用錢包全村");
						errorMsg = "此卡餘額不足，需先加值后才能消費";
					}else if (initDataInfo.getErrCode() == 2000) {
						errorMsg = "此卡餘額不足，需先加值后才能消費";
					}else {
						 errorMsg = "讀卡失敗,請重新拍卡";
					}
				showNfcError(errorMsg,"-1");
				}
			} else {
				showNfcError("讀卡失敗,請重新拍卡", ""+resultCode);
			}
		}
		
		/**
		 * Runs inside the consume1.do success callback. It writes the command to the card and
		 * always reports the outcome to consume.do, even when the write failed.
		 */
		private void nfcTrade2(){
			Logger.d(TAG, "开始支付寫卡-开始消费接口2");
			WriteCardResultInfo walletPurchase;
			String commandHex = mpCpuPayInitEntity.getUpdateCommand();
			if (isSWPSIM) {
				walletPurchase = SwpSimOperate.walletPurchase(context, 
						commandHex, mpCpuPayInitEntity.getTranNo());
			} else {
				walletPurchase = NfcOperater.walletPurchase(context, 1, 
						commandHex, mpCpuPayInitEntity.getTranNo());
			}
			String state = "0";
			// PASSCARD_STATUS is "0" only when the write returned 1000, otherwise "1"; the server
			// gets this together with RET_CONSUMER_DATA.
			if (walletPurchase.getErrCode() != 1000) {
				state = "1";
			}
			if (walletPurchase.getErrCode() != 1000) {
				// Codes 1006 and 1010 mark cpuPayEntity with -1; other failure codes leave it
				// unchanged.
				if (walletPurchase.getErrCode() == 1006) {
					cpuPayEntity.setErrCode(-1);
				} else if (walletPurchase.getErrCode() == 1010) {
					cpuPayEntity.setErrCode(-1);
				} 
			}
			String dataStr = walletPurchase.getReturnStr();
			// An empty or null return string is sent as the literal "NULL", so the parameter is
			// never empty.
			if (dataStr==null||dataStr.equals("")) dataStr = "NULL";
			HashMap<String, String> params = new HashMap<>();
			params.put("LOGIN_NAME", user.getMobile());
			params.put("ORDER_ID", order.getPrdOrdNo());
			params.put("PASSCARD_STATUS", state);
			params.put("RET_CONSUMER_DATA", dataStr);
			MyHttpClient.postEncrypt(context, "card/consume.do", params,new AsyncHttpResponseHandler(

			) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					Logger.json("[消费接口2]",responseBody);
					Response r = Response.parseEntity(responseBody);
					if (r.isSuccess()) {
						// The decrypted reply is only logged; success depends only on
						// r.isSuccess().
						JSONObject obj = CFCAUtilss.decryptJsonData(r.getJsonObj(),context);
						//成功了
						Logger.d("TAG",String.valueOf(obj));
						// Finishing goes through mHandler, which closes the dialog, sets the
						// result and ends the activity.
						mHandler.sendEmptyMessage(PAY_FINISH);
					}else{
						// sl shows the server message first, and then the same text appears in the
						// error dialog that closes the screen.
						sl(r.getStatus_msg());
						errorCode = r.getStatus_code();
						errorMsg = r.getStatus_msg();
						showNfcError(errorMsg, errorCode);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					networkError(statusCode, error);
				}
				@Override
				public void onStart() {
					super.onStart();
					updateDialogDes("交易中...");
				}
			
		},user.getMobile());
		}		
	}
}
