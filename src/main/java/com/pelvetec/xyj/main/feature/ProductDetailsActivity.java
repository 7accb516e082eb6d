/*
 * Shows one product in three tabs (product, details, evaluations), each in its own fragment. The
 * extras "data" and "from" come from the starting intent. Each tab switch hides the fragment held
 * in cacheFrag and shows or adds the chosen one. The public fields such as productId, skuId,
 * price, storage and activeType are not assigned in this class. Buy, add-to-cart and collect all
 * read them, and the logged-in flag in BaseMainApp decides between a server request and the local
 * LitePal cart.
 */
package com.pelvetec.xyj.main.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.bean.ShopCart;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.order.ConfigOrderActivity;
import com.pelvetec.xyj.main.ShopCartActivity;
import com.pelvetec.xyj.main.frag.PDDetailsFrag;
import com.pelvetec.xyj.main.frag.PDEvaluateFrag;
import com.pelvetec.xyj.main.frag.PDProductFrag;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.Tshow;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ProductDetailsActivity extends BaseFragmentActivity {
	private static final String TAG = ProductDetailsActivity.class
			.getSimpleName();
	private FragmentManager fragmentManager = null;
	private PDProductFrag productFrag = null;
	private PDDetailsFrag detailsFrag = null;
	private PDEvaluateFrag evaluateFrag = null;
	/**
	 * The fragment now shown; setFragByTag hides it before showing another, and initDataFrag
	 * compares against it.
	 */
	public Fragment cacheFrag = null;
	public JSONObject pObject = null;
	public String productId, skuId, companyId, shopId, shopName, shopTel,
			shareImageUrl, productName, skuString, activeType, logisticsType;
	/**
	 * Quantity to buy or add, defaulting to 1; storage is the stock it is checked against.
	 */
	public int pCount = 1, storage;
	public double price;
	private JSONObject orderData;
	public JSONObject object;
	private String from;

	private String mid;
	private TextView cartNumTV,isCollectTv;

	/**
	 * Sent unchanged as "type" in the collect request; collectType below is sent the same way.
	 */
	private String type = "1";

	private String collectType = "1";
	private RadioButton productRB, detailsRB, evaluateRB;
	private TextView btnAdd;
	private LinearLayout btnLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_product_details);
		initView();
	}

	private void initView() {
		try {
			Intent intent = getIntent();
			// The whole product JSON passed in; setFragByTag later hands its string form to each
			// new fragment.
			object = new JSONObject(intent.getStringExtra("data"));
			from = intent.getStringExtra("from");

			isCollectTv = (TextView) findViewById(R.id.isCollectTv);
			
			btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
			btnAdd = (TextView) findViewById(R.id.btn_add);
			cartNumTV = (TextView) findViewById(R.id.cart_nums);

			RadioGroup mGroup = (RadioGroup) findViewById(R.id.details_radio_group);
			productRB = (RadioButton) findViewById(R.id.details_product);
			detailsRB = (RadioButton) findViewById(R.id.details_details);
			evaluateRB = (RadioButton) findViewById(R.id.details_evaluate);

			mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					setTabSelected(checkedId);
				}
			});

			// After re-creation the manager may still hold fragments under these tags; hiding all
			// of them here is needed because cacheFrag starts null, so setFragByTag would not hide
			// them.
			fragmentManager = getSupportFragmentManager();
			productFrag = (PDProductFrag) fragmentManager.findFragmentByTag("product");
			detailsFrag = (PDDetailsFrag) fragmentManager.findFragmentByTag("details");
			evaluateFrag = (PDEvaluateFrag) fragmentManager.findFragmentByTag("evaluate");
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (Fragment f : new Fragment[]{productFrag, detailsFrag, evaluateFrag}) {
				if (f != null) transaction.hide(f);
			}
			transaction.commit();
			// Checking the product button fires the listener above, which shows or creates the
			// product fragment.
			mGroup.check(R.id.details_product);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setCollectTvIcon(boolean isCheck){
		isCollectTv.setSelected(isCheck);
	}

	/**
	 * All three labels are reset to the 14 style and then the checked one gets the 20 style, so
	 * exactly one tab looks selected.
	 */
	private void setTabSelected(int checkedId) {
		setDefault(productRB);
		setDefault(detailsRB);
		setDefault(evaluateRB);
		switch (checkedId) {
		case R.id.details_product:
			productRB.setTextAppearance(this, R.style.text_20_style);
			setFragByTag(1, productFrag, "product");
			break;
		case R.id.details_details:
			detailsRB.setTextAppearance(this, R.style.text_20_style);
			setFragByTag(2, detailsFrag, "details");
			// setFragByTag has already assigned detailsFrag if it was null, so this call works on
			// the first visit as well.
			detailsFrag.checkObjNull();
			break;
		case R.id.details_evaluate:
			evaluateRB.setTextAppearance(this, R.style.text_20_style);
			setFragByTag(3, evaluateFrag, "evaluate");
			evaluateFrag.checkObjNull();
			break;
		}
	}

	/**
	 * tag 1, 2 or 3 picks which field receives a new fragment when none exists yet; an existing
	 * one is only shown. Either way it becomes cacheFrag, so the next switch hides it.
	 */
	public void setFragByTag(int tag, Fragment fragment, String fragtag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (cacheFrag != null) {
			transaction.hide(cacheFrag);
		}
		if (fragment == null) {
			Bundle bundle = new Bundle();
			// Every new fragment gets "from" set to this class's simple name and "data" set to the
			// product JSON.
			bundle.putString("from", TAG);
			bundle.putString("data", object.toString());
			if (tag == 1) {
				productFrag = new PDProductFrag();
				fragment = productFrag;
			} else if (tag == 2) {
				detailsFrag = new PDDetailsFrag();
				fragment = detailsFrag;
			} else if (tag == 3) {
				evaluateFrag =  new PDEvaluateFrag();
				fragment = evaluateFrag;
			}
			fragment.setArguments(bundle);
			transaction.add(R.id.details_content_layout, fragment, fragtag);
		} else {
			transaction.show(fragment);
		}
		cacheFrag = fragment;
		transaction.commit();

	}

	private void setDefault(RadioButton mButton) {
		mButton.setTextAppearance(this, R.style.text_14_style);
	}

	public void back(View view) {
		finish();
	}

	public void more(View view) {
		finish();
	}

	public void service(View view) {
		// 电话给将那个商品的客服
		callShopTel();
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in rather than placing the call; with no
	 * shop phone a toast is shown instead.
	 */
	public void callShopTel(){
		if (BasicTool.isNotEmpty(shopTel)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ shopTel));
			startActivity(intent);
		} else {
			Toast.makeText(ProductDetailsActivity.this,
					getString(R.string.details_no_seivice), 2000).show();
		}
	}
	public void shop(View view) {
		// 去商品的店铺
		// the "see more" grid and the new-goods grid open a detail without a "from" extra
		if ("shop".equals(from)) {
			finish();
		} else {
			try {
				JSONObject object = new JSONObject();
				// The shop screen receives the shop name, companyId as "aid" and shopId as "sid".
				object.put("shopName", shopName);
				object.put("aid", companyId);
				object.put("sid", shopId);
				ShopNewActivity.gotoActivity(this, object.toString(), "shopList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void collect(View view) {
		// 收藏商品
		httpPost(2, getString(R.string.submit_tip));
		
	}

	public void add(View view) {
		// 添加购物车
		addShopCart(view);
	}

	public void pay(View view) {
		// 立即购买
		if (BaseMainApp.getInstance().isLogin) {
			// With storage 0 and pCount 1 the stock toast is shown and no order is built.
			if (storage < pCount) {
				Tshow.showShort(this, getString(R.string.toast_no_p));
			} else {
				initOrderData();
			}
		} else {
			// 转入登录界面
			Intent intent = new Intent(this, LoginActivity.class);
			// Request code 50001 lets onActivityResult call pay again after login.
			startActivityForResult(intent, 50001);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20000 from the login screen repeats the action that needed login.
		// Request code 50001 is buy and 50000 is collect.
		if ((20000 == resultCode)) {
			switch (requestCode) {
			case 50001:
				pay(null);
				break;
			case 50000:
				collect(null);
				break;
			}
			
		}
	}

	/**
	 * 添加购物车
	 */
	private void addShopCart(View view) {
		// Only activeType "0" takes the normal cart path; any other value goes to gotoOrderSubmit,
		// which only shows a toast.
		if (activeType.equals("0")) {
			if (storage < pCount) {
				Tshow.showShort(this, getString(R.string.toast_no_p));
			} else {
				// 登录，直接上报购物车信息到服务器
				if (BaseMainApp.getInstance().isLogin) {
					// Logged-in users add to the server cart, and the badge is then set from the
					// returned cartCount.
					httpPost(1, getString(R.string.submit_tip));
				} else {
					// 未登录，存入本地数据库
					saveDB();
				}
			}
		} else {
			gotoOrderSubmit();
		}

	}

	/**
	 * 去支付，产单
	 */
	private void initOrderData() {
		orderData = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			data.put("property", skuString);
			data.put("pName", productName);
			data.put("imgUrl", shareImageUrl);
			data.put("skuPrice", price);
			data.put("pCount", pCount);
			data.put("logisticsType",logisticsType);
			data.put("skuId", skuId);
			data.put("pId", productId);
			JSONArray pArray = new JSONArray();
			// The array keeps a reference to data, so the keys put into data after this line also
			// reach pArray, the array passed to the order screen.
			pArray.put(data);

			orderData.put("mid", BaseMainApp.getInstance().mid);
			orderData.put("pId", productId);
			orderData.put("skuId", skuId);
			orderData.put("shopId", shopId);
			// companyId here is read from pObject's "memberId", not from the companyId field used
			// by the cart requests.
			orderData.put("companyId", pObject.getString("memberId"));
			orderData.put("type", activeType);
			orderData.put("pCount", pCount);
			orderData.put("price", price);
			orderData.put("shopName", shopName);
			orderData.put("pArray", pArray);

			JSONObject jsonObject = new JSONObject();
			JSONArray array1 = new JSONArray();
			array1.put(orderData);
			jsonObject.put("data", array1);

			// 主版本的下单页: 这一行商品, 带商品的配送方式, 自提地址和商店名称
			data.put("logisticsList", pObject.optJSONArray("logisticsList"));
			data.put("shopName", shopName);
			data.put("takeDeliveryAddressList", pObject.optJSONArray("takeDeliveryAddress"));
			// Only pArray is passed on, with request code 40001.
			ConfigOrderActivity.goActivity(this, ConfigOrderActivity.PRODUCT_DETAIL_TYPE, pArray, 40001);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送post请求
	 * 
	 * @param flag
	 *            1为购物车上报，2为商品收藏 */
	private void httpPost(int flag, String msg) {

		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			String relativeUrl = "";
			// Flag 1 posts the cart line with channelId 27 and type 1 as fixed values.
			if (flag == 1) {// 商品购物车上传
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("channelId", 27);
				object.put("pId", productId);
				object.put("shopId", shopId);
				object.put("shopName", shopName);
				object.put("skuId", skuId);
				object.put("pCount", pCount);
				object.put("type", 1);
				object.put("companyId", companyId);
				params.put("param", object);

				relativeUrl = "member/999999/productCart";
			} else if (flag == 2) {// 商品收藏接口
				// Collecting needs login; request code 50000 makes onActivityResult retry collect,
				// and returning here skips the request.
				if (!BaseMainApp.getInstance().isLogin) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, 50000);
					return;
				}
				mid = BaseMainApp.getInstance().mid;
				object.put("mid", mid);
				object.put("type", type);
				object.put("pId", productId);
				object.put("collectType", collectType);
				params.put("param", object);
				relativeUrl = "member/999999/collect";
			}
			// relativeUrl stays empty for a flag other than 1 or 2.
			ConnectUtil.postRequest(this, relativeUrl, params,
					new ProductDetailsTask(this, flag, msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles both request kinds; flag picks the success action, and msg is the loading text shown
	 * while the request runs.
	 */
	private class ProductDetailsTask extends AsyncCallBack {
		private int flag;
		private String msg;

		public ProductDetailsTask(Context context, int flag, String msg) {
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

			try {
				JSONObject object = result.getJSONObject("data");
				String state = object.getString("state");
				// State "0" is success and "1" shows the server's msg; any other state is ignored.
				if (state.equals("0")) {
					if (flag == 1) {
						Tshow.showShort(ProductDetailsActivity.this,getString(R.string.toast_add_succeed));
						// The server's cart count replaces the shared badge number before the
						// badge is redrawn.
						BaseMainApp.getInstance().shopCarNum = object.getInt("cartCount");
						setCartNum();
					} else if (flag == 2) {
						Toast.makeText(ProductDetailsActivity.this,
								object.getString("msg"), 2000).show();
					}
				} else if (state.equals("1")) {
					Tshow.showShort(ProductDetailsActivity.this, object.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 存入数据库
	 */
	private void saveDB() {
		// Local cart rows are keyed by skuId, so at most one row per SKU is kept by this method.
		List<ShopCart> mHistories = DataSupport.where("skuId = ?", skuId).find(
				ShopCart.class);
		ShopCart shopCart = new ShopCart();
		shopCart.setImgUrl(shareImageUrl);
		shopCart.setPrice(price);
		shopCart.setProductId(productId);
		shopCart.setProductName(productName);
		shopCart.setShopId(shopId);
		shopCart.setShopName(shopName);
		shopCart.setSkuId(skuId);
		shopCart.setSkuString(skuString);
		shopCart.setIsSelected("1");
		shopCart.setSkuStock(storage);
		shopCart.setCompanyId(companyId);
		// Merge case: an old row with pCount 2 plus a new pCount 3 is deleted and saved again as
		// 5, and the badge count is not raised because the row count is unchanged.
		if (mHistories.size() > 0) {
			ShopCart oldCart = mHistories.get(0);
			int oldNum = Integer.valueOf(oldCart.getpCount());
			DataSupport.deleteAll(ShopCart.class, "skuId = ?", skuId);
			shopCart.setpCount((pCount + oldNum));
		} else {
			shopCart.setpCount(pCount);
			// A new SKU adds a row, so the badge count goes up by one; queryDB then recounts rows
			// anyway while logged out.
			BaseMainApp.getInstance().shopCarNum++;
		}
		shopCart.save();
		queryDB();
		Tshow.showShort(this, getString(R.string.toast_add_succeed));
	}

	private void gotoOrderSubmit() {
		Tshow.showShort(this, "这里需要处理，直接进订单提交页面");
	}

	public void initBtn() {
		
		// The add-to-cart button appears only for activeType "0", matching the cart path in
		// addShopCart.
		if (activeType.equals("0")) {
			btnAdd.setVisibility(View.VISIBLE);
		} else {
			btnAdd.setVisibility(View.GONE);
		}
		btnLayout.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the badge each time the screen returns, for example after the cart screen
		// changed it.
		queryDB();
	}

	public void queryDB() {
		// Logged-out users' badge is the number of local cart rows; logged-in users keep the count
		// last set from the server.
		if (!BaseMainApp.getInstance().isLogin) {
			BaseMainApp.getInstance().shopCarNum = DataSupport
					.count(ShopCart.class);
		}
		setCartNum();
	}

	public void setCartNum() {
		// A count of 0 or less hides the badge view entirely.
		if (BaseMainApp.getInstance().shopCarNum > 0) {
			cartNumTV.setVisibility(View.VISIBLE);
			cartNumTV.setText(BaseMainApp.getInstance().shopCarNum + "");
		} else {
			cartNumTV.setVisibility(View.GONE);
		}
	}

	public void goShopCart(View view) {
		Intent intent = new Intent(this, ShopCartActivity.class);
		startActivity(intent);
	}

	/**
	 * 获取详情，评论的参数信息
	 */
	public void initDataFrag() {
		// Reloads data only when the shown tab is details or evaluations; the product tab needs
		// nothing here.
		if (cacheFrag.equals(detailsFrag)) {
			detailsFrag.checkObjNull();
		} else if (cacheFrag.equals(evaluateFrag)) {
			evaluateFrag.checkObjNull();
		}
	}

	/**
	 * 是否点击过的判断
	 */
	public boolean isClickFlag() {
		// False until the product fragment has been created.
		if (productFrag == null) {
			return false;
		} else {
			return productFrag.isClickFlag();
		}
	}

	/**
	 * 跳转到商品详情页
	 * @param mActivity 启动页面
	 * @param formStr 来自哪个页面
	 * @param dataStr 数据对象
	 */
	public static void gotoActivity(Activity mActivity,String formStr,String dataStr){
		// Both extras are read back in initView, "data" as JSON text.
		Intent intent = new Intent(mActivity, ProductDetailsActivity.class);
		intent.putExtra("data", dataStr);
		intent.putExtra("from", formStr);
		mActivity.startActivity(intent);
	}
}
