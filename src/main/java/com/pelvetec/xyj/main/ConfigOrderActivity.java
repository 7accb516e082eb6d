/*
 * Shows an order confirmation screen: it parses the product or cart data passed in, flattens it
 * into one product array, lists each shop's products, and fetches the default address and the ximi
 * rates from the server. The user picks the address, transport, coupon, invoice and ximi amount
 * through child activities and a dialog. Their results come back through onActivityResult, and
 * each change recomputes the totals through initPriceData. Every request goes through httpPost
 * with a numeric flag, and ConfigOrderTask routes the response by that same flag. Submitting (flag
 * 4) needs an address and a chosen transport unless type is "2"; on success it opens PayActivity
 * and finishes.
 */
package com.pelvetec.xyj.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.bean.User;
import com.pelvetec.xyj.common.cusview.MyListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.usercent.AddrsListActivity;
import com.pelvetec.xyj.utils.Arith;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.ShowView;
import com.pelvetec.xyj.utils.Tshow;
import com.valvivia.lee.tool.lyh.encryption.Des3;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order state lives in fields shared by intent parsing, click handlers, result callbacks and price
 * calculation. The type field decides which of the three entry paths each of them takes.
 */
@SuppressLint("InflateParams")
public class ConfigOrderActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shop entries, each with shopId, shopName and a pArray of products; both the list adapter and
	 * productArray are built from it.
	 */
	private JSONArray shopArray;
	/**
	 * Integer ceiling on the ximi the product price allows, truncated in initXiMiHint; the ximi
	 * dialog uses it as the upper cap.
	 */
	private int canUseXiMi;//可以使用的西米
	
	/**
	 * For types 0 and 2, the first entry of the data array; flag 4 sends its fields directly.
	 */
	private JSONObject jsonObject;// type 0传递过来的数据类型

	private LinearLayout linAddr; // 选择地址
	private LinearLayout linTransport; // 配送方式
	private LinearLayout linLocalPay; // 维购券
	private LinearLayout linInvoiceInfo;// 发票信息
	private TextView invoiceNameTV;
	private TextView invoicePersonalTV;
	private MyListView myListView;

	private TextView tvPrice;
	private TextView tvFreight; // 运费
	private TextView tvTariff; // 关税
	private TextView tvAllAmount; // 实付款
	private TextView tvCommit; // 提交订单
	private TextView tvCoupons; // 显示已使用的维购券数值
	private TextView tvXimi; // 显示已使用的西米数值
	private TextView tvTotalPrice;
	private TextView tvName; // 收货人姓名
	private TextView tvMobile; // 收货人手机号
	private TextView tvAddrDetail; // 详细地址
	private TextView tvNum; // 商品数量
	private TextView tvAmount; // 合计价格
	private TextView invoiceTypeTV;

	private Context context;

	/**
	 * Recomputed in the dialog as the user's capital minus totalCapital, truncated to int.
	 */
	private int hasXiMi;// 可用西米数量
	private double usedXimi;// 已用西米数量
	/**
	 * usedXimi times XimiRate, rounded to 2 decimals; it is subtracted from the product price.
	 */
	private double ximiToMOP; // 用西米抵消的MOP价格
	private double GoodsRate;// 可用西米抵消的商品价格比例
	private double XimiRate;// 每个西米对应的MOP值
	private TextView ximiTV; // 使用西米

	private int productNum = 1;// 商品数量
	private double productsPrice;// 商品总价格
	private double totalFreight;// 商品总运费
	private double totaltffi;// 商品关税
	/**
	 * Set from the flag 5 response and subtracted from the user's capital before the ximi cap is
	 * checked.
	 */
	private double totalCapital;// 已锁定的西米
	private double usedCoupons;// 已用维购券
	/**
	 * Price of the coupon returned by SelectCouponsActivity; it is reset to 0 when the coupon is
	 * cleared.
	 */
	private double realUsedCoupons;// 实际使用维购券
	private String type; // 购物车进入为1，从商品进入为0;从立即购买进入为2
	private String dataStr; // 传递进来的数据
	private String transportModelJson; // 运输方式json
	/**
	 * Stays null until a transport result arrives. While it is null, submission is blocked and
	 * freight totals are not written, except for type "2".
	 */
	private JSONArray submitArray = null; // 选择完运输方式后的json
	/**
	 * Flat list with shopId and shopName copied into each product; it is handed to
	 * SelectTransportWayActivity.
	 */
	private JSONArray productArray; // 所有的商品信息
	private String invoiceType;// 发票类型
	private String invoiceName;// 发票抬头
	private String isInvoice;// 是否需要发票 0需要，1 不需要
	/**
	 * shopId of the first shop that has at least one product; it is passed to
	 * SelectCouponsActivity.
	 */
	private String companyId; // 商家ID
	private String addressId; // 地址id
	/**
	 * Coupon id; while it is null, no dzq key is sent on submit.
	 */
	private String dzq; // 使用的电子券
	private LinearLayout linLogisticsInfo;// 显示已选择运输方式res内容
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent data must be parsed before initView, because initView prints productsPrice
		// and productNum and builds the list from shopArray. context is also set before initView
		// because the adapter inflates with it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_config_order);
		getIntentData(savedInstanceState);
		context = this;
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the raw type and data string are saved; getIntentData rebuilds every derived field
		// from them.
		outState.putString("type", type);
		outState.putString("data", dataStr);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 获取传递进来的参数
	 */
	private void getIntentData(Bundle savedInstanceState) {
		try {
			Intent intent = getIntent();
			if (intent == null) {
				type = savedInstanceState.getString("type");
				dataStr = savedInstanceState.getString("data");
			} else {
				type = intent.getStringExtra("type");
				dataStr = intent.getStringExtra("data");
			}

			JSONObject dataObj = new JSONObject(dataStr);
			if ("0".equals(type) || "2".equals(type)) { // 商品详情
				shopArray = dataObj.getJSONArray("data");
				jsonObject = shopArray.getJSONObject(0);
				productsPrice = jsonObject.getDouble("price");
				productNum = jsonObject.getInt("pCount");
				productsPrice=Arith.mul(productsPrice,productNum);
			} else if ("1".equals(type)) { // 购物车
				shopArray = dataObj.getJSONArray("shopList");
				productsPrice = dataObj.getDouble("prices");
				productNum = dataObj.getInt("nums");
			}

			// A shop {shopId "s1", shopName "A", pArray [p1, p2]} yields two entries, both tagged
			// s1/A. Each product is re-created from its string, so adding the tags leaves the
			// objects inside shopArray untouched.
			productArray = new JSONArray();// 组织商品数据
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject obj = shopArray.getJSONObject(i);
				JSONArray array = obj.getJSONArray("pArray");
				for (int j = 0; j < array.length(); j++) {
					String str = array.getJSONObject(j).toString();
					JSONObject productJson = new JSONObject(str);
					// Only the first shop with products sets companyId; later shops do not
					// overwrite it.
					if(companyId==null){
						companyId=obj.getString("shopId");
					}
					productJson.put("shopId", obj.getString("shopId"));
					productJson.put("shopName", obj.getString("shopName"));
					productArray.put(productJson);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initHeadView();

		myListView = (MyListView) findViewById(R.id.lvOrders);
		linAddr = (LinearLayout) findViewById(R.id.linAddr);
		linInvoiceInfo = (LinearLayout) findViewById(R.id.linInvoiceInfo);
		linTransport = (LinearLayout) findViewById(R.id.linTransport);
		linLocalPay = (LinearLayout) findViewById(R.id.linLocalPay);

		tvName = (TextView) findViewById(R.id.addrs_item_name);
		tvMobile = (TextView) findViewById(R.id.addrs_item_phone);
		tvAddrDetail = (TextView) findViewById(R.id.addrs_item_addrs);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvFreight = (TextView) findViewById(R.id.tvFreight);
		tvTariff = (TextView) findViewById(R.id.tvTariff);
		tvXimi = (TextView) findViewById(R.id.tvXimi);
		tvCoupons = (TextView) findViewById(R.id.tvCoupons);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvAmount = (TextView) findViewById(R.id.tvAmount);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvAllAmount = (TextView) findViewById(R.id.tvAllAmount);
		tvCommit = (TextView) findViewById(R.id.tvCommit);
		linUserInvoice = (LinearLayout) findViewById(R.id.lin_user_invoice);
		invoiceTypeTV = (TextView) findViewById(R.id.invoice_type);
		invoicePersonalTV = (TextView) findViewById(R.id.invoice_personal);
		invoiceNameTV = (TextView) findViewById(R.id.invoice_name);
		linLogisticsInfo = (LinearLayout) findViewById(R.id.linLogisticsInfo);
		view = findViewById(R.id.line_view);
		ximiTV = (TextView) findViewById(R.id.etXimi);

		linAddr.setOnClickListener(this);
		linInvoiceInfo.setOnClickListener(this);
		linTransport.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
		linLocalPay.setOnClickListener(this);
		ximiTV.setOnClickListener(this);

		// This shows the product total only, before freight, coupons or ximi.
		tvPrice.setText(getString(R.string.money_front) + productsPrice);
		tvNum.setText(String.format(getString(R.string.order_product_num),
				productNum));
		// type=2表示立即购买
		if("2".equals(type)){
			linInvoiceInfo.setVisibility(View.GONE);
			linTransport.setVisibility(View.GONE);
			linAddr.setVisibility(View.GONE);
			linLocalPay.setVisibility(View.GONE);
			tvFreight.setText(getString(R.string.more_money_front)+0);
			tvTariff.setText(getString(R.string.more_money_front)+0);
			tvAmount.setText(getString(R.string.money_front)+productsPrice);
			tvAllAmount.setText(getString(R.string.money_front)+productsPrice);
			tvTotalPrice.setText(getString(R.string.money_front)+productsPrice);
		}
		initListView();
	}

	/**
	 * 初始化头
	 */
	private void initHeadView() {
		// Sets the title text and wires the back arrow to onClick, which finishes the activity.
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);

		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.order_check_title));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);

		backBtn.setOnClickListener(this);
	}

	/**
	 * Builds one list row per shop from shopArray, and nests one inflated product view per pArray
	 * entry inside the row.
	 */
	private void initListView() {
		List<Map<String, Object>> dataList = BasicTool.jsonArrToList(shopArray
				.toString());
		CommAdapter<String> adapter = new CommAdapter<String>(context,
				dataList, R.layout.item_check_order) {
			@Override
			public void convert(final CommViewHolder holder,
					final Map<String, Object> item) {
				LayoutInflater inf = LayoutInflater.from(ConfigOrderActivity.this.context);
				holder.setText(R.id.tvShopName,
						String.valueOf(item.get("shopName")));

				LinearLayout linProducts = (LinearLayout) holder.getView(R.id.linProducts);// 商品列表
				// Clearing first means a row view reused for another shop shows only that shop's
				// products instead of appending to the old ones.
				linProducts.removeAllViews();
				try {
					JSONArray productArray = new JSONArray(String.valueOf(item
							.get("pArray")));
					for (int i = 0; i < productArray.length(); i++) {
						View layoutProductItem = inf.inflate(
								R.layout.common_product_item, null);
						Map<String, Object> productItemData = BasicTool
								.jsonToMap(productArray.get(i).toString());
						// The map built from each product's JSON is handed to ShowView with mode 2
						// to fill the inflated item.
						ShowView.initProductItemData(layoutProductItem,
								productItemData, 2);
						linProducts.addView(layoutProductItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		myListView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		// This runs on every return to the screen, including after AddrsListActivity. The address
		// list (flag 1) and the ximi rates (flag 5) are reloaded each time, and the default
		// address is re-applied. When not logged in, a stored-credential login is tried first; on
		// success it issues the same requests.
		super.onResume();
		if (!BaseMainApp.getInstance().isLogin) {
			initLoginUser();
		} else {
			initInvoiceData();
			httpPost(1, getString(R.string.loading_tip));
			httpPost(5, "");
		}
	}
	private LinearLayout linUserInvoice;// 发票字段整体linear
	/*使用保存的账号自动登录*/
	public void initLoginUser() {
		// If either stored value is empty, nothing is requested, so the user stays logged out and
		// no address or rate data is loaded.
		SharedPreferences sp = getSharedPreferences("LOGIN", MODE_PRIVATE);
		String userName = sp.getString("account", "");
		String password = sp.getString("pwd", "");
		if (!userName.equals("") && !password.equals("")) {
			httpGetUserInfo(userName, password);
		}
	}

	/*得到网络用戶信息*/
	private void httpGetUserInfo(String userName,final String password) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("account", userName);
			object.put("password", Des3.decode(password));
			object.put("type", "1");

			params.put("param", object);
		  	String relativeUrl = "member/999999/login";
			ConnectUtil.postRequest(this, relativeUrl, params,
					new AsyncCallBack(ConfigOrderActivity.this) {
						@Override
						protected void resultCallBack(JSONObject result) {
							super.resultCallBack(result);
							try {
								JSONObject object = result.getJSONObject("data");
								if (object.getString("state").equals("0")) {
									JSONObject memberInfo = (JSONObject) object.getJSONObject("memberInfo");
									String jsonStr = memberInfo.toString();
									BaseMainApp.getInstance().mid = memberInfo.getString("mid");
									BaseMainApp.getInstance().isLogin = true;
									BaseMainApp.getInstance().user = new Gson().fromJson(
											jsonStr, User.class);
									
									initInvoiceData();
									
									httpPost(1, getString(R.string.loading_tip));
									httpPost(5, "");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化发票信息
	 */
	private void initInvoiceData() {
		// With nothing saved, the defaults are isInvoice "0" (invoice wanted), invoiceType "1" and
		// a personal heading. The values are re-read on each call, so changes made in
		// InvoiceSettingActivity appear on the next onResume.
		SharedPreferences sp = getSharedPreferences("spInvoice", Context.MODE_PRIVATE);
 		isInvoice =  sp.getString("isInvoice", "0");
		invoiceType = sp.getString("invoiceType", "1");
		invoiceName = sp.getString("invoiceName",getString(R.string.setting_invoice_head_personal));
		/*直接购买商品没有发票信息*/
		if("2".equals(type)){
			linUserInvoice.setVisibility(View.GONE);
		}else{
			linUserInvoice.setVisibility(View.VISIBLE);
			if("1".equals(isInvoice)){
				invoiceTypeTV.setText(getString(R.string.setting_invoice_type_null));
			    invoicePersonalTV.setText("");
			    invoiceNameTV.setText("");
		   }else{
			   invoiceNameTV.setText(invoiceName);
			   invoicePersonalTV.setText(getString(R.string.setting_invoice_head_personal));
			    if("0".equals(invoiceType)){
				    invoiceTypeTV.setText(getString(R.string.setting_invoice_type_electric));
			    }else if("1".equals(invoiceType)){
				    invoiceTypeTV.setText(getString(R.string.setting_invoice_type_real));
			    }
		}
	}
	}
	/**
	 * 初始网络请求
	 * 
	 * @param flag
	 *            1 获取收货地址列表;2 获取运费模板列表;3获取运费及关税 4提交订单 5 获取西米率
	 */
	private void httpPost(int flag, String msg) {
		String relativeUrl = "";
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			if (flag == 1) {
				object.put("mid", BaseMainApp.getInstance().mid);
				relativeUrl = "common/999999/address/list";
			} else if (flag == 2) {
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("addressId", addressId);
				relativeUrl = "member/999999/getLogcTemplate";
			} else if (flag == 3) {
				// Builds one plInfo entry per chosen product; tid is an empty string when the
				// product has no transModelId.
				JSONArray plInfo = new JSONArray();
				int len = submitArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject productJson = submitArray.getJSONObject(i);
					JSONObject obj = new JSONObject();
					obj.put("shopId", productJson.getString("shopId"));
					obj.put("pId", productJson.getString("pId"));
					obj.put("skuId", productJson.getString("skuId"));
					obj.put("tid", productJson.has("transModelId") ? productJson.getString("transModelId") : "");
					obj.put("type", productJson.getString("transType"));
					obj.put("qty", productJson.getString("pCount"));
					plInfo.put(obj);
				}
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("addressId", addressId);
				object.put("plInfo", plInfo);
				relativeUrl = "member/999999/getLogistics";
			} else if (flag == 4) {
				JSONArray odInfo = new JSONArray();
				// Types 0 and 2 submit a single product whose ids and count come from jsonObject.
				if ("0".equals(type)||"2".equals(type)){ // 确认订单
					object.put("mid", BaseMainApp.getInstance().mid);
					object.put("productId", jsonObject.getString("pId"));
					object.put("skuId", jsonObject.getString("skuId"));
					object.put("pCount", jsonObject.getString("pCount"));
					object.put("shopId", jsonObject.getString("shopId"));
					object.put("companyId", jsonObject.getString("companyId"));
					object.put("type", jsonObject.getString("type"));
					object.put("addressId", addressId);
					// Type 0 also sends the invoice choice; invoiceType and invoiceName are added
					// only when isInvoice is "0".
					if("0".equals(type)){
						object.put("isInvoice", isInvoice);
						if(isInvoice.equals("0")){
							object.put("invoiceType", invoiceType);
							object.put("invoiceName", invoiceName);
						}
					for (int i = 0; i < submitArray.length(); i++) {
						JSONObject productJson = submitArray.getJSONObject(0);
						object.put("freightId",productJson.has("transModelId") ? productJson.getString("transModelId"): "");
						object.put("logisticsType",  productJson.getString("transType"));
						if (usedXimi > 0) {
							object.put("ximi", usedXimi);
						}
						if (dzq != null) {
							object.put("dzq", dzq);
						}
				    }
					}else if("2".equals(type)){
						object.put("isInvoice","");
						object.put("freightId","");
						object.put("logisticsType","");
						if (usedXimi > 0) {
							object.put("ximi", usedXimi);
						}
						if (dzq != null) {
							object.put("dzq", dzq);
						}
					}
					relativeUrl = "member/999999/order/buy";
				}else if ("1".equals(type)) { // 提交订单
					// For the cart, each submitArray entry becomes one odInfo item keyed by its
					// cart id. ximi and dzq are repeated in every item, and lgtid is left out when
					// transModelId is absent or null.
					for (int i = 0; i < submitArray.length(); i++) {
						JSONObject productJson = submitArray.getJSONObject(i);
						JSONObject obj = new JSONObject();
						obj.put("cartId", productJson.getString("id"));
						obj.put("lgtType", productJson.getString("transType"));
						if (!productJson.isNull("transModelId")) {
							obj.put("lgtid", productJson.getString("transModelId"));
						}
						if (usedXimi > 0) {
							obj.put("ximi", usedXimi);
						}
						if (dzq != null) {
							obj.put("dzq", dzq);
						}
						odInfo.put(obj);
					}
					object.put("mid", BaseMainApp.getInstance().mid);
					object.put("addressId", addressId);
					object.put("isInvoice", isInvoice);
					if(isInvoice.equals("0")){
						object.put("invoiceType", invoiceType);
						object.put("invoiceName", invoiceName);
					}
					object.put("odInfo", odInfo);
					relativeUrl = "member/999999/submitOrder";
				}
			} else if (flag == 5) {
				object.put("mid", BaseMainApp.getInstance().mid);
				relativeUrl = "member/999999/getLockPay";
			}
			params.put("param", object);
			ConnectUtil.postRequest(context, relativeUrl, params,
					new ConfigOrderTask(context, flag, msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*初始化西米提示*/
	private void initXiMiHint() {
		// With productsPrice 200, GoodsRate 0.1 and XimiRate 0.5, 20 MOP can be offset, which is
		// 20 / 0.5 = 40 ximi; the hint shows 40 and 20.0. Freight is not included in the base
		// price.
		double canDixiaoMOP=Arith.mul(productsPrice, GoodsRate);
		canUseXiMi = (int) Arith.div(canDixiaoMOP, XimiRate);
		TextView ximiHitnTV=(TextView) findViewById(R.id.Ximi_hint);
		ximiHitnTV.setText(String.format(getString(R.string.order_select_ximi_hint), canUseXiMi+" ",Arith.round(canDixiaoMOP, 2)+" "));
	}
	/**
	 * 初始化运费金额以及关税
	 * 
	 * @param data
	 * @throws NumberFormatException
	 * @throws JSONException
	 */
	private void initFreightData(JSONObject data) throws NumberFormatException,
			JSONException {
		if("2".equals(type)){
			totalFreight = 0;//运费
			totaltffi = 0;//关税
		}else{
			totalFreight = Double.parseDouble(data.getString("totallogc"));
			totaltffi = Double.parseDouble(data.getString("totaltffi"));
		}
		initPriceData();
	}
	/**
	 * 加载完运费金额初始化
	 */
	private void initPriceData() {
		double payAmount = Arith.sub(productsPrice,
				Arith.add(realUsedCoupons, ximiToMOP));// 减去维购券，减去西米
		double totalAmount = Arith.add(payAmount, totalFreight);// 加上运费

		double freight = Arith.sub(totalFreight, totaltffi); // 实际邮费
		// Only the final sum is clamped. With price 10 and discounts of 15, payAmount is -5, and
		// freight 12 makes the total 7.
		if (totalAmount < 0) {
			totalAmount = 0.0;
		}
		tvCoupons.setText(getString(R.string.less_money_front)+ realUsedCoupons);
		tvXimi.setText(String.format(
				getString(R.string.order_used_ximis), usedXimi, ximiToMOP));
		
		// The coupon and ximi rows always refresh. The freight and total rows change only once
		// transport is chosen, or for type "2"; before that they keep their previous text.
		if (submitArray != null||type.equals("2")) {
			tvFreight.setText(getString(R.string.more_money_front) + freight);
			tvTariff.setText(getString(R.string.more_money_front) + totaltffi);
			tvAmount.setText(getString(R.string.money_front) + totalAmount);
			tvAllAmount.setText(getString(R.string.money_front) + totalAmount);
			tvTotalPrice.setText(getString(R.string.money_front) + totalAmount);
		}
	}

	/**
	 * 初始化收货地址
	 * 
	 * @param array
	 * @throws JSONException
	 */
	private void initAddrData(JSONArray array) throws JSONException {
		// Only the address with isdefault "1" is used. With none, addressId and the labels keep
		// their earlier values. Province, city, county and street are joined with no separator.
		JSONObject defaultAddr = getDefaultAddr(array);
		if (defaultAddr != null) {
			addressId = defaultAddr.getString("id");
			tvName.setText(defaultAddr.getString("name"));
			tvMobile.setText(defaultAddr.getString("mobile"));
			tvAddrDetail.setText(defaultAddr.getString("province_text")
					+ defaultAddr.getString("city_text")
					+ defaultAddr.getString("county_text")
					+ defaultAddr.getString("address"));
		}
	}

	/**
	 * 得到返回的地址中isdefault为1的json
	 * 
	 */
	private JSONObject getDefaultAddr(JSONArray array) throws JSONException {
		// The first match wins, and null is returned when no entry matches.
		for (int i = 0; i < array.length(); i++) {
			JSONObject addrObj = array.getJSONObject(i);
			if (addrObj.getString("isdefault").equals("1")) {
				return addrObj;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// Request codes 1, 2 and 4 are passed to the child activities, but onActivityResult routes
		// by resultCode instead.
		switch (v.getId()) {
		case R.id.etXimi:
			showXiMiD();
			break;
		case R.id.title_left_back:
			finish();
			break;
		case R.id.tvCommit:
			// Type "2" skips the address and transport checks and submits at once.
			if ("2".equals(type)){
				httpPost(4, getString(R.string.submit_tip));
			}else{
				if (!BasicTool.isNotEmpty(addressId)) {
					Toast.makeText(context,
							getString(R.string.order_choose_transport_receiver_first),
							2000).show();
				} else if (submitArray == null) {
					Toast.makeText(context,
							getString(R.string.order_choose_transport_way_first),
							2000).show();
				} else {
					httpPost(4, getString(R.string.submit_tip));
				}
			}
			break;
		case R.id.linAddr:
			// The chosen address is not returned here; onResume reloads the list and shows the
			// default.
			Intent in = new Intent(context, AddrsListActivity.class);
			startActivity(in);
			break;
		case R.id.linTransport:
			// Transport needs addressId first, and addressId is also passed along.
			// transportModelJson is set only by a flag 2 response.
			if (!BasicTool.isNotEmpty(addressId)) {
				Toast.makeText(context,
						getString(R.string.order_choose_transport_receiver_first),
						2000).show();
			} else {
				Intent intent = new Intent(context,
						SelectTransportWayActivity.class);
				intent.putExtra("model", transportModelJson);
				intent.putExtra("addressId", addressId);
				intent.putExtra("products", productArray.toString());
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.linLocalPay:
			Intent intent1 = new Intent(context, SelectCouponsActivity.class);
			intent1.putExtra("type", type);
			intent1.putExtra("companyId", companyId);
			startActivityForResult(intent1, 2);
			break;
		case R.id.linInvoiceInfo:
			Intent in1 = new Intent(context, InvoiceSettingActivity.class);
			startActivityForResult(in1, 4);
			break;
		default:
			break;
		}
	}
    /**
     * 点击弹出 输入西米值
     */
	private void showXiMiD() {
		// Say capital 150 and totalCapital 50, so hasXiMi is 100, with canUseXiMi 40. Input 120
		// fails the first test (100 > 40) and is capped at 40, while input 30 is kept. If hasXiMi
		// were 20, input 25 would become 20. Non-integer input only shows a toast and leaves every
		// value unchanged.
		AlertDialog.Builder builder = new AlertDialog.Builder(ConfigOrderActivity.this);
        builder.setTitle(getString(R.string.order_inpu_ximi));
    	View view = LayoutInflater.from(ConfigOrderActivity.this)  
                .inflate(R.layout.item_ximi_dialog, null);  
        final EditText mEditText = (EditText) view  
                .findViewById(R.id.item_ximi_dialog_et);  
        builder.setView(view);  
        /*确定按钮*/
    	builder.setNeutralButton(getString(R.string.sure), new DialogInterface.OnClickListener() {  
    			@Override  
    			public void onClick(DialogInterface dialog, int which) {
    				String inputString = mEditText.getText().toString();
    				/*判断输入是否为整数*/
    				if(!BasicTool.isInt(inputString)){
    					Tshow.showShort(getApplicationContext(), getString(R.string.order_inpu_int));
    				} else {
    				     int inputXimi = Integer.valueOf(mEditText.getText().toString());// 输入的西米值
					     // The capital string from the logged-in user is parsed as a Double before
					     // the locked total is subtracted.
					     Double myXiMi = Double.valueOf(BaseMainApp.getInstance().user.getCapital());// 来自用戶信息可用西米
					     hasXiMi=(int)Arith.sub(myXiMi, totalCapital);
					     // The balance cap is checked before the price cap. An input above the
					     // balance is set to the balance only when the balance does not exceed
					     // canUseXiMi; otherwise the price cap applies.
					     if(inputXimi > hasXiMi && hasXiMi <= canUseXiMi){
							ximiTV.setText(hasXiMi+"");
						    usedXimi=hasXiMi;
						    ximiToMOP=Arith.round(Arith.mul(usedXimi, XimiRate), 2);//超过用户可用西米时按可用西米计算
					    }else if(inputXimi > canUseXiMi){
							ximiTV.setText(canUseXiMi+"");
						    usedXimi=canUseXiMi;
						    ximiToMOP=Arith.round(Arith.mul(usedXimi, XimiRate), 2);//超过可抵扣西米时按可抵扣上限计算
					     }else{
						  ximiTV.setText(inputXimi+"");
						  usedXimi=inputXimi;
						 ximiToMOP=Arith.round(Arith.mul(usedXimi, XimiRate), 2);
					  }
					  // This recomputes the totals at once with the new ximi offset.
					  initPriceData();
    				}
    			}  
    		});
    	/*取消按钮*/
         builder.setNegativeButton(getString(R.string.cancel),null);  
         AlertDialog dialog = builder.create();  
         dialog.show(); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == 1) {// 选择配送方式返回值
				try {
					String json = data.getStringExtra("data");
					// Each entry carries transType and transModelName. The rows are rebuilt from
					// scratch, then a flag 3 request asks for freight, and its reply updates the
					// totals.
					submitArray = new JSONArray(json);
					int len=submitArray.length();
					if(len>0){
						linLogisticsInfo.setVisibility(View.VISIBLE);
						view.setVisibility(View.VISIBLE);
						linLogisticsInfo.removeAllViews();
					}else{
						linLogisticsInfo.setVisibility(View.GONE);
						view.setVisibility(View.GONE);
					}
					for(int i=0;i<len;i++){
		                View view=LayoutInflater.from(this).inflate(R.layout.item_text, null);
		                TextView typeTV=(TextView) view.findViewById(R.id.logisticsInfo);
		                JSONObject productJson = submitArray.getJSONObject(i);
		                // This local type shadows the order type field only inside the loop; the
		                // field is not changed.
		                String type = productJson.getString("transType");
						if(type!=null){
							if ("0".equals(type)) {
								typeTV.setText(getString(R.string.order_product_transport_way1)
										+ "-" + productJson.getString("transModelName"));
							} else if ("1".equals(type)) {
								typeTV.setText(getString(R.string.order_product_transport_way2)
										+ "-" + productJson.getString("transModelName"));
							} else if ("2".equals(type)) {
								// Transport type "2" shows just its label, with no model name.
								typeTV.setText(getString(R.string.order_product_transport_way3));
							}
						}
						linLogisticsInfo.addView(view);
					}
					httpPost(3, getString(R.string.submit_tip));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (resultCode == 2) { // 选择电子券返回值
				try {
					String json = data.getStringExtra("data");
					// A new coupon replaces any earlier one, so both amounts reset before the
					// returned id and price are read.
					usedCoupons = 0;
					realUsedCoupons = 0;
					JSONObject object = new JSONObject(json);
					dzq = object.getString("id");
					realUsedCoupons = object.getDouble("price");
					initPriceData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (resultCode == 3) {
				// This clears the coupon so no dzq is sent and its amount no longer reduces the
				// total.
				usedCoupons = 0;
				realUsedCoupons = 0;
				dzq = null;
				initPriceData();
			}
		}
	}

	/**
	 * Each httpPost call creates one instance; its flag picks the handler, and getLoadingMsg
	 * returns the text httpPost passed in.
	 */
	private class ConfigOrderTask extends AsyncCallBack {
		private int flag;
		private String msg;

		public ConfigOrderTask(Context context, int flag, String msg) {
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
			super.resultCallBack(result);
			try {
				JSONObject data = result.getJSONObject("data");
				if (flag == 1) {
					// A null addrList shows the same prompt to pick a receiver, and addressId is
					// left as it was.
					if (data.isNull("addrList")) {
						Toast.makeText(
								ConfigOrderActivity.this.context,
								getString(R.string.order_choose_transport_receiver_first),
								2000).show();
					} else {
						initAddrData(data.getJSONArray("addrList"));
					}
				} else if (flag == 2) {
					if (data.getString("state").equals("0")) {
						transportModelJson = data.getJSONArray("tplist")
								.toString();
					}
				} else if (flag == 3) {
					initFreightData(data);
				} else if (flag == 4) {
					// The server message is always shown. On state "0", oId, orderCode and actPay
					// go to PayActivity, and this screen finishes so the submitted order cannot be
					// reopened with back.
					Toast.makeText(ConfigOrderActivity.this.context, data.getString("msg"), 2000).show();
					if (data.getString("state").equals("0")) {
						JSONObject payJson = new JSONObject();
						payJson.put("oId", data.getString("oId"));
						payJson.put("orderCode", data.getString("orderCode"));
						payJson.put("actPay", data.getString("actPay"));

						Intent intent = new Intent(ConfigOrderActivity.this.context, PayActivity.class);
						intent.putExtra("data", payJson.toString());
						startActivity(intent);
						finish();
					}
				} else if (flag == 5) {
					// The rates and the locked total are stored before initXiMiHint, which needs
					// them; it also uses productsPrice, which was set in onCreate.
					XimiRate=data.getDouble("XimiRate");
					GoodsRate=data.getDouble("GoodsRate");
					totalCapital=data.getDouble("totalCapital");
					initXiMiHint();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
