/*
 * First step of changing the bound phone number: the user proves control of the current one.
 * onResume fills the phone field from the logged-in user and locks it, so the code request always
 * targets that number. Requesting a code posts with type "4", stores the returned code and starts
 * a countdown on the button. Commit compares the typed code with the stored one, ignoring case. On
 * a match it opens ModifyPhoneActivity with type "2" and closes itself.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Context;
import android.content.Intent;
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

public class ConfirmPhoneActivity extends BaseActivity implements OnClickListener {
	public static final String TAG = ConfirmPhoneActivity.class.getSimpleName();

	private Context context;
	/**
	 * Refreshed from the user on every onResume, so it follows the current account.
	 */
	private String phone;
	/**
	 * Created on the first successful code reply and reused after that, so later requests restart
	 * the same countdown instead of building new ones.
	 */
	private TimeCount time;
	/**
	 * Null until a code reply arrives; commit is refused with a toast while it is empty.
	 */
	private String code;
	
	private TextView tvGetCode;
	private TextView tvCommit;
	private EditText etPhone;
	private EditText etCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_modify_phone);
		context = this;
		initView();
	}

	private void initHeadView() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.safety_mobile));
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
		phone = BaseMainApp.getInstance().user.getMobile();
		etPhone.setText(phone);
		etPhone.setEnabled(false);
	}
	
	private void httpPost() {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		String relativeUrl = "";
		try {
			object.put("mid", BaseMainApp.getInstance().mid);
			object.put("mobile", phone);
			object.put("channelId", "20");
			object.put("type", "4");
			params.put("param", object);
			relativeUrl = "member/999999/getMobilePhoneCode";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ConnectUtil.postRequest(context, relativeUrl, params, new AsyncCallBack(context) {
			public String getLoadingMsg() {
				return getString(R.string.get_code_tip);
			};

			@Override
			protected void resultCallBack(JSONObject result) {
				super.resultCallBack(result);
				try {
					code = result.getJSONObject("data").getString("code");
					if(time == null){
						// 60000 ms in 1000 ms ticks gives a 60-tick countdown shown on the
						// get-code button.
						time = new TimeCount(ConfirmPhoneActivity.this, 60000, 1000, tvGetCode);
					}
					time.start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGetCode:
			httpPost();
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
			Intent intent = new Intent(context, ModifyPhoneActivity.class);
			// ModifyPhoneActivity sends this type unchanged in its update request.
			intent.putExtra("type", "2");
			startActivity(intent);
			// Finishing here means that pressing back on the next screen skips this verification
			// step.
			finish();
			break;

		default:
			break;
		}
	}
}
