/*
 * Shows the account-security screen. Each time it resumes, it reads the shared login session from
 * BaseMainApp, shows the member's masked mobile number, and labels the phone action as modify or
 * bind; it closes itself if nobody is logged in. Tapping the phone row opens ConfirmPhoneActivity
 * for a validated number, or ModifyPhoneActivity with type "1" otherwise. The password row opens
 * ModifyPwdActivity.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.utils.BasicTool;

/**
 * 账号安全 界面
 */
public class SecurityActivity extends BaseActivity implements View.OnClickListener{

	public static final String TAG = SecurityActivity.class.getSimpleName();
	
	private TextView mobileTV;//手机号码
	private TextView mobileTypeTV;//手机认证 type
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_security);
		initView();
	}

	private void initView(){
		ImageView backBtn = (ImageView) this.findViewById(R.id.title_left_back);
		TextView titleTV = (TextView) findViewById(R.id.title_content_text);
		mobileTV = (TextView) findViewById(R.id.security_mobile);
		mobileTypeTV = (TextView) findViewById(R.id.security_mobile_type);
		backBtn.setVisibility(View.VISIBLE);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText(getString(R.string.user_center_safety));
		backBtn.setOnClickListener(this);
	}
	
	private void initData(){
		// Checked on every resume, so logging out on another screen closes this one when the user
		// comes back.
		if(BaseMainApp.getInstance().isLogin && BaseMainApp.getInstance().user != null){
			if(BaseMainApp.getInstance().user.getIsMobvalid() != null && BaseMainApp.getInstance().user.getIsMobvalid().equals("1")){
				if(BasicTool.isNotEmpty(BaseMainApp.getInstance().user.getMobile())){
					String mobile = BaseMainApp.getInstance().user.getMobile();
			    	// Keeps the first three characters and everything from index 7 on; for
			    	// example, "13812345678" becomes "138****5678". The number must have at least
			    	// seven characters.
			    	String encryptMobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
					mobileTV.setText(encryptMobile);
				}
				mobileTypeTV.setText(getString(R.string.safety_modify));
			}else{
				mobileTV.setText("");
				mobileTypeTV.setText(getString(R.string.safety_Binding));
			}
		}else{
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs here rather than in onCreate, so changes made on the phone screens show when the
		// user returns.
		initData();
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}
	
	/**
	 * 修改登录密码
	 * @param view
	 */
	public void loginPwd(View view){
		Intent intent = new Intent(this,ModifyPwdActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 修改手机或绑定手机
	 * @param view
	 */
	public void phone(View view){
		// Uses the same "1" check as initData, so the label shown and the screen opened agree.
		if(BaseMainApp.getInstance().user.getIsMobvalid() != null && BaseMainApp.getInstance().user.getIsMobvalid().equals("1")){//修改手机
			Intent intent = new Intent(this,ConfirmPhoneActivity.class);
			startActivity(intent);
		}else{//绑定手机
			Intent intent = new Intent(this,ModifyPhoneActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
		}
	}
	
}
