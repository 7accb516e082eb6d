/*
 * Lets the user spend ximi and pick one coupon per product for the products passed in as a JSON
 * string, then returns those choices to the caller as a JSON array. onCreate first parses the
 * "products" extra into productList and sizes the two parallel coupon arrays to match. It then
 * reads the user's total capital and posts getLockPay. GetXimiTask subtracts the locked amount,
 * stores both rates and only then builds the adapter. Coupon picks arrive through onActivityResult
 * with request code 1, and the commit button checks the adapter's ximis total against myXimi
 * before finishing with result code 2.
 */
package com.pelvetec.xyj.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.SelectXimiCouponsAdapter;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.Arith;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectXimiCouponsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * The user's whole capital, parsed in initXimi; it falls back to 0 when the string is not a
	 * number.
	 */
	private double myTotalXimi;
	/**
	 * Spendable ximi: myTotalXimi minus the server's locked "totalCapital", e.g. 120 - 20 = 100.
	 * It stays 0 until GetXimiTask succeeds.
	 */
	private double myXimi;
	/**
	 * Money per ximi; the commit step sends ximis[i] * ximiRate as "ximiToMOP".
	 */
	private double ximiRate;
	private double goodsRate;
	private String type;
	
	/**
	 * One map per product, index-aligned with usedCouponIds, usedCouponPrices and the adapter's
	 * ximis; onActivityResult also writes "couponId" and "couponPrice" into these maps.
	 */
	private List<Map<String, Object>> productList;
	private JSONArray pArray;
	
	private ListView lvProducts;
	private TextView tvCommit;
	private SelectXimiCouponsAdapter adapter;

	/**最终提交的json数组格式数据**/
	private JSONArray submitXimiArray;

	/***购买商品所使用的优惠券**/
	public String[] usedCouponIds;
	/***购买商品所使用的优惠券对应的面值**/
	private double[] usedCouponPrices;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_select_ximi_coupons);
		getIntentData();
		initXimi();
		initView();
	}

	/**
	 * If the extra does not parse as JSON, productList and both coupon arrays stay null.
	 */
	private void getIntentData() {
		type = getIntent().getStringExtra("type");
		String str = getIntent().getStringExtra("products");
		try {
			pArray = new JSONArray(str);
			productList = BasicTool.jsonArrToList(pArray.toString());
			
			// Both arrays are sized to the product count so that index i in each refers to the
			// same product; empty slots mean no coupon (null id, price 0).
			usedCouponIds = new String[productList.size()];
			usedCouponPrices = new double[productList.size()];
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initXimi() {
		try {
			myTotalXimi = Double.parseDouble(BaseMainApp.getInstance().user.getCapital());
		} catch (NumberFormatException e) {
			myTotalXimi = 0;
			e.printStackTrace();
		}
	}
	
	private void initView() {
		initHeadView();
		
		lvProducts = (ListView) findViewById(R.id.lvProducts);
		tvCommit = (TextView) findViewById(R.id.tvCommit);
		
		tvCommit.setOnClickListener(this);
		
		// The list is filled only from the response callback, so until it arrives adapter is null
		// and the commit button does nothing.
		httpPost();
	}
	
	private void initHeadView() {
		final TextView contentTV = (TextView) this
				.findViewById(R.id.title_content_text);
		final ImageView backBtn = (ImageView) this
				.findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.order_check_title));

		backBtn.setVisibility(View.VISIBLE);

		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}
	
	private void initListView() {
		// Built here rather than in initView because the adapter needs myXimi and both rates from
		// the server reply.
		adapter = new SelectXimiCouponsAdapter(this, type, productList, myXimi, ximiRate, goodsRate);
		lvProducts.setAdapter(adapter);
	}

	private void httpPost() {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("mid", BaseMainApp.getInstance().mid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String relativeUrl = "member/999999/getLockPay";
		params.put("param", object);
		ConnectUtil.postRequest(this, relativeUrl, params, new GetXimiTask(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back:
			finish();
			break;
		case R.id.tvCommit://确定按钮
			// Nothing happens until the adapter exists with a non-empty ximis array.
			if(adapter != null && adapter.ximis != null && adapter.ximis.length != 0) {
				double totalUsedXimi = 0;
				for(int i = 0; i < adapter.ximis.length; i++) {
					totalUsedXimi += adapter.ximis[i];
				}
				// E.g. ximis {30, 50} totals 80 against myXimi 100 and continues; {60, 50} totals
				// 110 and only shows the toast.
				if(totalUsedXimi > myXimi) {//使用的西米大于拥有的西米
					Toast.makeText(this, getString(R.string.order_pay_not_enough), 2000).show();
				} else {
					//程序继续执行
					try {
						submitXimiArray = new JSONArray();
						// Keys are added only when set, so a product with no ximi and no coupon
						// sends just "price"; with ximis[i] = 30 and ximiRate 0.1 it also sends
						// ximi 30 and ximiToMOP 3.0.
						for (int i = 0; i < usedCouponIds.length; i++) {
							JSONObject proObj = new JSONObject();
							proObj.put("price", Double.parseDouble(String.valueOf(productList.get(i).get("skuPrice"))));//商品的原价
							if(adapter.ximis[i] != 0) {
								proObj.put("ximi", adapter.ximis[i]);//对应商品使用的西米个数
								proObj.put("ximiToMOP", Arith.mul(adapter.ximis[i], ximiRate));//对应西米折现的金额
							}
							if(BasicTool.isNotEmpty(usedCouponIds[i])) {
								proObj.put("dzq", usedCouponIds[i]);//商品使用的电子券id
							}
							if(usedCouponPrices[i] != 0) {
								proObj.put("dzqMoney", usedCouponPrices[i]);//商品使用的电子券金额
							}
							submitXimiArray.put(proObj);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent();
					intent.putExtra("data", submitXimiArray.toString());//返回值里包含着优惠券ID，面值
					// The caller receives result code 2 with the array under "data".
					setResult(2, intent);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null && requestCode == 1) {//选择使用优惠券请求码为1
			if(requestCode == 1) {
				// The row index comes back from the coupon picker; it defaults to -1 when absent.
				int position = data.getIntExtra("position", -1);
				String objStr = data.getStringExtra("data");
				try {
					JSONObject coupon = new JSONObject(objStr);
					String couponId = coupon.getString("id");
					double couponPrice = coupon.getDouble("price");
					
					// The check skips this same position, so re-picking a product's current coupon
					// is accepted while reusing another product's coupon is refused.
					boolean used = isCouponUsed(position, couponId);
					if(used) {//要使用的优惠券被之前的商品使用过了
						Toast.makeText(this, getString(R.string.order_pay_use_coupon_used), 2000).show();
					} else {
						/**对应商品使用的优惠券的面值**/
						usedCouponPrices[position] = couponPrice;
						/**对应商品使用的优惠券的ID**/
						usedCouponIds[position] = couponId;
						
						// Storing the coupon in the product map is what lets the adapter show it
						// after notifyDataSetChanged.
						productList.get(position).put("couponPrice", couponPrice);
						productList.get(position).put("couponId", couponId);
						
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**此id的优惠券是否已被position以外的商品使用**/
	private boolean isCouponUsed(int position, String couponId) {
		// Linear scan over all slots; empty slots hold null and never equal couponId.
		for(int i = 0; i < usedCouponIds.length; i++) {
			if(i != position) {
				if(couponId.equals(usedCouponIds[i])) {//优惠券已被其它商品使用
					return true;
				}
			}
		}
		return false;
	}

	
	/**获取我的西米**/
	private class GetXimiTask extends AsyncCallBack {

		public GetXimiTask(Context context) {
			super(context);
		}
		
		/**请求执行的时候的动画提示语**/
		@Override
		public String getLoadingMsg() {
			return getString(R.string.loading_tip);
		}
		
		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			try {
				JSONObject jsonObject = result.getJSONObject("data");
				// Arith.sub is used for the subtraction instead of plain "-".
				myXimi = Arith.sub(myTotalXimi, jsonObject.getDouble("totalCapital"));
				ximiRate = jsonObject.getDouble("XimiRate");
				goodsRate = jsonObject.getDouble("GoodsRate");
				// Reached only when all three fields parse; a JSONException leaves the list
				// without an adapter.
				initListView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
