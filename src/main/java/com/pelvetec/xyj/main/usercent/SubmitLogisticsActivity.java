/*
 * Collects a carrier name and tracking number for a return and posts them to the logistics
 * endpoint, together with the member id and the "rejectId" intent extra. submint checks the two
 * fields, httpPost sends them, and backHandle reads the "state" in the reply. A state of "0" sets
 * result code 2 and closes the screen, which makes ReturnRecordDetailActivity reload. Any other
 * state shows the server's "msg" and keeps the form open.
 */
package com.pelvetec.xyj.main.usercent;

import android.os.Bundle;
import android.view.View;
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
import com.pelvetec.xyj.utils.Tshow;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitLogisticsActivity extends BaseActivity{
	public static final String TAG = SubmitLogisticsActivity.class.getSimpleName();
	private EditText nameET;
	private EditText noET;
	private String rejectId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_submit_logistics);
		initView();
	}

	private void initHeadView(){
		TextView titleTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		titleTV.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		titleTV.setText(getString(R.string.return_add_transport));
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView(){
		// Read once when the screen is built and reused for every submit. The caller passes it
		// under "rejectId".
		rejectId = this.getIntent().getStringExtra("rejectId");
		initHeadView();
		nameET = (EditText) findViewById(R.id.logistics_name);
		noET = (EditText) findViewById(R.id.logistics_no);
	}
	
	/**
	 * Its single View parameter matches the signature a layout onClick attribute requires.
	 */
	public void submint(View view){
		String name = nameET.getText().toString().trim();
		String no = noET.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty and no
		// request is sent.
		if(BasicTool.isNotEmpty(name) && BasicTool.isNotEmpty(no)){
			httpPost(name,no);
		}else{
			Toast.makeText(this,getString(R.string.return_add_transport_hint_null),2000).show();
		}
	}
	
	
	/**
	 * 网络请求
	 */
	private void httpPost(String name, String no) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("mid", BaseMainApp.getInstance().mid);
			// The server receives the id as "rejectedId", even though this screen gets it as
			// "rejectId".
			object.put("rejectedId", rejectId);
			object.put("logisCompany", name);
			object.put("logisCompanyNo", no);
			params.put("param", object);
			String relativeUrl = "member/999999/writeLogisticsInformation";// 数据提交
			ConnectUtil.postRequest(this, relativeUrl, params,new AsyncCallBack(this) {
							@Override
							public String getLoadingMsg() {
								return getString(R.string.submit_tip);
							}
							@Override
							protected void resultCallBack(JSONObject result) {
								try {
									JSONObject object = result.getJSONObject("data");
									SubmitLogisticsActivity.this.backHandle(object);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void backHandle(JSONObject object) throws JSONException{
		// A reply with no "state" or "msg" throws a JSONException. The callback catches and prints
		// it, and the screen stays open.
		if(object.getString("state").equals("0")){
			setResult(2);
			finish();
		}else{
			Tshow.showShort(this, object.getString("msg"));
		}
	}
	
}
