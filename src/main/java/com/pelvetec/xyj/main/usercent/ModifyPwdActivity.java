/*
 * Lets a signed-in user change the password. submit reads the three fields and checks them in a
 * fixed order, and only a passing set is posted to the member modPwd endpoint. ModifyTask handles
 * the reply and shows the server message. On state "0" it also calls logout, which clears the
 * session held in BaseMainApp and the stored user before the screen closes.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Context;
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
import com.pelvetec.xyj.utils.SpUtilEc;
import com.pelvetec.xyj.utils.Tshow;
import com.valvivia.lee.tool.lyh.utils.UiSetStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity {
	public static final String TAG = ModifyPwdActivity.class.getSimpleName();
	
	private EditText oldPwdET;
	private EditText pwd1ET;
	private EditText pwd2ET;
	private String newPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_modify_pwd);
		initView();
	}
	
    private void initView() {
		ImageView backByn = (ImageView) this.findViewById(R.id.title_left_back);
		TextView  title =(TextView) this.findViewById(R.id.title_content_text);
		
		backByn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.safety_modify_pwd));
		
		oldPwdET = (EditText)findViewById(R.id.modify_old_pwd);      // 旧密码
		pwd1ET = (EditText)findViewById(R.id.modify_pwd1);           // 新密码
		pwd2ET = (EditText)findViewById(R.id.modify_pwd2);           // 确认密码
		
		UiSetStyle.setNoCopy(pwd1ET);  //设置不能复制
		UiSetStyle.setNoCopy(pwd2ET);  //设置不能复制
		UiSetStyle.setNoCopy(oldPwdET);  //设置不能复制
		
		backByn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Takes a View so it can serve as a click handler. The checks run in order and only the first
	 * failing one shows a message: empty old, new or confirm field, mismatch, length below 6 or
	 * above 32 after trimming, then new equal to old. For example "abc12" typed twice passes the
	 * match check but fails at length 5.
	 */
	public void submit(View view) {
		String oldPwd = oldPwdET.getText().toString().trim();
		String pwd1 = pwd1ET.getText().toString().trim();
		String pwd2 = pwd2ET.getText().toString().trim();
		
		newPwd = pwd1;
		
		if (!BasicTool.isNotEmpty(oldPwd)) {
			showT(getString(R.string.safety_modify_old_pwd));
		}else if (!BasicTool.isNotEmpty(pwd1)) {
			showT(getString(R.string.safety_modify_new_pwd));
		}else if (!BasicTool.isNotEmpty(pwd2)) {
			showT(getString(R.string.safety_modify_ensure_pwd));
		}else if(!pwd1.equals(pwd2)){
			showT(getString(R.string.safety_modify_pwd_not_same));
		}else if(pwd1.length()<6){
			Toast.makeText(ModifyPwdActivity.this, getString(R.string.user_pwd_to_short), Toast.LENGTH_SHORT).show();
		}else if(pwd1.length()>32){
			Toast.makeText(ModifyPwdActivity.this, getString(R.string.user_pwd_to_long), Toast.LENGTH_SHORT).show();
		}else if(oldPwd.equals(pwd2)){
			showT(getString(R.string.safety_modify_old_pwd_not_same));
		}else {
			HttpPost(oldPwd, pwd1, pwd2);
		}
	}
	
	/**
	 * Puts the member id from BaseMainApp, fixed type and flag values and the three passwords into
	 * one JSON object, with the first new entry as "repwd" and the confirmation as "pwd". The
	 * object is sent under the single form field "param". On a JSONException no request is sent
	 * and only a stack trace is printed.
	 */
	private void HttpPost(String oldPwd, String pwd1, String pwd2) {
    	RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
			object.put("mid", BaseMainApp.getInstance().mid);
			object.put("type", "1");
			object.put("flag", "2");
			object.put("oldPwd", oldPwd);
			object.put("repwd", pwd1);
			object.put("pwd", pwd2);
			params.put("param", object);
			String relativeUrl = "member/999999/modPwd";

			ConnectUtil.postRequest(this, relativeUrl, params, new ModifyTask(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the modPwd reply and returns the submit_tip string as its loading message.
	 */
	private class ModifyTask extends AsyncCallBack {
		public ModifyTask(Context context) {
			super(context);
		}
    	
    	
		@Override
		public String getLoadingMsg() {
			return getString(R.string.submit_tip);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject jData = result.getJSONObject("data");
				if(jData.getString("state").equals("0")){                //修改成功
					showT(new StringBuilder(jData.getString("msg")).append(" ").append(getString(R.string.user_login_again_hint)).toString()); //提交成功
					logout();
				}else{
					showT(jData.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
	
	//显示提示信息
    private void showT(String msg){
    	Tshow.showShort(getApplicationContext(), msg);
	}
	
	/**
	 * Clears mid, user, the login flag and the main version's stored login before closing, so the
	 * user has to sign in again with the new password.
	 */
	public void logout() {
		BaseMainApp.getInstance().mid = "";
		BaseMainApp.getInstance().user = null;
		BaseMainApp.getInstance().isLogin= false;
		
		getSharedPreferences("LOGIN",Context.MODE_PRIVATE);
		SpUtilEc.clearUser(this);
		
		finish();
	}
}
