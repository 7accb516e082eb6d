/*
 * Shows one coupon's details from the extras sent by the list screen and renders its description
 * as HTML in a WebView. Tapping purchase opens LoginActivity when the user is not logged in.
 * Otherwise it builds the product entry and goes to ConfigOrderActivity. initView must run before
 * any purchase, because it fills the string fields that initOrderData copies into the order.
 */
package com.pelvetec.xyj.main.ecoupon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.main.order.ConfigOrderActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.share.tool.utils.WebViewInitTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子券详细信息
 * 
 * 
 */
public class EcouponDetailsActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = EcouponDetailsActivity.class.getSimpleName();
	private TextView title;
	private ImageView ivBack;
	private WebView detailDesc;
	// 商品购买
	private TextView tvPurchase;
	private TextView price;
	private TextView companyName;
	private TextView describes;
	private TextView price2;
	private TextView salesPrice;

	private String data = "";

	private String imgUrl;
	private String strCompanyName;
	private String strSalesPrice;
	private String name; // 商品名称

	private String shopId; // 所属商家Id
	private String companyId; // 所属公司Id
	/**
	 * The same value is sent as both pId and skuId in the order data.
	 */
	private String id; // 电子券的pId, 同时作为skuId
	/**
	 * Fixed at one here; nothing in this class changes it.
	 */
	private int pCount = 1; // 商品数量
	private String activeType = "2"; // 物流类型, 2 无需物流

	// 数据
	private JSONObject orderData; // 订单信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ecoupon_info);
		initView();
	}

	private void initView() {
		initTitle();
		price = (TextView) findViewById(R.id.ecoupon_item_details_price);
		companyName = (TextView) findViewById(R.id.ecoupon_item_details_shop);
		describes = (TextView) findViewById(R.id.ecoupon_item_details_info);
		price2 = (TextView) findViewById(R.id.ecoupon_item_price2);
		salesPrice = (TextView) findViewById(R.id.ecoupon_item_price3);
		detailDesc = (WebView) findViewById(R.id.webview_info);
		// 购买组件
		tvPurchase = (TextView) findViewById(R.id.tvPurchase);
		tvPurchase.setOnClickListener(this);

		Intent intent = this.getIntent();
		// The code assumes extras are present; a null bundle would throw on the first getString.
		Bundle bundle = intent.getExtras();
		price.setText(bundle.getString("price"));
		companyName.setText(bundle.getString("companyName"));
		describes.setText(bundle.getString("describes"));
		price2.setText( " " +  bundle.getString("price"));
		// Only the sale price gets the currency prefix; the two original-price views show the raw
		// string.
		salesPrice.setText("MOP " + bundle.getString("salesPrice"));
		data = bundle.getString("detailDesc");

		imgUrl = bundle.getString("imgUrl");
		strCompanyName = bundle.getString("companyName");
		strSalesPrice = bundle.getString("salesPrice");
		name = bundle.getString("name");
		shopId = bundle.getString("shopId");
		companyId = bundle.getString("companyId");
		id = bundle.getString("id");

		WebViewInitTool.init(this, detailDesc);
		detailDesc.setBackgroundColor(Color.parseColor ("#EEEEEE"));

		// Renders the description string as HTML. The list screen fills it through String.valueOf,
		// so an absent field shows as the text "null".
		detailDesc.loadDataWithBaseURL("", data.toString(), "text/html", "utf-8", "");
	}

	private void initTitle() {
		ivBack = (ImageView) findViewById(R.id.title_left_back);
		title = (TextView) findViewById(R.id.title_content_text);
		title.setText(R.string.user_coupons_info);
		ivBack.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
	}

	/**
	 * 初始化订单信息并跳转到订单确认页面
	 */
	private void initOrderData() {
		
		orderData = new JSONObject();
		JSONObject pinfo = new JSONObject();	// 单个商品信息
		try {
			pinfo.put("property", "");
			pinfo.put("pName", name);
			pinfo.put("imgUrl", imgUrl);
			pinfo.put("skuPrice", strSalesPrice);
			pinfo.put("pCount", pCount);
			pinfo.put("logisticsType", activeType);
			pinfo.put("skuId", id); // 下单使用skuId
			pinfo.put("pId", id);
			// 商品信息数组
			JSONArray pInfoArray = new JSONArray();
			pInfoArray.put(pinfo);
			// 订单信息
			orderData.put("mid", BaseMainApp.getInstance().mid);
			orderData.put("pId", id);
			orderData.put("skuId", id); // 电子券为pId
			orderData.put("shopId", shopId);
			orderData.put("companyId", companyId);
			orderData.put("type", activeType);
			orderData.put("pCount", pCount);
			orderData.put("price", strSalesPrice);
			orderData.put("shopName", strCompanyName);// 所属公司名称
			orderData.put("pArray", pInfoArray);
			// 待发送订单数据,可有多个订单
			JSONObject reqData = new JSONObject();
			JSONArray orderArray = new JSONArray();
			orderArray.put(orderData);
			reqData.put("data", orderArray);
			// 跳转到订单信息填写页面 (主版本的下单页, 商品行为 pArray)
			pinfo.put("shopName", strCompanyName);
			ConfigOrderActivity.goActivity(this, ConfigOrderActivity.PRODUCT_DETAIL_TYPE, pInfoArray, 40001);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_back:
			EcouponDetailsActivity.this.finish();
			break;
		// 购买
		case R.id.tvPurchase:
			// 首先判断用户是否登录
			if (BaseMainApp.getInstance().isLogin) {
				initOrderData();
			} else {
				Intent intentLogin = new Intent(this, LoginActivity.class);
				startActivityForResult(intentLogin, 40001);
			}
			break;
		default:
			break;
		}
	}

}
