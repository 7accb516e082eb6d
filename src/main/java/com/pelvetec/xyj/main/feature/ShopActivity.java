/*
 * Shows one shop's page. The shop id comes from the JSON "data" extra of the launching intent, a
 * detail request fills the header (banner, name, fan count and collect icon), and four tab
 * fragments under a radio group are created on first use and then hidden or shown. Every network
 * call goes through httpPost, whose flag picks the endpoint and travels inside ShopTask so each
 * response reaches the matching handler. isCollect, pId and number are set by the detail response
 * and then read and updated by the collect toggle, so collecting depends on a detail response
 * having arrived first.
 */
package com.pelvetec.xyj.main.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fec.xyjiemo.common.myinterface.ShareInterface;
import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.ThreeSelectActivity;
import com.pelvetec.xyj.main.frag.ShopAllFrag;
import com.pelvetec.xyj.main.frag.ShopIndexFrag;
import com.pelvetec.xyj.main.frag.ShopInfoFrag;
import com.pelvetec.xyj.main.frag.ShopNewFrag;
import com.pelvetec.xyj.main.login.LoginActivity;
import com.pelvetec.xyj.utils.BasicTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺界面
 */
public class ShopActivity extends BaseFragmentActivity implements View.OnClickListener,
		ShareInterface, CompoundButton.OnCheckedChangeListener {
	/**
	 * The "all products" tab button; while it is checked, allFrag is asked to reload.
	 */
	private RadioButton radioButton;
	/**
	 * aid and sid come from the intent; isCollect "0" means not collected, and any other value is
	 * treated as collected; pId and shopTel are filled from the detail response.
	 */
	private String aid, sid, mid, isCollect, pId, shopTel;
	public String shareImageUrl;
	private TextView fcountNumTV;// 粉丝数量
	private TextView fcountTV;
	/**
	 * Fan count parsed from "fcount"; a successful collect toggle changes it locally instead of
	 * fetching it again.
	 */
	private int number;
	private FragmentManager fragmentManager = null;
	/**
	 * The fragment now visible; it is hidden at the next tab switch.
	 */
	public Fragment cacheFrag = null;
	private RadioGroup tabGroup;
	private EditText etSearch;
	private ImageView imgSearch;
	private FrameLayout layout;// 切换Fragment用的布局
	/**
	 * Each tab fragment stays null until its tab is first selected, and setFragByTag then creates
	 * and stores it.
	 */
	private ShopIndexFrag indexFrag;
	private ShopAllFrag allFrag;
	private ShopNewFrag newFrag;
	private ShopInfoFrag infoFrag;
	/**
	 * type "2" is sent with every collect request; collectType is recomputed before each one.
	 */
	private String type = "2", collectType = "1";
	public static final String TAG = ShopActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop);
		initView();
		httpPost(1);
	}

	/**
	 * 联网请求：1 店铺详情，2 关注/取消关注，3 领取资金
	 */
	private void httpPost(int flag) {
		// Every request wraps its JSON object in the single form field "param". mid is read fresh
		// from the app singleton, so a login made after the page opened is picked up.
		RequestParams params = new RequestParams();

		JSONObject object = new JSONObject();
		try {
			String relativeUrl = "";
			// 商店标题栏
			if (flag == 1) {
				mid = BaseMainApp.getInstance().mid;
				object.put("mid", mid);
				object.put("shopId", sid);
				params.put("param", object);
				relativeUrl = "member/999999/shop/detail";
			}
			// 关注商店
			else if (flag == 2) {
				// The request asks for the opposite of the last known state: "0" sends "1"
				// (collect) and anything else sends "2" (cancel). For example, after a successful
				// collect ShopTask sets isCollect to "1", so the next tap sends "2".
				if ("0".equals(isCollect)) {
					collectType = "1";// 收藏
				} else {
					collectType = "2";// 取消
				}
				mid = BaseMainApp.getInstance().mid;
				object.put("mid", mid);
				object.put("type", type);
				object.put("pId", pId);
				object.put("collectType", collectType);
				params.put("param", object);
				relativeUrl = "member/999999/collect";
			}
			// 领取资金
			else if (flag == 3) {
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("type", 1);
				params.put("param", object);
				relativeUrl = "common/999999/giveCapital";
			}
			// ShopTask keeps the flag so that resultCallBack knows which response shape to parse.
			postRequest(this, relativeUrl, params, new ShopTask(this, flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on every flag-1 response, so the view lookups and listeners are set again each time
	 * onResume fetches the details. It expects "fcount" as a numeric string and a nested "shop"
	 * object; a missing key throws JSONException and leaves the later header fields unset.
	 */
	private void setDataForTitle(JSONObject object) throws JSONException {
		imgSearch = (ImageView) findViewById(R.id.img_search);
		etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// 键盘监听
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isEnter = false;
				// Accepts both the IME search action and a hardware Enter key. For Enter, only the
				// ACTION_DOWN event searches, so one keypress doesn't search twice, yet both
				// events are reported as handled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						searchKeyWord(); // 实行搜索
					}
					isEnter = true;
				}
				return isEnter;
			}
		});
		ImageView bgImg = (ImageView) findViewById(R.id.shop_title_bg_img);
		TextView shareImg = (TextView) findViewById(R.id.shop_title_share_img);
		TextView shopNameTV = (TextView) findViewById(R.id.shop_title_name);
		fcountNumTV = (TextView) findViewById(R.id.shop_title_fcount_num);
		fcountTV = (TextView) findViewById(R.id.shop_title_fcount);
		shareImg.setOnClickListener(this);
		fcountTV.setOnClickListener(this);
		imgSearch.setOnClickListener(this);

		// Stored as an int so that the collect toggle can adjust it by one without another
		// request.
		number = Integer.parseInt(object.getString("fcount"));
		fcountNumTV.setText(number + getString(R.string.shop_shop_fens));

		// shareImageUrl is saved here because showShare needs it later.
		JSONObject shop = object.getJSONObject("shop");
		// 分享图片的路径
		shareImageUrl = shop.getString("logoimgUrl");
		// 收藏
		isCollect = shop.getString("isCollect");

		BaseApplication.imageLoader.displayImage(shop.getString("scrolimgUrl"), bgImg, BaseApplication.advOptions);

		shopNameTV.setText(shop.getString("name"));
		pId = shop.getString("id");
		shopTel = shop.getString("shopTel");
		// setBounds is required because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, draws using the drawable's own bounds.
		if ("0".equals(isCollect)) {
			Drawable drawableLeft = getResources().getDrawable(R.drawable.collect_img);
			drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
			fcountTV.setCompoundDrawables(drawableLeft, null, null, null);
		} else {
			Drawable drawableLeft = getResources().getDrawable(R.drawable.ico_collected);
			drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
			fcountTV.setCompoundDrawables(drawableLeft, null, null, null);
		}
	}

	/**
	 * shopList callers supply separate aid and sid, while myCollection callers supply shopId,
	 * which is used for both. With any other type, aid and sid stay null but the tabs are still
	 * built.
	 */
	private void initView() {
		radioButton = (RadioButton) findViewById(R.id.shop_all);
		radioButton.setOnCheckedChangeListener(this);
		String titleName;
		try {
			Intent intent = getIntent();
			JSONObject object = new JSONObject(intent.getStringExtra("data"));
			String type = intent.getStringExtra("type");
			if ("shopList".equals(type)) {
				titleName = object.getString("shopName");
				aid = object.getString("aid");
				sid = object.getString("sid");
				initTitle(titleName);
			} else if ("myCollection".equals(type)) {
				titleName = object.getString("pName");
				aid = object.getString("shopId");
				sid = object.getString("shopId");
				initTitle(titleName);
			}
			// This sits inside the try, so if the data extra fails to parse, the tabs are never
			// set up.
			fragmentInit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fragmentInit() {
		tabGroup = (RadioGroup) findViewById(R.id.id_stickynavlayout_indicator);
		layout = (FrameLayout) findViewById(R.id.id_stickynavlayout_frameLayout);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				setTabSelected(arg1);
			}
		});
		fragmentManager = getSupportFragmentManager();
		// fragmentManager must be set before check(), because check fires the group listener at
		// once and setFragByTag uses the manager to show the index tab.
		tabGroup.check(R.id.shop_index);
	}

	/**
	 * Fills the shared title bar with the shop name and wires the back and menu buttons to
	 * onClick.
	 */
	private void initTitle(String shopName) {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		ImageView caidanBtn = (ImageView) findViewById(R.id.title_right_more);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(shopName);
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		caidanBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		caidanBtn.setOnClickListener(this);
	}

	/**
	 * Maps each tab's radio id to its tag (1 to 4), its cached fragment and its fragment tag.
	 */
	private void setTabSelected(int arg1) {
		switch (arg1) {
		case R.id.shop_index:
			setFragByTag(1, indexFrag, "index");
			break;
		case R.id.shop_all:
			setFragByTag(2, allFrag, "all");
			break;
		case R.id.shop_new:
			setFragByTag(3, newFrag, "new");
			break;
		case R.id.shop_info:
			setFragByTag(4, infoFrag, "info");
			break;
		}
	}

	/**
	 * Hides the previous fragment, then either adds a new one on the first visit or shows the
	 * cached one, so each tab is built once and keeps its state. The view tag is the string form
	 * of tag; for example, 3 becomes "3".
	 */
	public void setFragByTag(int tag, Fragment fragment, String fragtag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (cacheFrag != null) {
			transaction.hide(cacheFrag);
		}
		layout.setTag(tag + "");
		if (fragment == null) {
			// Every new fragment gets the same arguments: "from" set to "home", plus aid and sid.
			Bundle bundle = new Bundle();
			bundle.putString("from", "home");
			bundle.putString("aid", aid);
			bundle.putString("sid", sid); // 商户id
			if (tag == 1) {
				fragment = new ShopIndexFrag();
				indexFrag = (ShopIndexFrag) fragment;
			} else if (tag == 2) {
				fragment = new ShopAllFrag();
				allFrag = (ShopAllFrag) fragment;
			} else if (tag == 3) {
				fragment = new ShopNewFrag();
				newFrag = (ShopNewFrag) fragment;
			} else if (tag == 4) {
				fragment = new ShopInfoFrag();
				infoFrag = (ShopInfoFrag) fragment;
			}
			fragment.setArguments(bundle);
			transaction.add(R.id.id_stickynavlayout_frameLayout, fragment, fragtag);
		} else {
			transaction.show(fragment);
		}
		cacheFrag = fragment;
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back:
			finish();
			break;
		case R.id.title_right_more:
			Intent intent = new Intent(this, ThreeSelectActivity.class);
			intent.putExtra("type", "caidan");
			startActivity(intent);
			break;
		// Collecting needs a login; a logged-out user is sent to the login screen and no request
		// is made.
		case R.id.shop_title_fcount:
			if (!BaseMainApp.getInstance().isLogin) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				httpPost(2);
			}
			break;
		case R.id.shop_title_share_img:
			showShare();
			break;
		case R.id.img_search:
			searchKeyWord();
			break;
		}
	}

	/**
	 * Only an exactly empty string is refused; otherwise the product list opens with style 8,
	 * limited to this shop's aid and sid.
	 */
	private void searchKeyWord() {
		String keyWord = etSearch.getText().toString();
		if (keyWord.equals("")) {
			Toast.makeText(this, getString(R.string.shop_search_null), 2000).show();
		} else {
			Intent intent = new Intent(ShopActivity.this, ProductListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("aid", aid);
			bundle.putString("sid", sid);
			bundle.putString("moreTitle", getString(R.string.shop_search_title));
			bundle.putInt("style", 8);
			bundle.putString("keyWord", keyWord);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private void showShare() {
		// The share uses the shop logo from the detail response three ways: as the image URL, as
		// the title link, and, through the image loader's disk cache, as the local image path. The
		// page link is built from sid.
		OnekeyShare oks = new OnekeyShare(this);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle(getString(R.string.share));

		// 图片的本地路径和网络路径
		oks.setImagePath(BaseApplication.imageLoader.getDiscCache().get(shareImageUrl).getPath());
		oks.setImageUrl(shareImageUrl);

		oks.setTitleUrl(shareImageUrl);
		// 分享文本
		oks.setText(getString(R.string.share_text));
		// 分享链接
		oks.setUrl("http://www.store.example/shop.do?shopId=" + sid);

		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.store.example/shop.do?shopId=" + sid);

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * onResume also runs right after onCreate, so a logged-in user gets a second detail request on
	 * first open. The fetch on each return refreshes the collect state and fan count, for example
	 * after coming back from the login screen.
	 */
	protected void onResume() {
		super.onResume();
		if (radioButton.isChecked()) {
			// radioButton can only become checked through the tab group, which creates allFrag
			// first, so allFrag exists here.
			allFrag.reflashData();
		}
		if (BaseMainApp.getInstance().isLogin) {
			httpPost(1);
		}
	}

	/**
	 * Response handler bound to one httpPost flag; only detail requests can be cancelled. A flag 3
	 * response is read for "data" and then ignored.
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
			return flag == 1;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject object = result.getJSONObject("data");
				// 商店数据
				if (flag == 1) {
					setDataForTitle(object);
				}
				// 关注商店
				else if (flag == 2) {
					Toast.makeText(ShopActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					// State "0" means success: the icon, isCollect and the local count all flip,
					// so 12 fans and not collected becomes 13 fans and collected. With any other
					// state, only the server's message is shown.
					if ("0".equals(object.getString("state"))) {
						if ("0".equals(isCollect)) {
							isCollect = "1";
							Drawable drawableLeft = getResources().getDrawable(R.drawable.ico_collected);
							drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
							fcountTV.setCompoundDrawables(drawableLeft, null, null, null);
							number++;
							fcountNumTV.setText(number + getString(R.string.shop_shop_fens));
						} else {
							isCollect = "0";
							Drawable drawableLeft = getResources().getDrawable(R.drawable.collect_img);
							drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
							fcountTV.setCompoundDrawables(drawableLeft, null, null, null);
							number--;
							fcountNumTV.setText(number + getString(R.string.shop_shop_fens));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The ShareInterface callback; the capital-claim request goes out only when a member id
	 * exists.
	 */
	@Override
	public void onCompleted() {
		if (BasicTool.isNotEmpty(BaseMainApp.getInstance().mid)) {
			httpPost(3);
		}
	}

	/**
	 * 卖家电话
	 */
	public void callShopTel() {
		// ACTION_DIAL opens the dialer with the number filled in rather than calling. shopTel
		// stays null until a detail response arrives, and until then the no-service toast is
		// shown.
		if (BasicTool.isNotEmpty(shopTel)) {
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + shopTel));
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.details_no_seivice), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Listens only on the all-products button. The null check matters on its first check, because
	 * the button's own listener runs before the group's listener has created allFrag.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (radioButton.isChecked() && allFrag != null) {
			allFrag.reflashData();
		}
	}

}
