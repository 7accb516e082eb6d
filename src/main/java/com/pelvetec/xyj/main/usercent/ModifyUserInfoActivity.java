/*
 * Edits one profile field, chosen by the "from" intent extra. "nickName" shows a name field
 * prefilled from the cached user, and "sex" shows three choice rows with a mark on the stored
 * value. Submitting posts to the member modInfo endpoint with flag 1 for the nickname or 2 for
 * sex. The InfoTask callback then writes the accepted value back into BaseMainApp's user. The
 * nickName and sex fields hold the pending value between the tap and the reply.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.Tshow;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = ModifyUserInfoActivity.class.getSimpleName();
	
	/**
	 * Set by setSex before each sex request and read only in the success branch, where its child
	 * at index 1 is made visible.
	 */
	private RelativeLayout sexCache;                                  //中间存储器,引用选择的性别
	private String form;
	
	//昵称修改
	private EditText nickNameET;
	private String nickName;
	
	//性别选择
	private ImageView manIV;
	private ImageView womanIV;
	private ImageView secrecyIV;
	private String sex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_modify_user_info);
		initView();
	}
	
	private void initView() {
		Intent intent = getIntent();
		// Without a "from" extra nothing is set up, not even the back button listener. A value
		// other than "nickName" or "sex" sets up only the title bar and back button.
		if (intent.hasExtra("from")) {
			this.form = intent.getStringExtra("from");
			
			//公共布局
			ImageView backBtn = (ImageView) this.findViewById(R.id.title_left_back);
			TextView  titleTV = (TextView) this.findViewById(R.id.title_content_text);
			backBtn.setVisibility(View.VISIBLE);
			titleTV.setVisibility(View.VISIBLE);
			
			if (form.equals("nickName")) {               //修改昵称
				LinearLayout nickNameLayout = (LinearLayout) findViewById(R.id.modify_info_nick_name);
				nickNameLayout.setVisibility(View.VISIBLE);
				
				titleTV.setText(getString(R.string.account_info_modify_nickname));
				nickNameET = (EditText) findViewById(R.id.info_nick_name);
				String s = "";
				// The cached user must not be null here. An empty cached nickname leaves the field
				// blank.
				if (BasicTool.isNotEmpty(BaseMainApp.getInstance().user.getNickName())) {
					s = BaseMainApp.getInstance().user.getNickName();
				}
				nickNameET.setText(s);
				
			}else if (form.equals("sex")) {              //修改性别
				LinearLayout sexLayout = (LinearLayout) findViewById(R.id.modify_info_sex);
				sexLayout.setVisibility(View.VISIBLE);
				
				titleTV.setText(getString(R.string.account_info_modify_sex));
				initSexView();
			}
			backBtn.setOnClickListener(this);
		}
	}
	
	/**
	 * Shows only the mark for the cached code "1", "2" or "3"; null hides all three, and any other
	 * code leaves the marks as they are. It also resets the sex field to the cached value, which
	 * is why the failure branch calls it to undo a tapped choice.
	 */
	public void initSexView() {
		manIV = (ImageView) findViewById(R.id.modify_info_sex_man);
		womanIV = (ImageView) findViewById(R.id.modify_info_sex_woman);
		secrecyIV = (ImageView) findViewById(R.id.modify_info_sex_secrecy);
		
		sex = BaseMainApp.getInstance().user.getSex();
		if (sex == null) {
			manIV.setVisibility(View.INVISIBLE);
			womanIV.setVisibility(View.INVISIBLE);
			secrecyIV.setVisibility(View.INVISIBLE);
		}else if(sex.equals("1")){
			manIV.setVisibility(View.VISIBLE);
			womanIV.setVisibility(View.INVISIBLE);
			secrecyIV.setVisibility(View.INVISIBLE);
		}else if (sex.equals("2")) {
			manIV.setVisibility(View.INVISIBLE);
			womanIV.setVisibility(View.VISIBLE);
			secrecyIV.setVisibility(View.INVISIBLE);
		}else if (sex.equals("3")) {
			manIV.setVisibility(View.INVISIBLE);
			womanIV.setVisibility(View.INVISIBLE);
			secrecyIV.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The trimmed name must be 4 to 20 characters inclusive and must match verifyNickName. For
	 * example "ab" fails the length check, while "ab cd" passes it at 5 but fails the pattern
	 * because of the space.
	 */
	public void submitNickName(View view) {
		nickName = nickNameET.getText().toString().trim();
		
		if(!BasicTool.isNotEmpty(nickName)){
			showT(getString(R.string.account_info_input_nick_null));
		}else if (nickName.length() < 4 || nickName.length() > 20) {
			showT(getString(R.string.account_info_input_nick_lenght_wrong));
		}else if (!verifyNickName(nickName)) {
			showT(getString(R.string.account_info_input_nick_format_wrong));
		}else {
			httpPost(1, getString(R.string.submit_tip));     //网络连接修改昵称
		}
		
	}
	
	private boolean verifyNickName(String name) {
		// Accepts one or more characters from the CJK ranges U+4E00–U+9FA5 and U+F900–U+FA2D or
		// Java word characters (ASCII letters, digits, underscore). The pattern is compiled again
		// on each call.
		String all = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]+$";                //中文、字母、数字、下划线
		Pattern pattern = Pattern.compile(all);
		boolean tf = pattern.matcher(name).matches();
		return tf;
	}
	
	/**
	 * Sends the member id and a fixed channelId. Flag 1 adds the nickName field and flag 2 adds
	 * the sex field, each as it is when called; any other flag sends neither. A JSONException
	 * skips the request.
	 */
	private void httpPost(int flag, String msg) {            //1，修改昵称    2，修改性别
    	RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
			object.put("mid", BaseMainApp.getInstance().mid);
			object.put("channelId", "27");
			if (flag == 1) {
				object.put("flag", "1");
				object.put("nickName", nickName);
			}else if (flag == 2) {
				object.put("flag", "2");
				object.put("sex", sex);
			}
			
			params.put("param", object);
			String relativeUrl = "member/999999/modInfo";

			ConnectUtil.postRequest(this, relativeUrl, params, new InfoTask(this,flag,msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the flag so the reply updates the matching cached field, and msg as the loading text.
	 */
	private class InfoTask extends AsyncCallBack {
    	private int flag;
    	private String msg;
    	
		public InfoTask(Context context,int flag, String msg) {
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
			// The server msg is shown for every reply that has data, state and msg. State "0"
			// saves the value, shows the tapped row's mark and closes. State "1" with flag 2
			// restores the marks and the sex value from the cache. Other states do nothing more.
			try {
				JSONObject jData = result.getJSONObject("data");
				String state = jData.getString("state");
				Tshow.showShort(getApplicationContext(), jData.getString("msg"));
				if(state.equals("0")){                //修改成功
					if (flag == 1) {         //保存昵称
						BaseMainApp.getInstance().user.setNickName(nickName);
					}else if (flag == 2) {//保存性别
						BaseMainApp.getInstance().user.setSex(sex);
						// Relies on setSex having stored the tapped row and on that row holding
						// its mark as child 1.
						sexCache.getChildAt(1).setVisibility(View.VISIBLE);
					}
					finish();
				}else if(state.equals("1")){     //失败
					if (flag == 2) {
						initSexView();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
	
	/**
	 * man, woman and secrecy take the tapped view so they can serve as click handlers. Each sets
	 * code "1", "2" or "3" and passes the view to setSex.
	 */
	public void man(View view) {                //男
		sex = "1";
		setSex(view);
	}
	 
	public void woman(View view) {              //女
		sex = "2";
		setSex(view);
	}
	
	public void secrecy(View view) {            //保密
		sex = "3";
		setSex(view);
	}
	
	/**
	 * All marks are hidden before the request; a "0" reply shows the tapped row's child again
	 * and a "1" reply restores the marks of the stored sex.
	 */
	public void setSex(View view) {
		// The tapped view must be a RelativeLayout or this cast throws.
		sexCache = (RelativeLayout) view;
		manIV.setVisibility(View.INVISIBLE);
		womanIV.setVisibility(View.INVISIBLE);
		secrecyIV.setVisibility(View.INVISIBLE);
		
		httpPost(2, getString(R.string.submit_tip));     //网络连接修改性别
	}
	
	
	private void showT(String msg){
    	Tshow.showShort(getApplicationContext(), msg);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
