/*
 * Signs a member in: the screen reads the account and password and posts them as one JSON "param"
 * to the login endpoint. On a "0" state it puts the member id, the login flag and the parsed User
 * on the app singleton, saves the account and encoded password under the "LOGIN" preferences, and
 * closes with result 40002. The register and forgot-password screens are opened for a result, and
 * specific result codes from them close this screen too. A receiver for the "LOGIN" broadcast is
 * registered in onCreate and unregistered in onDestroy; it refills the account box from the saved
 * preferences, so an account saved by another screen shows up here while this one stays open.
 */
package com.pelvetec.xyj.main.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.bean.User;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.valvivia.lee.tool.lyh.encryption.Des3;
import com.valvivia.lee.tool.lyh.utils.UiSetStyle;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 * 
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = LoginActivity.class.getSimpleName();
	private EditText accountET;
	private EditText pwdET;
	private TextView tvLogin;

	private TextView tvForgotPwd;
	private String account;
	private String pwd;

	private SharedPreferences sp;
	
	/**
	 * Reacts only to the "LOGIN" action, which RegisterActivity sends after saving a newly
	 * registered account, so the field shows that account when the user comes back.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("LOGIN".equals(intent.getAction())) {
				initAccount();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		
		// initView must run before initBroadCast, because a broadcast calls initAccount, which
		// writes into accountET.
		initView();
		
		initBroadCast();
	}

	private void initView() {
		initHeadView();
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		tvForgotPwd = (TextView) findViewById(R.id.tvForgotPwd);
		accountET = (EditText) findViewById(R.id.login_account);
		pwdET = (EditText) findViewById(R.id.login_pwd);
		tvLogin.setOnClickListener(this);
		tvForgotPwd.setOnClickListener(this);
		
		UiSetStyle.setNoCopy(pwdET);
		
		// Prefills the account from the last saved login, or an empty string when none has been
		// saved.
		initAccount();
	}

	private void initHeadView() {
		TextView registerBtn = (TextView) findViewById(R.id.title_right_text);
		TextView titleTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);

		registerBtn.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		titleTV.setVisibility(View.VISIBLE);

		titleTV.setText(getString(R.string.login_head_title));

		registerBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_left_back:
			finish();
			break;
			
			
		case R.id.title_right_text:
			// 注册
			intent = new Intent(this, RegisterActivity.class);
			// Request code 10011 pairs with result 10012 in onActivityResult.
			startActivityForResult(intent, 10011);
			break;
			
		case R.id.tvLogin:
			// 登陆
			account = accountET.getText().toString().trim();
			pwd = pwdET.getText().toString().trim();
			// Both inputs are trimmed first, so input of only spaces counts as empty; the account
			// is checked before the password, and only one message shows per tap.
			if (!BasicTool.isNotEmpty(account)) {
				Toast.makeText(this, getString(R.string.login_no_account),
						2000).show();
			} else if (!BasicTool.isNotEmpty(pwd)) {
				Toast.makeText(this, getString(R.string.login_no_pwd), 2000)
						.show();
			} else {
				// The trimmed values also stay in the fields account and pwd, which loginSucceed
				// later saves.
				httpPost(account, pwd);
			}

			break;

		case R.id.tvForgotPwd:
			// 忘记密码
			intent = new Intent(this, FindPwdActivity.class);
			startActivityForResult(intent, 10021);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen only for the matching pairs 10011/10012 and 10021/10022; any other
		// result, including a plain back from the child screen, keeps the login screen open.
		if (requestCode == 10011 && resultCode == 10012) {
			finish();
		} else if (requestCode == 10021 && resultCode == 10022) {
			finish();
		}
	}

	/**
	 * Sends the credentials as one JSON object under the single request parameter "param"; a
	 * JSONException while building it is only printed, and no request is sent.
	 */
	private void httpPost(String account, String pwd) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("account",account);
			object.put("password",pwd);
			object.put("mtype","1");
			params.put("param", object);
			String relativeUrl = "member/999999/login";
			// The reply arrives in LoginTask.resultCallBack, and the loading text comes from
			// getLoadingMsg.
			ConnectUtil.postRequest(this, relativeUrl, params, new LoginTask(this));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private class LoginTask extends AsyncCallBack{

		public LoginTask(Context context) {
			super(context);
		}

		@Override
		public String getLoadingMsg() {
			return getString(R.string.login_tip);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject object = result.getJSONObject("data");
				if(object.getString("state").equals("0")){
					loginSucceed(object);
				}else{
					Tshow.showShort(LoginActivity.this,object.getString("msg"));
				}			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Fills the app singleton before finishing, so the next screen sees the user as logged in; mid
	 * is read straight from memberInfo, while the full object is mapped onto User with Gson.
	 */
	public void loginSucceed(JSONObject object) throws JSONException{
		JSONObject memberInfo=object.getJSONObject("memberInfo");
		String jsonStr = memberInfo.toString();
		
		BaseMainApp.getInstance().mid=memberInfo.getString("mid");
		BaseMainApp.getInstance().isLogin = true;
		BaseMainApp.getInstance().user = new Gson().fromJson(jsonStr, User.class);
		// Saves the account as typed and the password passed through Des3.encode; commit writes
		// synchronously, before finish runs.
		sp = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = sp.edit();
		mEditor.putString("account", account);
		mEditor.putString("pwd",Des3.encode(pwd));
		mEditor.commit();
		// Result 40002 is handed back to whichever screen started this one.
		setResult(40002);
		MobclickAgent.onProfileSignIn(BaseMainApp.getInstance().mid);
		finish();
	}

	/**
	 * Opens password recovery without a request code, so unlike the tvForgotPwd path its result
	 * never closes this screen.
	 */
	public void forget(View view) {
		Intent intent = new Intent(this, FindPwdActivity.class);
		startActivity(intent);
	}
	
	private void initBroadCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("LOGIN");
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	private void initAccount() {
		SharedPreferences sp = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		String userName = sp.getString("account", "");
		accountET.setText(userName);
	}
}
