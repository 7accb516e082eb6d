/*
 * Runs sign-up as three panels on one screen: mLayout1 takes a phone number and its SMS code,
 * mLayout2 the password pair and agreement, and mLayout3 binds a pay phone with its own SMS code.
 * Every server call goes through httpPost with a flag from 1 to 5 that picks the endpoint and
 * fields, and RegisterTask routes the reply by the same flag. The steps chain in order: flag 3
 * checks the account, and a "0" reply triggers flag 1 for the code. That reply fills codeGet and
 * md5Get, which the tvNext check and the flag 2 register call use. Registration stores the member
 * id that flags 4 and 5 send as userId. The saved account and the chosen area index live in the
 * "LOGIN" and "AREA" preferences.
 */
package com.pelvetec.xyj.main.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.common.TimeCount;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.usercent.ArgeementsActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.valvivia.lee.tool.lyh.utils.UiSetStyle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
	public static final String TAG = RegisterActivity.class.getSimpleName();
	private TextView registerBtn;
	private EditText mobileET;
	private EditText mobilePayET;
	private EditText pwdET1;
	private EditText pwdET2;
	private ToggleButton registerAgreeTreatyBtn;
	private ToggleButton registerAgreeTreatyMacaoBtn;
	private TextView areaTv;
	private TextView areaPayTv;
	private TextView tvGetCode;
	private TextView tvGetPayCode;
	private TextView tvNext;
	private TextView tvRegister;
	private Button payRegisterBtn;
	
	private String mobile;
	
	private String mobilePay;
	/**
	 * Index into areas and areaCodes, set by afterTextChanged from the typed number: 0 or 1, and
	 * -1 until a number matches. It is sent as "area" in flags 4 and 5.
	 */
	private int payArea = -1;
	
	/**
	 * Code returned by flag 1; it gates the move to the password panel and is sent again, with
	 * md5Get, when registering.
	 */
	private String codeGet;
	private String md5Get;
	private String codePayGet;
	private String md5PayGet;
	
	/**
	 * One timer field shared by both code buttons; getPayCodeSucceed replaces it, and onDestroy
	 * cancels whichever one is current.
	 */
	private TimeCount time;

	private LinearLayout mLayout1;
	private LinearLayout mLayout2;
	private LinearLayout mLayout3;
	private LinearLayout linSelectArea;
	private String[] areaCodes;
	private String[] areas;
	private TextView tvAreaCode;
	private EditText codeET;
	private EditText codePayET;
	private SharedPreferences sp;
	private String pwd1;
	private String pwd2;
	private TextView typeTitle1;
	private TextView typeTitle2;
	private TextView typeTitle3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);

		initView();
	}

	private void initView() {
		areas = getResources().getStringArray(R.array.areas);
		areaCodes = getResources().getStringArray(R.array.area_code);
		registerBtn = (TextView) findViewById(R.id.title_right_text);
		TextView titleTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);

		areaTv = (TextView) findViewById(R.id.areaTv);
		areaPayTv = (TextView) findViewById(R.id.areaPayTv);
		
		mobileET = (EditText) findViewById(R.id.register_account);
		mobilePayET = (EditText) findViewById(R.id.register_pay_account);
		pwdET1 = (EditText) findViewById(R.id.register_pwd1);
		pwdET2 = (EditText) findViewById(R.id.register_pwd2);
		
		UiSetStyle.setNoCopy(pwdET1);
		UiSetStyle.setNoCopy(pwdET2);
		
		registerAgreeTreatyBtn = (ToggleButton) findViewById(R.id.register_agree_treaty_btn);
		registerAgreeTreatyMacaoBtn = (ToggleButton) findViewById(R.id.register_agree_treaty_macao);
		

		typeTitle1 = (TextView) findViewById(R.id.typeTitle1);
		typeTitle2 = (TextView) findViewById(R.id.typeTitle2);
		typeTitle3 = (TextView) findViewById(R.id.typeTitle3);
		
		
		payRegisterBtn = (Button) findViewById(R.id.payRegisterBtn);
		payRegisterBtn.setOnClickListener(this);
		

		registerBtn.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		titleTV.setVisibility(View.VISIBLE);
		
		titleTV.setText(getString(R.string.register_title));
		registerBtn.setText(getString(R.string.login_login));
		
		registerBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		
		mLayout1 = (LinearLayout) findViewById(R.id.register_layout1);
		mLayout2 = (LinearLayout) findViewById(R.id.register_layout2);
		mLayout3 = (LinearLayout) findViewById(R.id.register_layout3);
		linSelectArea = (LinearLayout) findViewById(R.id.linSelectArea);
		tvAreaCode = (TextView) findViewById(R.id.tvAreaCode);
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		tvGetPayCode = (TextView) findViewById(R.id.tvGetPayCode);
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		codeET = (EditText) findViewById(R.id.register_code_input);
		codePayET = (EditText) findViewById(R.id.register_code_pay_input);
		tvGetCode.setOnClickListener(this);
		tvGetPayCode.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		linSelectArea.setOnClickListener(this);
		
		// The stored area index defaults to 1 when none has been picked, so areaCodes needs at
		// least two entries.
		sp = getSharedPreferences("AREA", Context.MODE_WORLD_READABLE);
		int code = sp.getInt("areaCodes", 1);
		tvAreaCode.setText(areaCodes[code]);
		
		// Both phone fields share this activity as their watcher, and afterTextChanged tells them
		// apart by which panel is showing.
		mobileET.addTextChangedListener(this);
		mobilePayET.addTextChangedListener(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}
	
	/**
	 * Labels the area of the number on the visible panel. For example, a number that
	 * BasicTool.isCellphone accepts shows areas[0] plus three spaces plus areaCodes[0] and sets
	 * payArea to 0. When neither check matches, the label is cleared but payArea keeps its
	 * previous value; while mLayout2 is showing, neither label changes.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		TextView tv = null;
		if(mLayout1.isShown()){
			tv = areaTv;
		} else if(mLayout3.isShown()) {
			tv = areaPayTv;
		}
		if(tv != null) {
			if(BasicTool.isCellphone(s.toString())){
				tv.setText(areas[0]+"   "+areaCodes[0]);
				payArea = 0;
			} else if (BasicTool.isMacaoCellphone(s.toString())) {
				tv.setText(areas[1]+"   "+areaCodes[1]);
				payArea = 1;
			} else {
				tv.setText("");
			}
			tv.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGetCode:

			// 第一步获取验证码
			mobile = mobileET.getText().toString().trim();
			if (!BasicTool.isNotEmpty(mobile)) {
				Tshow.showShort(getApplicationContext(),
						getString(R.string.register_account_hint));
			} else if (!BasicTool.isCellphone(mobile)&&!BasicTool.isMacaoCellphone(mobile)) {
				Toast.makeText(this, getString(R.string.register_phone_error),
						2000).show();
			} else {
				// Flag 3 validates the account; only a "0" reply to it sends flag 1, which
				// requests the code.
				httpPost(3,getString(R.string.submit_tip));
			}
			break;
		case R.id.title_left_back:		
			finish();
			break;
		case R.id.title_right_text:
			// 登录
			finish();
			break;
		case R.id.linSelectArea:
			sp = getSharedPreferences("AREA", Context.MODE_WORLD_READABLE);
			int code = sp.getInt("areaCodes", 1);
			// Shows a single-choice list of areas with the saved index preselected; picking one
			// shows its code, saves the index at once and closes the dialog.
			new AlertDialog.Builder(RegisterActivity.this)
					.setTitle(getString(R.string.user_dialog_title))
					.setSingleChoiceItems(areas, code,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									tvAreaCode.setText(areaCodes[which]);
									SharedPreferences.Editor mEditor = sp.edit();
									mEditor.putInt("areaCodes", which);
									mEditor.commit();
									dialog.dismiss();
								}
							}).show();
			break;
		case R.id.tvNext:	
			String codeInput = codeET.getText().toString().trim();
			// The entered code is compared case-insensitively with the one returned by flag 1; if
			// no code has been fetched yet, the user is told to get one first.
			if (!BasicTool.isNotEmpty(codeGet)) {
				Tshow.showShort(this, getString(R.string.user_get_code_first));
			} else if (!codeInput.equalsIgnoreCase(codeGet)) {
				Tshow.showShort(this, getString(R.string.user_wrong_code));
			} else {
				// 第二步设置密码
				mLayout1.setVisibility(View.GONE);
				mLayout2.setVisibility(View.VISIBLE);
				typeTitle1.setBackgroundResource(android.R.color.transparent);
				typeTitle2.setBackgroundResource(R.drawable.bg_white_selector);
			}
			break;
		case R.id.tvRegister:
			// 第二步注册
			pwd1 = pwdET1.getText().toString().trim();
			pwd2 = pwdET2.getText().toString().trim();
			// Length is checked first, then emptiness, the confirmation, equality of the two
			// passwords and the agreement toggle; the first failing check gives the only message.
			if(!BasicTool.isPwdSize(pwd1)){
				Tshow.showShort(getApplicationContext(),
						getString(R.string.user_toast_pwd_size));
			}else if (!BasicTool.isNotEmpty(pwd1)) {
				Tshow.showShort(getApplicationContext(),
						getString(R.string.register_pwd1_hint));
			} else if (!BasicTool.isNotEmpty(pwd2)) {
				Tshow.showShort(getApplicationContext(),
						getString(R.string.user_toast_ensure_pwd));
			} else if (!pwd1.equals(pwd2)) {
				Tshow.showShort(getApplicationContext(),
						getString(R.string.user_two_pwd_not_same));
			} else if (!registerAgreeTreatyBtn.isChecked()) {
				Tshow.showShort(getApplicationContext(),
						getString(R.string.user_toast_read_agree_treaty));
			} else {
				httpPost(2,getString(R.string.submit_tip));
			}
			break;
			
			
		case R.id.tvGetPayCode:
			// 第三步获取验证码
			getPayCode();
			break;
		case R.id.payRegisterBtn:
			// 第四步开通支付密码
			String codePayInput = codePayET.getText().toString().trim();
			// Only non-emptiness of the pay code is checked here; the code itself goes to the
			// server as smInfo in flag 5.
			if (!BasicTool.isNotEmpty(codePayInput)) {
				Tshow.showShort(this, getString(R.string.user_get_code_first));
			}  else if (!registerAgreeTreatyMacaoBtn.isChecked()) {
				Tshow.showShort(getApplicationContext(),
						getString(R.string.user_toast_read_agree_treaty));
			} else {
				httpPost(5,getString(R.string.submit_tip));
			}
			break;
			

		default:
			break;
		}
	}
	
	private void getPayCode() {
		mobilePay = mobilePayET.getText().toString().trim();
		if (!BasicTool.isNotEmpty(mobilePay)) {
			Tshow.showShort(getApplicationContext(), getString(R.string.register_account_hint));
		} else if (!BasicTool.isCellphone(mobilePay)&&!BasicTool.isMacaoCellphone(mobilePay)) {
			Toast.makeText(this, getString(R.string.register_phone_error),
					2000).show();
		} else {
			httpPost(4,getString(R.string.submit_tip));
		}
	}
	
	
	/**
	 * Builds one JSON object for the given flag and posts it as the single "param". mobile, pwd1,
	 * pwd2, codeGet, md5Get and mobilePay must already be set by the matching click handlers. A
	 * JSONException is only printed, and no request goes out.
	 */
	private void httpPost(int flag,String msg) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			String relativeUrl = "";
			if(flag==1){
				//=========手机验证码
				object.put("mobile",mobile);
				object.put("type","1");
				object.put("channelId","20");
				params.put("param", object);
				relativeUrl = "member/999999/getMobilePhoneCode";
				
			} else if(flag==2) {
				// ===手机注册
				object.put("account",mobile);
				object.put("type","1");
				object.put("pwd",pwd1);
				object.put("repwd", pwd2);
				object.put("code", codeGet);
				object.put("md5Code", md5Get);
				object.put("channelId","27");
				params.put("param", object);
				relativeUrl = "member/999999/register";
			} else if(flag == 3) {
				// ===账号验证
				object.put("account",mobile);
				params.put("param", object);
				relativeUrl = "member/999999/validateAccount";
			} else if(flag == 4) {
				// ===获取支付验证码
				object.put("bindPhone",mobilePay);
				object.put("channelId","27");
				object.put("smsType","0");
				// userId is the mid on the app singleton, which registerSucceed sets, so this step
				// depends on an earlier successful registration or login.
				object.put("userId",BaseMainApp.getInstance().mid);
				object.put("area", payArea);
				params.put("param", object);
				relativeUrl = "member/999999/getRegisterMsg";
			} else if (flag==5) {
				// ===开通支付密码
				object.put("bindPhone",mobilePay);
				object.put("smInfo",codePayET.getText().toString().trim());
				object.put("type","0");
				object.put("area", payArea);
				object.put("userId",BaseMainApp.getInstance().mid);
				params.put("param", object);
				relativeUrl = "member/999999/mpMemberRegister";
			}
			
			
			ConnectUtil.postRequest(this, relativeUrl, params, new RegisterTask(this,flag,msg));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts "LOGIN" so an open LoginActivity reloads the saved account, then closes;
	 * registerPaySucceed also calls it after a successful bind.
	 */
	public void noRegisterPayFn(View view) {
		//返回到登录界面
		Intent intent = new Intent();
		intent.setAction("LOGIN");
		sendBroadcast(intent);
		finish();
	}
	
	private class RegisterTask extends AsyncCallBack{

		private  String msg;
		
		private int flag;

		public RegisterTask(Context context,int flag,String msg) {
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
			// An empty "data" object leaves state as the empty string. Flags 4 and 5 first go to
			// their own handlers with that state. The shared check below still runs for every
			// flag, so any state other than "0" also toasts "msg", or empty text when msg is
			// absent or null.
			try {
				JSONObject object = result.getJSONObject("data");	
				String state = "";
				if(object.length()!=0){
					state= object.getString("state");
				}
				if(flag == 4){
					getPayCodeSucceed(object,state);
				} else if(flag==5){
					registerPaySucceed(object);
				}
				if(state.equals("0")){	
					if (flag == 1) {
						getCodeSucceed(object,state);
					} else if(flag == 2) {
						registerSucceed(object);
					} else if(flag == 3) {
						//==获取验证码
						httpPost(1,getString(R.string.submit_tip));		
					}	
				} else{
					String msgstr = "";
					if(object.length()!=0&&!object.isNull("msg")){
						msgstr = object.getString("msg");
					}
					Toast.makeText(RegisterActivity.this, msgstr, Toast.LENGTH_SHORT).show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * For the bind reply, state "1" counts as success: the account is saved and the screen returns
	 * to login. Any state first shows the server's "reMsg", and an empty reply shows a fixed
	 * failure text.
	 */
	public void registerPaySucceed(JSONObject object) throws JSONException{
		if(object.length()==0){
			Tshow.showShort(this, "Binding failure");
		}else{
			String state = object.getString("state");
			Tshow.showShort(this,object.getString("reMsg"));
			if(state.equals("1")){
				// 账号保存
				sp = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor = sp.edit();
				mEditor.putString("account", mobile);
				mEditor.commit();
				noRegisterPayFn(null);
			}
		}
	}
	/**
	 * Keeps the new member id on the app singleton for the pay-binding calls, copies the phone
	 * into the pay field and switches to the third panel. The step highlight moves from typeTitle2
	 * to typeTitle3.
	 */
	public void registerSucceed(JSONObject object) throws JSONException{
		// 账号保存
		sp = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = sp.edit();
		mEditor.putString("account", mobile);
		mEditor.commit();
		BaseMainApp.getInstance().mid= object.getJSONObject("memberInfo").getString("mid");
		mobilePayET.setText(mobile);
		mLayout1.setVisibility(View.GONE);
		mLayout2.setVisibility(View.GONE);
		mLayout3.setVisibility(View.VISIBLE);
		
		typeTitle2.setBackgroundResource(android.R.color.transparent);
		typeTitle3.setBackgroundResource(R.drawable.bg_white_selector);
		
	}
	
	/**
	 * The timer is created once, against tvGetCode and registerBtn, and reused on later requests;
	 * the phone field is disabled and the code button made unclickable before it starts.
	 */
	public void getCodeSucceed(JSONObject object, String state) throws JSONException {
		if(state.equals("0")){
			codeGet = object.getString("code");
			md5Get = object.getString("md5Code");		
			if (time == null) {
				time = new TimeCount(this, 60000L, 1000L, tvGetCode, registerBtn);
			}
			mobileET.setEnabled(false);
			tvGetCode.setClickable(false);
			time.start();
		} else{
			Tshow.showShort(this, object.getString("msg"));
		}
	}
	
	/**
	 * Here success is state "0001", not "0". Any existing timer is cancelled and replaced by one
	 * bound to tvGetPayCode and payRegisterBtn, since time may still hold the tvGetCode one.
	 */
	public void getPayCodeSucceed(JSONObject object, String state) throws JSONException {
		if (object.length() == 0) {
			Tshow.showShort(this, "Binding failure");
		} else if (state.equals("0001")) {
			if (time != null) {
				time.cancel();
			}
			time = new TimeCount(this, 60000L, 1000L, tvGetPayCode, payRegisterBtn);
			mobilePayET.setEnabled(false);
			tvGetPayCode.setClickable(false);
			time.start();
		} else {
			Tshow.showShort(this, object.getString("reMsg"));
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancels whichever timer time currently holds before the activity is torn down.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Checks the agreement toggle of whichever panel is showing, then opens the agreement screen
	 * with type 2, so opening the text counts as agreeing.
	 */
	public void agreement(View view){
		if (mLayout2.isShown()) {
			registerAgreeTreatyBtn.setChecked(true);
		} else if (mLayout3.isShown()) {
			registerAgreeTreatyMacaoBtn.setChecked(true);
		}
		Intent intent = new Intent(this,ArgeementsActivity.class);
		intent.putExtra("type", 2);
		startActivity(intent);
	}
	
}
