/*
 * Shows the member's nickname and sex from the shared BaseMainApp user and refreshes them on every
 * resume. Tapping either opens ModifyUserInfoActivity with "from" set to "nickName" or "sex".
 * Because the fields are read again in onResume, edits saved to that shared user appear on return
 * without any result handling here.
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
 * 账号信息 界面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

	public static final String TAG = UserInfoActivity.class.getSimpleName();
	
	private TextView nickNameTV;
	private TextView sexTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_info);
		initView();
	}

	private void initView(){
		ImageView backBtn = (ImageView) this.findViewById(R.id.title_left_back);
		TextView titleTV = (TextView) this.findViewById(R.id.title_content_text);
		nickNameTV = (TextView) this.findViewById(R.id.account_info_nickname);
		sexTV = (TextView) this.findViewById(R.id.account_info_sex);
		backBtn.setVisibility(View.VISIBLE);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText(getString(R.string.account_info));
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
	
	/**
	 * 昵称修改界面
	 * @param view
	 */
	public void nickName(View view){
		Intent intent = new Intent(this,ModifyUserInfoActivity.class);
		intent.putExtra("from","nickName");
		// Request codes 1 and 2 tell the two edits apart, though this class defines no
		// onActivityResult.
		startActivityForResult(intent,1);
	}
	
	/**
	 * 性别修改界面
	 * @param view
	 */
	public void sex(View view){
		Intent intent = new Intent(this,ModifyUserInfoActivity.class);
		intent.putExtra("from","sex");
		startActivityForResult(intent,2);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(BaseMainApp.getInstance().user != null){
			String nickName = BaseMainApp.getInstance().user.getNickName();
			String sex = BaseMainApp.getInstance().user.getSex();
			if(BasicTool.isNotEmpty(nickName)){
				nickNameTV.setText(nickName);
			}else{
				nickNameTV.setText("");
			}
			// "1" maps to male, "2" to female and "3" to undisclosed. Any other value, including
			// an empty one, leaves the previous text in place.
			if(BasicTool.isNotEmpty(sex) && sex.equals("1")){
				sexTV.setText(getString(R.string.account_info_sex_man));
			}else if(BasicTool.isNotEmpty(sex) && sex.equals("2")){
				sexTV.setText(getString(R.string.account_info_sex_woman));
			}else if(BasicTool.isNotEmpty(sex) && sex.equals("3")){
				sexTV.setText(getString(R.string.account_info_sex_secrecy));
			}
		}else{
			nickNameTV.setText("");
			sexTV.setText("");
		}
	}
	
}
