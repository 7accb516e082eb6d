/*
 * Collects a feedback message with its topic and the sender's phone, QQ and email, and posts it to
 * the coupleBack endpoint. On commit, every field is copied into a string field. If any is empty
 * the submit is refused, and otherwise phone and email format are checked in that order, so only
 * the first bad one is reported. httpPost reads those string fields, so the click handler must
 * fill them first. The screen closes only on reply state "0"; otherwise the server message is
 * shown and the form stays filled.
 */
package com.pelvetec.xyj.main.usercent;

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
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class FeedbackTerraceActivity extends BaseActivity {
	public static final String TAG = FeedbackTerraceActivity.class.getSimpleName();
	
	private EditText opinionEt, aboutWhatEt, phoneEt, qqEt, emailEt;
	private TextView tvCommit;
	/**
	 * Snapshots of the inputs taken on each commit click; httpPost sends these, not the live text.
	 */
	private String opinion, aboutWhat, phone, qq, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback_terrace);
		initView();
	}

	private void initView() {
		initTitle();
		tvCommit = (TextView) findViewById(R.id.tvCommit);
		opinionEt = (EditText) findViewById(R.id.feedback_terrace_opinion);
		aboutWhatEt = (EditText) findViewById(R.id.feedback_terrace_about_what);
		phoneEt = (EditText) findViewById(R.id.feedback_terrace_phone);
		qqEt = (EditText) findViewById(R.id.feedback_terrace_qq);
		emailEt = (EditText) findViewById(R.id.feedback_terrace_email);
		
		tvCommit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				opinion = opinionEt.getText().toString();
				aboutWhat = aboutWhatEt.getText().toString();
				phone = phoneEt.getText().toString();
				qq = qqEt.getText().toString();
				email = emailEt.getText().toString();
				// All five fields are required; one empty field, e.g. QQ left blank, gives the
				// same general toast.
				if(opinion.equals("") || aboutWhat.equals("") || phone.equals("") || qq.equals("") || email.equals("")){
					Toast.makeText(FeedbackTerraceActivity.this, getString(R.string.toast_complain_null), 2000).show();
				} else {
					//判断手机号码格式
					if(!BasicTool.isCellphone(phone)){
						// Each format failure returns early, so the email is checked only after
						// the phone passes.
						Toast.makeText(FeedbackTerraceActivity.this, getString(R.string.safety_phone_format_wrong), 2000).show();
						return;
					}
					if(!BasicTool.isEmail(email)){
						Toast.makeText(FeedbackTerraceActivity.this, getString(R.string.email_format_wrong), 2000).show();
						return;
					}
					httpPost();
				}
			}
		});
	}
	
	private void httpPost(){
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		String relativeUrl = "";
		try {
			object.put("mid", BaseMainApp.getInstance().mid);
			// The opinion text is sent under the key "advice".
			object.put("aboutWhat", aboutWhat);
			object.put("advice", opinion);
			object.put("mobile", phone);
			object.put("qq", qq);
			object.put("email", email);
			
			params.put("param", object);
			
			relativeUrl = "member/999999/coupleBack";
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		ConnectUtil.postRequest(this, relativeUrl, params, new AsyncCallBack(this) {
			@Override
			protected void resultCallBack(JSONObject result) {
				// The base handler runs first, then the reply's data object gives the state and
				// message.
				super.resultCallBack(result);
				try {
					JSONObject data = result.getJSONObject("data");
					String state = data.getString("state");
					String msg = data.getString("msg");
					Toast.makeText(FeedbackTerraceActivity.this, msg, 2000).show();
					// State "0" closes the page; any other state keeps the inputs for correction.
					if(state.equals("0")){
						FeedbackTerraceActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initTitle() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.feedback_terrace));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
