/*
 * Binds a new phone number through two requests that share one callback class. Get-code checks the
 * typed number and calls httpPost(1), which asks for a code with type "5". The reply's code and
 * md5Code are kept, and the phone field is locked. Commit checks the typed code against the kept
 * one and calls httpPost(2), which sends the number, code, md5Code and the intent's type to
 * updateMemberMobile. On state "0" the new number goes to the in-memory user and to the LOGIN
 * preferences before the screen closes.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.utils.TimeCount;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneActivity extends BaseActivity implements OnClickListener {
	public static final String TAG = ModifyPhoneActivity.class.getSimpleName();

	private TimeCount time;
	private String code;
	/**
	 * Returned with the code and sent back unchanged in the update request.
	 */
	private String md5Code;
	
	private Context context;
	/**
	 * From the intent extra "type"; ConfirmPhoneActivity passes "2". If it is null, JSONObject.put
	 * drops the key, so the update goes out without a type.
	 */
	private String type;
	/**
	 * Captured on the get-code click and reused by the update, so the number bound is the one the
	 * code was sent to.
	 */
	private String phone;
	
	private TextView tvGetCode;
	private TextView tvCommit;
	private EditText etPhone;
	private EditText etCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_modify_phone);
		type = getIntent().getStringExtra("type");
		context = this;
		initView();
	}

	private void initHeadView() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.safety_Binding_phone));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}

	private void initView() {
		initHeadView();
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		tvCommit = (TextView) findViewById(R.id.tvCommit);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		tvGetCode.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * flag picks the request: 1 asks for a code and 2 submits the change. The same flag goes to
	 * the callback, so it reads the matching reply.
	 */
	private void httpPost(int flag) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		String relativeUrl = "";
		if(flag == 1){//获取验证码
			try {
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("mobile", phone);
				object.put("channelId", "20");
				object.put("type", "5");
				params.put("param", object);
				relativeUrl = "member/999999/getMobilePhoneCode";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(flag == 2){//确认修改
			try {
				object.put("mobile", phone);
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("code", code);
				object.put("type", type);
				object.put("md5Code", md5Code);
				params.put("param", object);
				relativeUrl = "member/999999/updateMemberMobile";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ConnectUtil.postRequest(context, relativeUrl, params, new ModiFyPhoneTask(context, flag));
	}
	
	/**
	 * Keeps the flag so that one callback class can choose both the loading text and the reply
	 * handling for either request.
	 */
	private class ModiFyPhoneTask extends AsyncCallBack {
		private int flag;

		public ModiFyPhoneTask(Context context, int flag) {
			super(context);
			this.flag = flag;
		}
		
		@Override
		public String getLoadingMsg(){
			if(flag == 1){
				return getString(R.string.get_code_tip);
			} else if(flag == 2){
				return getString(R.string.modify_tip);
			}
			// Any other flag falls back to the base loading message.
			return super.getLoadingMsg();
		}
		
		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject data = result.getJSONObject("data");
				if(flag == 1){
					code = data.getString("code");
					md5Code = data.getString("md5Code");
					if(time == null){
						time = new TimeCount(ModifyPhoneActivity.this, 60000, 1000, tvGetCode);
					}
					// Locking the field keeps the typed number equal to phone once a code has been
					// issued for it.
					etPhone.setEnabled(false);
					time.start();
				} else if(flag == 2){
					Toast.makeText(context, data.getString("msg"), 2000).show();
					if(data.getString("state").equals("0")){//变更成功
						BaseMainApp.getInstance().user.setMobile(phone);
						SharedPreferences sp = getSharedPreferences("LOGIN", MODE_PRIVATE);
						// The saved "account" in LOGIN is rewritten to match the in-memory user;
						// commit writes it synchronously before finish runs.
						sp.edit().putString("account", phone).commit();
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGetCode:
			phone = etPhone.getText().toString();
			// Empty is checked before format so each case gets its own toast: "" shows the hint
			// and "123" the format error.
			if(!BasicTool.isNotEmpty(phone)){
				Toast.makeText(context, getString(R.string.user_mobile_hint), 2000).show();
				return;
			} else if(!BasicTool.isCellphone(phone)){
				Toast.makeText(context, getString(R.string.safety_phone_format_wrong), 2000).show();
				return;
			}
			httpPost(1);
			break;
		case R.id.title_left_back:
			finish();
			break;
		case R.id.tvCommit:
			if(!BasicTool.isNotEmpty(code)){
				Toast.makeText(context, getString(R.string.user_get_code_first), 2000).show();
				return;
			} else if(!etCode.getText().toString().equalsIgnoreCase(code)){
				Toast.makeText(context, getString(R.string.user_wrong_code), 2000).show();
				return;
			}
			httpPost(2);
			break;

		default:
			break;
		}
	}

}
