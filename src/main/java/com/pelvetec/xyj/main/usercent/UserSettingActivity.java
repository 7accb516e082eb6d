/*
 * Hosts the settings menu. Its entries open other screens, dial the service number, check for an
 * app update through CheckUpDateAppService, or log the member out. Logout writes to the same
 * BaseMainApp session that other screens read. The logout entry is shown only if that session
 * reports a login when this screen is created.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvetec.share.tool.service.CheckUpDateAppService;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.SpUtilEc;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 设置 界面
 */
public class UserSettingActivity extends BaseFragmentActivity {

	public static final String TAG = UserSettingActivity.class.getSimpleName();
	
	private TextView outLoginTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_setting);
		initView();
	}

	private void initView(){
		outLoginTv = (TextView) getViewObj(R.id.outLoginTv);
		// Read once in onCreate, so the visibility does not change while this screen stays open.
		if(BaseMainApp.getInstance().isLogin){
			outLoginTv.setVisibility(View.VISIBLE);
		}else{
			outLoginTv.setVisibility(View.GONE);
		}
	}
	
	public void addrs(View view){
		Intent intent = new Intent(this,AddrsListActivity.class);
		// Passes this class's TAG under the key "TAG", so the address list receives the caller's
		// name.
		intent.putExtra("TAG", TAG);
		startActivity(intent);
	}
	
	public void aboutAs(View view){
		Intent intent = new Intent(this,AboutUsActivity.class);
		startActivity(intent);
	}
	
	public void opinion(View view){
		Intent intent = new Intent(this,FeedbackTerraceActivity.class);
		startActivity(intent);
	}
	
	public void phone(View view){
		// Expects the clicked row to be a RelativeLayout whose second child is the TextView
		// holding the number. ACTION_DIAL only fills in the dialer, so the user still has to
		// confirm the call.
		TextView mView = (TextView) ((RelativeLayout)view).getChildAt(1);
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + mView.getText().toString()));
		startActivity(intent);
	}
	
	/**
	 * Clears the session held in BaseMainApp and the main version's stored login. Screens that
	 * check isLogin or user will treat the member as logged out.
	 */
	public void logout(View view){
		BaseMainApp.getInstance().mid = "";
		BaseMainApp.getInstance().user = null;
		BaseMainApp.getInstance().isLogin = false;
		// Removes only the "pwd" entry from the "LOGIN" preferences and leaves the other entries
		// in that file.
		SharedPreferences sp = getSharedPreferences("LOGIN", 0);
		sp.edit().remove("pwd").commit();
		SpUtilEc.clearUser(this);
		//清除记录账号
		MobclickAgent.onProfileSignOff();
		finish();
	}
	
	public void update(View view){
		httpPost();
	}
	
	private class UserSettingTask extends AsyncCallBack{

		public UserSettingTask(Context context) {
			super(context);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			
		}

		@Override
		public String getLoadingMsg() {
			return getString(R.string.setting_detection_update);
		}
	}
	
	private void httpPost(){
		CheckUpDateAppService.httpCheckApp(this, false);
	}
}
