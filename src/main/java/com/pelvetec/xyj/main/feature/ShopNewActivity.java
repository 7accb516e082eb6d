/*
 * Shows one shop's page. The shop id comes from the JSON "data" extra of the launching Intent, and
 * four tab fragments bound to that id are placed in a ViewPager with a TabLayout. The activity
 * then posts a shop-detail request whose reply fills the banner, logo, collect state, phone and
 * the shop's own id. The collect button sends a second request, and both requests are answered in
 * ShopTask, whose flag (1 detail, 2 collect) picks how the reply is applied. isCollect, pId,
 * shopTel and logoimgUrl come from the detail reply, so collecting, dialing and the introduce
 * screen depend on it having arrived.
 */
package com.pelvetec.xyj.main.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.shop.ShopDetailAdapter;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.base.TitleBarClickInterface;
import com.fec.xyjiemo.common.myinterface.ShareInterface;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.frag.shop.ProductListFrag;
import com.pelvetec.xyj.frag.shop.ShopIndexFrag;
import com.pelvetec.xyj.frag.shop.ShopInfoFrag;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.main.shop.ShopIntroduceActivity;
import com.pelvetec.xyj.main.shop.ShopSearchActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.UserCentAboutUsActivity;
import com.pelvetec.xyj.popupwindow.ShopProductTypePopupWindow;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.Tshow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopNewActivity extends BaseFragmentActivity implements TitleBarClickInterface, ShareInterface {

	private ViewPager mViewpager;
	private TabLayout mTablayout;
	/**
	 * mList holds the tab fragments and mTitleList their titles. Both go to ShopDetailAdapter in
	 * the same order as imageResId.
	 */
	private List<Fragment> mList = new ArrayList<Fragment>();
	private List<String> mTitleList = new ArrayList<String>();
	private ShopDetailAdapter mAdapter;
	private Button collectBtn;//收藏按钮
	/**
	 * Holds one tab icon per fragment, in the order the fragments are added in init: index, all,
	 * new, info.
	 */
	private int[] imageResId = {R.drawable.shop_index, R.drawable.shop_all, R.drawable.shop_new, R.drawable.shop_info};
	/**
	 * Written only through setCollectBtn, both from the detail reply and after a successful
	 * toggle. httpPost(2) reads it to decide between adding and cancelling the collect.
	 */
	private String isCollect = "0";// 0表示未收藏，1表示已收藏
	private String shopTel = "";
	/**
	 * Sent as "type" in the collect request and never reassigned here, so the request always names
	 * a shop.
	 */
	private String type = "2";// 1商品，2店铺
	public static final String SHOP_LIST_STR = "shopList";
	
	private String mid;
	
	private String sid;//店铺id
	private String aid;//地区id
	/**
	 * Filled from the "id" of the detail reply's shop object. While it is still null,
	 * collectShopFn sends nothing.
	 */
	private String pId;//商品或店铺id
	private String logoimgUrl;//店铺logo
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop_new);
		// initData must run before init, because init puts sid into the tab fragments; in the other
		// order the fragments would get no shop id.
		initData();
		init();
		// The detail request is sent after init because its reply writes into collectBtn, which
		// init looks up.
		httpPost(1);
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		//banner 适配 高度
		RelativeLayout bannerRl = (RelativeLayout)this.getViewObj(R.id.id_stickynavlayout_topview);
		ComParamsSet.setShopBannerHeight(this, bannerRl);
		
		collectBtn = (Button) getViewObj(R.id.collectBtn);
		
		mTablayout = (TabLayout) getViewObj(R.id.mTabLayout);
		mViewpager = (ViewPager) getViewObj(R.id.id_stickynavlayout_viewpager);
		
		String[] arrTitle = getResources().getStringArray(R.array.shop_tab_title);
		for (String title : arrTitle) {
			mTitleList.add(title);
		}
		
		// Long.parseLong throws NumberFormatException if sid is null. That happens when the Intent
		// type matched neither branch in initData or the JSON failed to parse.
		mList.add(ShopIndexFrag.newInstance(Long.parseLong(sid), null));//首页
		mList.add(ProductListFrag.newInstance(Long.parseLong(sid), ProductListFrag.SHOP_ALL_PRODUCT_FLAG));//商品
		mList.add(ProductListFrag.newInstance(Long.parseLong(sid), ProductListFrag.SHOP_NEW_PRODUCT_FLAG));//新品
		mList.add(ShopInfoFrag.newInstance(null));//店铺
		mAdapter = new ShopDetailAdapter(this, getSupportFragmentManager(), mList, mTitleList, imageResId);
		mViewpager.setAdapter(mAdapter);
		mTablayout.setupWithViewPager(mViewpager);
		mTablayout.setTabMode(TabLayout.MODE_FIXED);
		// The adapter builds the custom tab views and listens for tab selection. Both happen after
		// setupWithViewPager has created the tabs.
		mAdapter.setTabView(mTablayout, mViewpager);
		mTablayout.setOnTabSelectedListener(mAdapter);
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		try {
			Intent intent = getIntent();
			// A malformed "data" string throws JSONException, which is caught below. That leaves
			// sid and aid null and the shop name unset.
			JSONObject object = new JSONObject(intent.getStringExtra("data"));
			String type = intent.getStringExtra("type");
			String shopName = "";
			// The two launch sources use different keys. shopList supplies shopName, aid and sid;
			// myCollection supplies pName and a shopId used for both ids. Any other type leaves
			// both ids null.
			if(SHOP_LIST_STR.equals(type)){
				
				shopName = object.getString("shopName");
				aid = object.getString("aid");//地区id
				sid = object.getString("sid");
			}else if("myCollection".equals(type)){
				shopName = object.getString("pName");
				aid = object.getString("shopId");//店铺id这里使用
				sid = object.getString("shopId");//店铺id
			}
			
			TextView shopNameTv = (TextView) getViewObj(R.id.shopNameTv);
			shopNameTv.setText(shopName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * flag 1 asks for the shop detail for the current member and sid; flag 2 toggles the collect
	 * of this shop. ShopTask receives the same flag so the reply is handled to match.
	 */
	private void httpPost(int flag) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		String relativeUrl = "";
		try {
			if (flag == 1) {//店铺详情
				mid = BaseMainApp.getInstance().mid;
				object.put("mid", mid);
				object.put("shopId", sid);
				params.put("param", object);
				relativeUrl = "member/999999/shop/detail";
				
			} else if (flag == 2) {//收藏
				String collectType;// 1普通收藏 2取消收藏
				// For example, isCollect "0" sends collectType "1" (add), and any other value
				// sends "2" (cancel).
				if("0".equals(isCollect)){
					collectType = "1";
				}else{
					collectType = "2";
				}
				mid = BaseMainApp.getInstance().mid;
				object.put("mid", mid);
				object.put("type", type);
				object.put("pId", pId);
				object.put("collectType", collectType);
				params.put("param", object);
				relativeUrl = "member/999999/collect";
			}
			// The call returns at once; the reply arrives later in ShopTask.resultCallBack.
			postRequest(this, relativeUrl, params, new ShopTask(this, flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 跳转到全部tab
	 */
	public void gotoShopAllFrag(){
		// Index 1 is the all-products fragment, the second one added in init.
		mViewpager.setCurrentItem(1, true);
	}
	
	/**
	 * 设置数据
	 * @param object
	 */
	private void infoShopData(JSONObject object){
		try {
			//店铺背景
			ImageView bannerIv = (ImageView) this.getViewObj(R.id.bannerIv);
			// The keys are read in sequence, so a missing key throws and skips every later field.
			// pId is read last, so any earlier missing key leaves pId null and collecting
			// disabled.
			BaseApplication.imageLoader.displayImage(object.getString("scrolimgUrl"), bannerIv, BaseApplication.advOptions);
			//店铺logo
			ImageView logoImgIv = (ImageView) this.getViewObj(R.id.logoImgIv);
			logoimgUrl = object.getString("logoimgUrl");
			BaseApplication.imageLoader.displayImage(logoimgUrl, logoImgIv, BaseApplication.productListOptions);
			//是否已经收藏了
			this.isCollect = object.getString("isCollect");
			this.setCollectBtn(this.isCollect);
			//电话
			this.shopTel = object.getString("shopTel");
			//save pid
 			pId = object.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 改变收藏默认值
	 * @param state
	 */
	private void changeCollect(String state) {
		// A state of "0" means the server stored the change, and the button flips to the opposite
		// of the current isCollect. Any other state leaves the button and isCollect unchanged.
		if("0".equals(state)){// 入库成功
			//当前收藏状态
			if("0".equals(isCollect)){//没收藏
				this.setCollectBtn("1");
			}else{//已经收藏
				this.setCollectBtn("0");
			}
		}
	}
	
	/**
	 * 设置按钮状态
	 * @param isCollect
	 */
	private void setCollectBtn(String isCollect){
		// The field is stored before the button changes, so the next httpPost(2) sends the toggle
		// that matches what the button shows. Any value other than "0" counts as collected.
		this.isCollect = isCollect;
		if("0".equals(this.isCollect)){
			collectBtn.setSelected(false);
			collectBtn.setText(R.string.shop_shop_collect);
		}else{
			collectBtn.setSelected(true);
			collectBtn.setText(R.string.shop_shop_collect_cancel);
		}
	}
	
	/**
	 * 收藏店铺
	 * @param view
	 */
	public void collectShopFn(View view){
		// A member who is not logged in is sent to login. A logged-in member whose detail reply
		// has not yet set pId gets no request.
		if(!BaseMainApp.getInstance().isLogin){//未登录
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		}else if(pId != null){
			httpPost(2);
		}
	}
	
	/**
	 * 首页商品分类
	 * @param view
	 */
	public void productTypeFn(View view){
		ShopProductTypePopupWindow morePopWindow = new ShopProductTypePopupWindow(this, R.layout.pop_win_shop_product_type, R.style.shopProductTypePopupWindowAnimation);
		morePopWindow.setParentSize(view, 5);
		morePopWindow.shopWin(view, 1);
	}
	
	/**
	 * 店铺介绍
	 * @param view
	 */
	public void shopIntroduceFn(View view){
		// logoimgUrl is null until the detail reply arrives. Integer.parseInt expects isCollect to
		// be a number such as "0" or "1".
		ShopIntroduceActivity.goActivity(this, Long.parseLong(sid), logoimgUrl, Integer.parseInt(isCollect), 40001);
	}
	
	/**
	 * 拔打电话
	 * @param view
	 */
	public void shopTelFn(View view){
		// An empty phone, which is the default until the detail reply sets it, shows a toast
		// instead. ACTION_DIAL opens the dialer prefilled and does not place the call.
		if (BasicTool.isNotEmpty(shopTel)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ shopTel));
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.details_no_seivice), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 分享 (店铺信息页的分享按钮, 与主版本的店铺页相同)
	 * @param view
	 */
	public void showShareFn(View view){
		UserCentAboutUsActivity.shareApp(this, this);
	}

	/**
	 * ShareInterface callback after sharing; nothing is done here.
	 */
	@Override
	public void onCompleted() {
	}

	/**
	 * This helper opens ShopActivity, not this activity. A non-numeric shop id throws
	 * NumberFormatException, which is not caught here.
	 */
	public static void gotoActivity(Activity mActivity, String data, String typeStr){
		try {
			// shopList data holds the shop id as "sid", myCollection data as "shopId".
			JSONObject object = new JSONObject(data);
			String shopId = SHOP_LIST_STR.equals(typeStr) ? object.getString("sid") : object.getString("shopId");
			ShopActivity.goActivity(mActivity, Long.parseLong(shopId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void titlaBarClick(int vId) {
		switch (vId) {
		case R.id.shopNewSearchRlBtn://搜索
			// The search screen is opened with the same shop id as the tabs.
			ShopSearchActivity.goActivity(this, Long.parseLong(sid));
			break;
		case R.id.caidanLlBtn://菜单
			ShopCaidanActivity.goActivity(this);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Handles the reply for both requests; flag selects the branch in resultCallBack.
	 */
	private class ShopTask extends AsyncCallBack {

		private int flag;

		public ShopTask(Context context, int flag) {
			super(context);
			this.flag = flag;
		}

		@Override
		public String getLoadingMsg() {
			return super.getLoadingMsg();
		}

		@Override
		public boolean isCancelable() {
			// Only the detail request (flag 1) can be cancelled by the user.
			return flag == 1;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject object = result.getJSONObject("data");
				// A detail reply with a state other than "0" changes nothing. A collect reply
				// always shows the server message before the state is checked.
				if (flag == 1 && object.getString("state").equals("0")) {
					infoShopData(object.getJSONObject("shop"));
				}else if(flag == 2){
					Tshow.showLong(ShopNewActivity.this, object.getString("msg"));
					changeCollect(object.getString("state"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
