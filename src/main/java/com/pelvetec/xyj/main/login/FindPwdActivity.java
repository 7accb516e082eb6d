/*
 * Runs a two-step password reset for a mobile number. Get-code validates the number and requests a
 * code; a successful response stores the code and its md5Code, locks the number field and starts a
 * 60-second timer on the button. Next compares the typed code with the stored one and switches
 * from the first layout to the new-password layout. Submit validates the two passwords and posts
 * them with the stored code to the reset endpoint. A successful reset opens LoginActivity and
 * finishes this screen. Get-code must succeed before Next is accepted, because Next checks the
 * stored code.
 */
package com.pelvetec.xyj.main.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.common.TimeCount;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.valvivia.lee.tool.lyh.utils.UiSetStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = FindPwdActivity.class.getSimpleName();

	// ==========自定义参数===============
	private String mobile;
	/**
	 * Read from the inputs at submit time and sent as pwd and repwd.
	 */
	private String pwd1;
	private String pwd2;
	/**
	 * Stays null until a code request returns state "0"; Next refuses to continue while it is
	 * empty.
	 */
	private String codeGet;
	/**
	 * Sent as md5Code together with the code in the reset request.
	 */
	private String md5Get;
	// ==========UI变量===============
	private TextView tvGetCode, tvNext, tvFindPwd;
	private EditText mobileET;
	private EditText pwdET2;
	private EditText codeET;
	private EditText pwdET1;
	private LinearLayout mLayout1, mLayout2;
	/**
	 * Created on the first successful code request with a 60000 ms span, a 1000 ms step and the
	 * get-code button; later successes restart the same instance.
	 */
	private TimeCount time;

	/**
	 * Parallel arrays: the index picked from areas in the dialog selects the code shown from
	 * areaCodes, so both resources need the same order and length.
	 */
	private String[] areas;
	private String[] areaCodes;
	private LinearLayout linSelectArea;
	private TextView tvAreaCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_find_pwd);
		initView();
	}

	private void initView() {
		areas = getResources().getStringArray(R.array.areas);
		areaCodes = getResources().getStringArray(R.array.area_code);

		TextView titleTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		mobileET = (EditText) findViewById(R.id.register_phone_input);

		backBtn.setVisibility(View.VISIBLE);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText(getString(R.string.user_find_pwd));
		backBtn.setOnClickListener(this);
		pwdET1 = (EditText) findViewById(R.id.register_pwd1);
		pwdET2 = (EditText) findViewById(R.id.register_pwd2);
		UiSetStyle.setNoCopy(pwdET1);
		UiSetStyle.setNoCopy(pwdET2);
		codeET = (EditText) findViewById(R.id.register_code_input);
		mLayout1 = (LinearLayout) findViewById(R.id.register_layout1);
		mLayout2 = (LinearLayout) findViewById(R.id.register_layout2);

		linSelectArea = (LinearLayout) findViewById(R.id.linSelectArea);
		tvAreaCode = (TextView) findViewById(R.id.tvAreaCode);
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvFindPwd = (TextView) findViewById(R.id.tvFindPwd);
		tvGetCode.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		tvFindPwd.setOnClickListener(this);
		linSelectArea.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGetCode: { 
			mobile = mobileET.getText().toString().trim();
			tvAreaCode.getText().toString().trim();
			if (!BasicTool.isNotEmpty(mobile)) {
				Tshow.showShort(getApplicationContext(), getString(R.string.register_account_hint));
				return;
			}

			// The number is accepted if either the mainland or the Macao format check passes.
			boolean isPhoneLegal = BasicTool.isCellphone(mobile);
			boolean isMoPhone = BasicTool.isMacaoCellphone(mobile);
			if (isPhoneLegal || isMoPhone) {
				httpPost(1, getString(R.string.submit_tip));
			} else {
				Toast.makeText(this,getString(R.string.register_phone_error), 2000).show();
				return;
			}

		}
			break;
		case R.id.title_left_back:
			finish();
			break;
		case R.id.linSelectArea: {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.user_dialog_title))
					.setSingleChoiceItems(areas, -1, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							tvAreaCode.setText(areaCodes[which]);
							dialog.dismiss();
						}
					}).show();
		}
			break;
		case R.id.tvNext: {
			String codeInput = codeET.getText().toString().trim();
			if (!BasicTool.isNotEmpty(codeGet)) {
				Tshow.showShort(this, getString(R.string.user_get_code_first));
				return;
			}
			// 验证码正确,进入设置新密码
			if (codeInput.equalsIgnoreCase(codeGet)) {
				mLayout1.setVisibility(View.GONE);
				mLayout2.setVisibility(View.VISIBLE);
			}else{
				Tshow.showShort(this, getString(R.string.user_wrong_code));
				return;
			}
		}
			break;
		case R.id.tvFindPwd:
			pwd1 = pwdET1.getText().toString().trim();
			pwd2 = pwdET2.getText().toString().trim();

			// Checks run in order and the first failure shows its message: empty password, empty
			// confirmation, mismatch, length outside 6 to 32 inclusive, then the format rule. For
			// example, "abc12" passes the first three and stops at too short.
			if (!BasicTool.isNotEmpty(pwd1)) {
				Toast.makeText(this, getString(R.string.register_pwd1_hint),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!BasicTool.isNotEmpty(pwd2)) {
				Toast.makeText(this, getString(R.string.user_toast_ensure_pwd),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!pwd1.equals(pwd2)) {
				Toast.makeText(this, getString(R.string.user_two_pwd_not_same),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (pwd1.length() < 6) {
				Toast.makeText(this, getString(R.string.user_pwd_to_short),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (pwd1.length() > 32) {
				Toast.makeText(this, getString(R.string.user_pwd_to_long),
						Toast.LENGTH_SHORT).show();
				return;
			}else if(!BasicTool.isPassWord(pwd1)){
				Toast.makeText(this, getString(R.string.user_one_type),
						Toast.LENGTH_SHORT).show();
				return;
			}

			httpPost(2, getString(R.string.submit_tip));
			break;
		default:
			break;
		}
	}
	/**
	 * 获取数据
	 * 
	 * @param flag
	 *            请求标志 1 获取验证码，2忘记密码重设密码
	 */
	private void httpPost(int flag, String msg) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();

		try {
			String relativeUrl = "";
			// The same type "2" is used for both requests, but each uses a different channelId
			// ("20" for the code, "27" for the reset).
			if (flag == 1) {
				object.put("mobile", mobile);
				object.put("type", "2");
				object.put("channelId", "20");
				params.put("param", object);
				relativeUrl = "member/999999/getMobilePhoneCode";
			} else if (flag == 2) {
				// The account is the number captured at get-code time; the field is disabled after
				// a successful code request, so the reset targets the number the code was sent to.
				object.put("account", mobile);// 手机号
				object.put("type", "2");
				object.put("pwd", pwd1);// 密码
				object.put("repwd", pwd2);// 确认密码
				object.put("code", codeGet);// 验证码
				object.put("md5Code", md5Get);// 验证码加密值
				object.put("channelId", "27");
				params.put("param", object);
				relativeUrl = "member/999999/findPwd";
			}

			ConnectUtil.postRequest(FindPwdActivity.this, relativeUrl, params,
					new FindTask(FindPwdActivity.this, flag, msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void findSucceed(JSONObject object) throws JSONException {
		// Sets result code 10022 for a caller that started this screen for a result, then opens
		// LoginActivity and closes.
		setResult(10022);
		Intent intent = new Intent(FindPwdActivity.this, LoginActivity.class);
		FindPwdActivity.this.startActivity(intent);
		finish();

	}

	public void getCodeSucceed(JSONObject object, String state)
			throws JSONException {
		if (state.equals("0")) {
			codeGet = object.getString("code");
			md5Get = object.getString("md5Code");
			if(time==null)
			time = new TimeCount(FindPwdActivity.this, 60000L, 1000L, tvGetCode);
			// Locks the number and the button so the number cannot change after the code is
			// issued; TimeCount is handed the button to drive during the countdown.
			mobileET.setEnabled(false);
			tvGetCode.setClickable(false);
			time.start();
		} else {
			Tshow.showShort(this, object.getString("msg"));
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Uses the message passed to httpPost as its loading text and handles the response with the
	 * flag of its request.
	 */
	private class FindTask extends AsyncCallBack {
		private int flag;
		private String msg;

		public FindTask(Context context, int flag, String msg) {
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
			JSONObject object;
			try {
				object = result.getJSONObject("data");
				String state = object.getString("state");
				// Success handlers run only for state "0". The server's msg is then shown as a
				// toast for every state, so failures show only that message.
				if (state.equals("0")) {
					if (flag == 1) {
						getCodeSucceed(object, state);

					} else if (flag == 2) {
						findSucceed(object);
					}
				}
				Toast.makeText(FindPwdActivity.this, object.getString("msg"),
						2000).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
