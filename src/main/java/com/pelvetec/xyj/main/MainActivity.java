/*
 * Hosts a four-tab screen whose RadioGroup selection swaps the home, cart, order and user
 * fragments inside one container, hiding the last one shown before showing or creating the next.
 * On creation it picks up any fragments the FragmentManager restored under the same tags and hides
 * them. It then checks the home tab, which drives the first tab transaction through the listener.
 * It also tries a background auto-login from saved credentials, which fills the shared BaseMainApp
 * session, and schedules an update check five seconds later.
 */
package com.pelvetec.xyj.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.bean.User;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.frag.HomeListFrag;
import com.pelvetec.xyj.main.frag.OrderFrag;
import com.pelvetec.xyj.main.frag.ShopCartFrag;
import com.pelvetec.xyj.main.frag.UserFrag;
import com.pelvetec.share.tool.service.CheckUpDateAppService;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.valvivia.lee.tool.lyh.encryption.Des3;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity {
	public RadioGroup tabGroup; 
	private TextView AllCratNumsTV;
	private FragmentManager fragmentManager = null;
	private HomeListFrag homeFrag = null;
	private ShopCartFrag shopCartFrag = null;
	private OrderFrag orderFrag = null;
	private UserFrag userFrag = null;;
	/**
	 * setFragByTag hides this fragment before showing the next one and then replaces it, so only
	 * the newly chosen tab is left visible.
	 */
	public Fragment cacheFrag = null;	//上一個fragment	
	/**
	 * Time in milliseconds of the last home-tab back press that showed the exit toast; starting at
	 * 0 means the first press on home always only warns.
	 */
	private long exitTime = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// initView runs first so the badge view exists before onResume calls setCartNum;
		// fragmentInit already selects the home tab before auto-login starts.
		initView();
		fragmentInit();
		initLoginUser();
		//延時檢查更新
		delayedCheckApp(true);
	}
	
	private void initView(){
		AllCratNumsTV = (TextView)this.findViewById(R.id.all_cart_nums);
	}
	
	private void fragmentInit(){
		tabGroup = (RadioGroup)this.findViewById(R.id.tab_group);
		// The listener is attached before tabGroup.check at the end of this method, so that check
		// reaches setTabSelected.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setTabSelected(checkedId);
			}
		});
		fragmentManager = MainActivity.this.getSupportFragmentManager();
		//取回系统恢复的fragment并先隐藏
		homeFrag = (HomeListFrag)fragmentManager.findFragmentByTag("HOME");
		shopCartFrag = (ShopCartFrag)fragmentManager.findFragmentByTag("CART");
		orderFrag = (OrderFrag)fragmentManager.findFragmentByTag("ORDER");
		userFrag = (UserFrag)fragmentManager.findFragmentByTag("USER");
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// On a fresh start nothing is restored, so null entries are skipped and the transaction
		// may be empty.
		for (Fragment f : new Fragment[]{homeFrag, shopCartFrag, orderFrag, userFrag}) {
			if (f != null) transaction.hide(f);
		}
		transaction.commit();
		// Must come after the listener and the hide transaction: checking home calls
		// setTabSelected, which shows the restored home fragment or creates a new one.
		tabGroup.check(R.id.tab_home);
	}
	
	//自動登入操作
	public void initLoginUser(){
		// The request is sent only when both the saved account and pwd are non-empty; a missing
		// key reads as the empty default and skips auto-login.
		SharedPreferences sp = this.getSharedPreferences("LOGIN", Activity.MODE_PRIVATE);
		String userName = sp.getString("account", "");
		String password = sp.getString("pwd", "");
		if(!userName.equals("") && !password.equals("")){
			httpGetUserInfo(userName, password);
		}
	}
	
	//延迟检查APP
	public void delayedCheckApp(final boolean isMain){
		//設置5秒後檢查更新
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 5000 ms after the post on the looper of the thread that created the
				// Handler, here the main thread; isMain is passed through unchanged.
				CheckUpDateAppService.httpCheckApp(MainActivity.this, isMain);
			}
		}, 5000);
	}
	
	//網絡獲取用戶信息
	private void httpGetUserInfo(String userName,String password){
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("account", userName);
			// The saved pwd goes through Des3.decode before it is put into the login request.
			object.put("password", Des3.decode(password));
			object.put("type", "1");//1：自動登陸
			params.put("param", object);
			
			String relativeUrl = "member/999999/login";
			ConnectUtil.postRequest(MainActivity.this, relativeUrl, params, new AsyncCallBack(
					MainActivity.this){
				// On state "0" the returned memberInfo fills the app-wide session: mid, the
				// isLogin flag, and a User that Gson parses from the same JSON. Any other state
				// leaves that session as it was, and a missing key is only logged.
				protected void resultCallBack(JSONObject result) {
					super.resultCallBack(result);
					try {
						JSONObject object = result.getJSONObject("data");
						String state = object.getString("state");
						if(state.equals("0")){
							JSONObject memberInfo = object.getJSONObject("memberInfo");
							String jsonStr = memberInfo.toString();
							BaseMainApp.getInstance().mid = memberInfo.getString("mid");
							BaseMainApp.getInstance().isLogin = true;
							BaseMainApp.getInstance().user = new Gson().fromJson(jsonStr, User.class);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles intents delivered to an existing instance: flag 1, which PayActivity sends after a
	 * settled order, selects the home tab, while any other value or a missing extra (read as 0)
	 * changes nothing.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			int flag = intent.getIntExtra("flag", 0);
			if(flag == 1){
				tabGroup.check(R.id.tab_home);
			}
		}
	};
	
	/**
	 * Maps each radio id to a tab number, its cached field and the tag fragmentInit looks up; an
	 * unknown id does nothing.
	 */
	private void setTabSelected(int checkedId) {
		switch (checkedId) {
		case R.id.tab_home:
			setFragByTag(1,homeFrag,"HOME");
			break;
		case R.id.tab_shop_cart:
			setFragByTag(2,shopCartFrag,"CART");
			break;
		case R.id.tab_order:
			setFragByTag(3,orderFrag,"ORDER");
			break;
		case R.id.tab_user:
			setFragByTag(4,userFrag,"USER");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Hides the previous fragment, then shows the given one, or, if it is null, builds the
	 * fragment for tag 1 to 4. It stores the new fragment in the matching field so later calls
	 * only show it, and adds it under fragtag so a restore can find it again.
	 */
	public void setFragByTag(int tag,Fragment fragment,String fragtag){
		//开启事务，fragment的控制是由事务来实现的
		FragmentTransaction transaction = fragmentManager.beginTransaction();  

		if (cacheFrag != null){
			transaction.hide(cacheFrag);  
		}
		
		if (null == fragment){
			//如果fragment为null,先创建fragment
			Bundle bundle =new Bundle();
			// Every newly created tab fragment gets the same "from" argument.
			bundle.putString("from", "home");
			if (tag == 1) {
				fragment = new HomeListFrag();
				homeFrag = (HomeListFrag)fragment;
			}else if (tag == 2) {
				fragment = new ShopCartFrag();
				shopCartFrag = (ShopCartFrag)fragment;
			}else if (tag == 3) {
				fragment =new OrderFrag(1);
				orderFrag = (OrderFrag) fragment;
			}else if (tag == 4) {
				fragment = new UserFrag();
				userFrag = (UserFrag)fragment;
			}
			
			fragment.setArguments(bundle);
			transaction.add(R.id.home_frame_content,fragment,fragtag);
		}else{
			//如果fragment已经创建,直接从内存中拿出来展示
			transaction.show(fragment);  
		}
		
		// Recorded before commit so the next tab change hides this fragment, whether it was just
		// added or only shown.
		cacheFrag = fragment;  
		transaction.commit();
	}

	public void showT(String msg){
		Tshow.showShort(getApplicationContext(), msg);
	}
	
	/**
	 * From any other tab, back only returns to home. On home, a press more than 2000 ms after the
	 * last warning shows the exit toast and restarts the window. For example, presses at 10000 and
	 * 11500 ms exit, while presses at 10000 and 12500 ms just warn twice.
	 */
	public void onBackPressed() {
		//不是第一个按钮
		if(!homeFrag.isVisible()){
			tabGroup.check(R.id.tab_home);
		}else{
			if((System.currentTimeMillis()-exitTime) > 2000){  
				Toast.makeText(this, getString(R.string.app_exit), Toast.LENGTH_SHORT).show();                                
		        exitTime = System.currentTimeMillis();   
			} else {
				BaseMainApp.getInstance().exitApp();
				finish();
			}
		}
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		// The count lives in BaseMainApp, so reading it on each resume shows any change made while
		// another screen was in front.
		setCartNum();//刷新購物車數量
	}
	
	public void setCartNum(){
		// A count of 0 or below hides the badge; a positive count is shown as its decimal text.
		if(BaseMainApp.getInstance().shopCarNum>0){
			AllCratNumsTV.setVisibility(View.VISIBLE);
			AllCratNumsTV.setText(BaseMainApp.getInstance().shopCarNum+"");
		}else {
			AllCratNumsTV.setVisibility(View.GONE);
		}
	}
	
}
