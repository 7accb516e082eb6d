/*
 * Shows the shopping cart as one block per shop with a row per item, and keeps a running count and
 * price for the checked items. Each onResume runs initView, which counts the local ShopCart rows.
 * A logged-in user with local rows uploads them (flag 4); a logged-in user without local rows
 * loads the server list (flag 1); a guest is shown the local rows. setViewFromTotal then groups
 * cartList by shopId into cartListShow and builds the rows. Selection is held in four places that
 * cbLayoutClick keeps in step: the "isSelected" string on each item, the row checkbox, the totals,
 * and skuList/cartIds. The select-all code finds rows by position, so child i of contetLayout must
 * match group i of cartListShow, and row j must match item j of that group's pArray.
 */
package com.pelvetec.xyj.main.frag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.bean.ShopCart;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.ShopCartActivity;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.feature.ShopNewActivity;
import com.pelvetec.xyj.main.order.ConfigOrderActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.utils.Arith;
import com.pelvetec.xyj.utils.Tshow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Fragment for the cart screen; it is also its own click listener for the pay, go-shopping, back
 * and delete views.
 */
public class ShopCartFrag extends BaseFragment implements View.OnClickListener {

	/**
	 * Root layout inflated in onCreateView; every later findViewById goes through it.
	 */
	private View view;
	private Activity mainActivity;
	private RelativeLayout emptyLayout;
	private LinearLayout unemptyLayout;
	private TextView lookBtn;
	private ImageView ivBack;
	private Dialog dialog;
	private View dialogView;

	private TextView payBtn;
	private TextView toatalPriceTV;
	private TextView toatalNumsTV;

	/**
	 * Running totals for the checked items only. They change step by step on each click, so they
	 * must be reset before the rows are rebuilt.
	 */
	private int totalNums = 0;
	private double totalPrice = 0;

	private LayoutInflater inflater;

	private LinearLayout contetLayout;

	/**
	 * Number of cart items: the local row count from initView, or the flattened server list length
	 * at flag 1. It bounds the loops over cartList and is also stored as the cart badge count.
	 */
	private int total;
	/**
	 * 购物车商品列表
	 */
	private JSONArray cartList;
	/**
	 * 按商店分组后的购物车数据
	 */
	private JSONArray cartListShow;

	/**
	 * Comma-terminated server ids of the checked items, for example "12,15,". It is sent by the
	 * flag 3 delete.
	 */
	private String cartIds = "";

	/**
	 * skuIds of the checked items; delDB deletes the local rows with these ids.
	 */
	private List<String> skuList = new ArrayList<String>();

	/**
	 * Starts true; true makes every item start unchecked. A confirmed delete sets it to true, and
	 * the go-shopping button sets it to false.
	 */
	private boolean isDeled = true;

	private boolean isFirst = true;

	/**
	 * Argument that tells where the fragment is hosted; the code compares it with "home",
	 * "ShopCart" and "ShopCartActivity".
	 */
	private String from;

	private ImageView delBtn;

	private ToggleButton selectAllBtn;

	/**
	 * Set only when from is "ShopCart"; the back click finishes this activity.
	 */
	private ShopCartActivity cartActivity;
	/**
	 * 更新数据用的变量
	 */
	private String updatecartId;
	/**
	 * Read by the flag 2 request. Both fields are assigned just before each httpPost(2, ...).
	 */
	private int updatepCount;

	/**
	 * Checked items grouped by shop, rebuilt on each pay attempt.
	 */
	private JSONArray orderData;

	/**
	 * Only inflates the layout; all setup waits for onResume, so the cart reloads each time the
	 * fragment comes back into view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_shop_cart, container, false);
		this.inflater = inflater;
		return view;
	}

	/**
	 * Needs a non-null "from" argument, because it is dereferenced at once. It can run many times,
	 * from onResume and after a local delete.
	 */
	private void initView() {
		from = getArguments().getString("from");
		initTitle();
		if (from.equals("home")) {
			mainActivity = getActivity();

		} else if (from.equals("ShopCart")) {
			ivBack = (ImageView) view.findViewById(R.id.title_left_back);
			ivBack.setVisibility(View.VISIBLE);
			ivBack.setOnClickListener(this);
			cartActivity = (ShopCartActivity) getActivity();
		}
		// The two layouts are looked up once and reused on later calls.
		if (emptyLayout == null || unemptyLayout == null) {
			emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
			unemptyLayout = (LinearLayout) view.findViewById(R.id.unempty_layout);
		}

		// Logged in with local rows: those rows are read from the table and flag 4 uploads them,
		// and its callback clears the local table and reloads with flag 1. Otherwise the server
		// list is loaded directly.
		total = DataSupport.count(ShopCart.class);
		// 已登录
		if (BaseMainApp.getInstance().isLogin) {
			if (total > 0) {
				getDataInDB();
				// getDataInDB must run first, because the flag 4 request sends the cartList it
				// builds.
				httpPost(4, getString(R.string.submit_tip));
			} else {
				httpPost(1, getString(R.string.chaxun_tip));
			}
		} else {
			// 未登录
			setViewFromTotal(1);

		}
	}

	/**
	 * Puts mid plus the fields for the given flag into one JSON "param" value and posts it. The
	 * ShopCartTask carries the same flag, so the reply is handled by the matching branch: 1 list,
	 * 2 quantity update, 3 delete checked items, 4 upload local rows.
	 */
	private void httpPost(int flag, String msg) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			String relativeUrl = "";
			object.put("mid", BaseMainApp.getInstance().mid);
			// 查询购物车列表
			if (flag == 1) {
				// The totals, skuList and cartIds are reset here because setNewDataToview adds
				// them up again from the reloaded list.
				totalNums = 0;
				totalPrice = 0;
				skuList.clear();
				cartIds = "";
				object.put("channelId", 20);
				relativeUrl = "member/999999/getCartProductList";
			} else if (flag == 2) {// 更新产品数量
				object.put("cartId", updatecartId);
				object.put("type", flag);
				object.put("pCount", updatepCount);
				relativeUrl = "member/999999/productCart";
			} else if (flag == 3) {
				// Drops the trailing comma, for example "12,15," becomes "12,15".
				String mCartIds = cartIds.substring(0, cartIds.length() - 1);
				if ("".equals(mCartIds) || mCartIds == null) {
					Toast.makeText(getActivity(), getString(R.string.order_empty), 2000).show();
					return;
				}
				object.put("cartId", mCartIds);
				object.put("type", flag);
				relativeUrl = "member/999999/productCart";
			} else if (flag == 4) {
				// Sends the cartList built from the local table by getDataInDB.
				object.put("channelId", 27);
				object.put("type", flag);
				object.put("cartList", cartList);
				relativeUrl = "member/999999/productCart";

			}

			params.put("param", object);
			postRequest(getActivity(), relativeUrl, params, new ShopCartTask(getActivity(), flag, msg));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * flag 1 means the data is local, so cartList is reloaded from the table; any other flag means
	 * cartList already holds the server list. delBtn must already be set by initTitle.
	 */
	private void setViewFromTotal(int flag) {
		// 图标数量
		BaseMainApp.getInstance().shopCarNum = total;
		if (total > 0) {
			// 有数据
			delBtn.setVisibility(View.VISIBLE);
			unemptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			delBtn.setOnClickListener(this);
			// The footer views are looked up and their listeners attached only on the first
			// non-empty render.
			if (contetLayout == null) {
				contetLayout = (LinearLayout) view.findViewById(R.id.shop_content_layout);
				toatalPriceTV = (TextView) view.findViewById(R.id.shopcart_total_price);
				toatalNumsTV = (TextView) view.findViewById(R.id.shopcart_num);
				payBtn = (TextView) view.findViewById(R.id.shopcart_to_pay);
				payBtn.setOnClickListener(this);
				// 全选
				selectAllBtn = (ToggleButton) view.findViewById(R.id.select_all);
				selectAllBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ToggleButton tb = (ToggleButton) v;
						setSelectAll(tb.isChecked());
					}
				});
			}
			// 未登录并且有数据
			if (flag == 1) {
				getDataInDB();
			}
			// 请求服务器有数据刷新界面时
			setDataToView();

		} else {
			// 无数据
			unemptyLayout.setVisibility(View.GONE);
			delBtn.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			if (lookBtn == null) {
				lookBtn = (TextView) view.findViewById(R.id.shopcart_to_activity);
				lookBtn.setOnClickListener(this);
			}
		}
	}

	/**
	 * The grouping must run first, because the rows and every select-all method index the new
	 * cartListShow.
	 */
	private void setDataToView() {
		// 按商店分组
		initShopCartData();
		// 商品
		setNewDataToview();
	}

	/**
	 * Clears and rebuilds all shop blocks and item rows. The checked items are added onto
	 * totalNums, totalPrice, skuList and cartIds, so callers reset those beforehand, as flag 1 and
	 * getDataInDB do.
	 */
	private void setNewDataToview() {
		int len = cartListShow.length();
		contetLayout.removeAllViews();
		try {
			// Becomes false once any item starts unchecked; it then sets the global toggle after
			// the loop.
			boolean isSelectAllFn = true;
			for (int i = 0; i < len; i++) {
				// Copy of the group index for the shop toggle listener, which needs a final value.
				final int k = i;
				final JSONObject object = cartListShow.getJSONObject(i);
				View shopView = inflater.inflate(R.layout.item_shopcart_shop, contetLayout, false);
				TextView shopTV = (TextView) shopView.findViewById(R.id.shopcart_shop_item_name);
				boolean isShopSelectAll = true;
				final ToggleButton shopSelectAll = (ToggleButton) shopView.findViewById(R.id.shop_select_all);
				shopSelectAll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ToggleButton tb = (ToggleButton) v;
						setShopSelectAll(tb.isChecked(), k);
					}
				});

				shopTV.setText(object.getString("shopName"));
				// The group object goes into the tag, so the click can read shopName, companyId
				// and shopId to open that shop.
				shopTV.setTag(object);

				shopTV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						JSONObject object = (JSONObject) v.getTag();
						JSONObject dataObject = new JSONObject();
						try {
							dataObject.put("shopName", object.getString("shopName"));
							dataObject.put("aid", object.getString("companyId"));
							dataObject.put("sid", object.getString("shopId"));

							ShopNewActivity.gotoActivity(getActivity(), dataObject.toString(), "shopList");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
				LinearLayout pLayout = (LinearLayout) shopView.findViewById(R.id.shopcart_shop_item_pLayout);
				pLayout.removeAllViews();
				final JSONArray array = object.getJSONArray("pArray");

				int lens = array.length();
				for (int j = 0; j < lens; j++) {
					final JSONObject object2 = array.getJSONObject(j);
					final View pView = inflater.inflate(R.layout.item_shopcart_p, pLayout, false);
					int pCount = object2.getInt("pCount");
					final double price = object2.getDouble("skuPrice");
					final String imgUrl = object2.getString("imgUrl");
					final String pName = object2.getString("pName");
					final String property = object2.getString("property");
					final int skuStock = object2.getInt("skuStock");
					final String skuId = object2.getString("skuId");

					final RelativeLayout CBLayout = (RelativeLayout) pView
							.findViewById(R.id.dining_cart_CheckBox_layout);
					final CheckBox itemCheckBox = (CheckBox) pView.findViewById(R.id.dining_cart_CheckBox);

					final TextView itemNumTV = (TextView) pView.findViewById(R.id.dining_cart_item_num);
					final TextView itempriceTV = (TextView) pView.findViewById(R.id.dining_cart_item_price);
					final TextView itempNameTV = (TextView) pView.findViewById(R.id.dining_cart_item_name);
					final TextView itempropertyTV = (TextView) pView.findViewById(R.id.dining_cart_item_property);
					final ImageView itemImg = (ImageView) pView.findViewById(R.id.dining_cart_img);
					final ImageView itemjiaBtn = (ImageView) pView.findViewById(R.id.dining_cart_item_jia);
					final ImageView itemjianBtn = (ImageView) pView.findViewById(R.id.dining_cart_item_jian);

					// 进入商品详情
					pView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
								JSONObject data = new JSONObject();
								data.put("Pid", object2.getString("pId"));
								intent.putExtra("data", data.toString());
								intent.putExtra("from", "shopCart");
								startActivity(intent);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					// 如果isDeled默认取消所有
					if (!isDeled) {
						totalNums += pCount;
						totalPrice = Arith.add(totalPrice, Arith.mul(price, pCount));
						itemCheckBox.setChecked(true);
						skuList.add(skuId);
					} else {
						itemCheckBox.setChecked(false);
						isShopSelectAll = false;
						isSelectAllFn = false;
					}
					// Only items from the server carry "id", so local rows never add to cartIds.
					if (object2.has("id")) {
						if (itemCheckBox.isChecked()) {
							cartIds += object2.getString("id") + ",";
						}
					}
					// Stock is kept as a string tag on the plus button and parsed back when it is
					// clicked.
					itemjiaBtn.setTag(skuStock + "");
					itempropertyTV.setText(property);
					itempNameTV.setText(pName);
					BaseApplication.imageLoader.displayImage(imgUrl, itemImg, BaseApplication.productListOptions);
					itemNumTV.setText(pCount + "");
					itempriceTV.setText("MOP " + price);

					CBLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Passes the checkbox state from before the click; cbLayoutClick flips
							// it.
							cbLayoutClick(pView, object2, itemCheckBox.isChecked());
						}
					});

					itemjiaBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// The count is read from the row text. An increase is allowed only
								// while stock exceeds the count: with stock 5, a count of 4
								// becomes 5, and the next click shows the out-of-stock toast.
								int mNum = Integer.valueOf((itemNumTV.getText().toString()));
								String skuStockString = (String) itemjiaBtn.getTag();
								int skuStock = Integer.valueOf(skuStockString);
								if (skuStock > mNum) {
									mNum++;
									itemNumTV.setText(mNum + "");
									object2.put("pCount", mNum);
									// 更新服务器数量或数据库数量
									if (BaseMainApp.getInstance().isLogin) {
										updatecartId = object2.getString("id");
										updatepCount = mNum;
										httpPost(2, getString(R.string.update_tip));
									} else {
										upDateDB(skuId, mNum);
									}
									// Totals change only for a checked row, and only by one unit
									// and one unit price.
									if (itemCheckBox.isChecked()) {
										totalNums += 1;
										totalPrice = Arith.add(totalPrice, price);
									}
								} else {
									Tshow.showShort(getActivity(), R.string.order_out_of_stock_info);
								}
								setTotal();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					itemjianBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// The count is read from the JSON here; both the JSON and the text
								// are written on each change, so they agree. The count never goes
								// below 1.
								int mNum = object2.getInt("pCount");
								if (mNum > 1) {
									mNum--;
									itemNumTV.setText(mNum + "");
									object2.put("pCount", mNum);
									// 更新服务器数量或数据库数量
									if (BaseMainApp.getInstance().isLogin) {
										updatecartId = object2.getString("id");
										updatepCount = mNum;
										httpPost(2, getString(R.string.update_tip));
									} else {
										upDateDB(skuId, mNum);
									}
									if (itemCheckBox.isChecked()) {
										totalNums -= 1;
										totalPrice = Arith.sub(totalPrice, price);
									}

								} else {
									Tshow.showShort(getActivity(), R.string.order_jian_just_one_info);
								}
								setTotal();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

					pLayout.addView(pView);

				}
				contetLayout.addView(shopView);
				setTotal();
				// Set after all rows of the shop are built, when it is known whether any row
				// started unchecked.
				shopSelectAll.setChecked(isShopSelectAll);
			}
			setSelectAllBtn(isSelectAllFn);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only on group pi. Each row that needs to change goes through cbLayoutClick with its
	 * current state, so the totals and id lists stay in step. The pView lookup relies on row j
	 * matching item j.
	 */
	private void setShopSelectAll(boolean isAll, int pi) {
		int len = cartListShow.length();
		for (int i = 0; i < len; i++) {
			try {
				if (i == pi) {
					JSONArray array = cartListShow.getJSONObject(i).getJSONArray("pArray");
					int lens = array.length();
					LinearLayout pLayout = (LinearLayout) contetLayout.getChildAt(i).findViewById(
							R.id.shopcart_shop_item_pLayout);
					for (int j = 0; j < lens; j++) {
						View pView = pLayout.getChildAt(j);
						JSONObject object2 = array.getJSONObject(j);
						if (isAll) {
							// "isSelected" holds the strings "0" and "1", so it is compared as a
							// String.
							if (object2.get("isSelected").equals("0")) {
								cbLayoutClick(pView, object2, false);
							}
						} else {
							if (object2.get("isSelected").equals("1")) {
								cbLayoutClick(pView, object2, true);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as setShopSelectAll, but over every group.
	 */
	private void setSelectAll(boolean isAll) {
		int len = cartListShow.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONArray array = cartListShow.getJSONObject(i).getJSONArray("pArray");
				int lens = array.length();
				LinearLayout pLayout = (LinearLayout) contetLayout.getChildAt(i).findViewById(
						R.id.shopcart_shop_item_pLayout);
				for (int j = 0; j < lens; j++) {
					View pView = pLayout.getChildAt(j);
					JSONObject object2 = array.getJSONObject(j);
					if (isAll) {
						if (object2.get("isSelected").equals("0")) {
							cbLayoutClick(pView, object2, false);
						}
					} else {
						if (object2.get("isSelected").equals("1")) {
							cbLayoutClick(pView, object2, true);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * isChecked is the state before the click: true unchecks the row and subtracts, false checks
	 * it and adds. The quantity comes from the row text. Afterwards the footer totals and both
	 * kinds of toggle are refreshed.
	 */
	private void cbLayoutClick(View pView, JSONObject object2, boolean isChecked) {
		final CheckBox itemCheckBox = (CheckBox) pView.findViewById(R.id.dining_cart_CheckBox);
		TextView itemNumTV = (TextView) pView.findViewById(R.id.dining_cart_item_num);

		try {
			double price = object2.getDouble("skuPrice");
			String skuId = object2.getString("skuId");
			int mNum = Integer.valueOf((itemNumTV.getText().toString()));
			if (isChecked) {
				itemCheckBox.setChecked(false);
				totalNums -= mNum;
				totalPrice = Arith.sub(totalPrice, Arith.mul(price, mNum));
				skuList.remove(skuId);
				object2.put("isSelected", "0");
				if (object2.has("id")) {
					// Prefixing a comma makes every id comma-bounded on both sides. For example,
					// "12,15," without 12 becomes ",12,15," then ",15," then "15,", and an id such
					// as 112 is not hit.
					cartIds = ("," + cartIds).replace("," + object2.getString("id") + ",", ",").substring(1);
				}
			} else {
				itemCheckBox.setChecked(true);
				totalNums += mNum;
				totalPrice = Arith.add(totalPrice, Arith.mul(price, mNum));
				object2.put("isSelected", "1");
				skuList.add(skuId);
				if (object2.has("id")) {
					cartIds += object2.getString("id") + ",";
				}
			}
			setTotal();
			checkSelectAll();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Recomputes each shop toggle and the global toggle from the "isSelected" flags. It expects
	 * the view children to be in the same order as cartListShow.
	 */
	private void checkSelectAll() {
		int len = cartListShow.length();
		boolean isSelectAll = true;

		for (int i = 0; i < len; i++) {
			try {
				JSONArray array = cartListShow.getJSONObject(i).getJSONArray("pArray");
				int lens = array.length();
				ToggleButton shopSelectAll = (ToggleButton) contetLayout.getChildAt(i).findViewById(R.id.shop_select_all);
				boolean isShopSelectAll = true;
				for (int j = 0; j < lens; j++) {
					JSONObject object2 = array.getJSONObject(j);
					if (object2.get("isSelected").equals("0")) {
						isShopSelectAll = false;
						isSelectAll = false;
					}
				}
				shopSelectAll.setChecked(isShopSelectAll);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		setSelectAllBtn(isSelectAll);
	}

	private void setSelectAllBtn(boolean isCheck) {
		selectAllBtn.setChecked(isCheck);
	}

	/**
	 * 是否只选了一个商店
	 * 
	 * @return TRUE 一个， FALSE 不只一个
	 */
	private boolean checkSelectShopOnly() {
		int len = cartListShow.length();
		int shopSize = 0;
		for (int i = 0; i < len; i++) {
			try {
				JSONArray array = cartListShow.getJSONObject(i).getJSONArray("pArray");
				int lens = array.length();
				for (int j = 0; j < lens; j++) {
					JSONObject object2 = array.getJSONObject(j);
					if (object2.get("isSelected").equals("1")) {
						shopSize++;
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (shopSize > 1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Writes mNum as pCount on every local row whose skuId matches, using LitePal updateAll.
	 */
	private void upDateDB(String skuId, int mNum) {
		ShopCart upDateCart = new ShopCart();
		upDateCart.setpCount(mNum);
		upDateCart.updateAll("skuId = ?", skuId);
	}

	/**
	 * Price is shown with a "MOP " prefix, and the count follows its label.
	 */
	public void setTotal() {
		toatalPriceTV.setText("MOP " + totalPrice);
		toatalNumsTV.setText(getString(R.string.order_shopcart_num) + totalNums);
	}

	/**
	 * Makes two passes: it collects the distinct shopIds in a HashSet, then scans cartList once
	 * per shop. For shops A, B, A it gives two groups, with A holding items 0 and 2. The group
	 * order follows the HashSet, not cartList. The name and companyId come from the first matching
	 * item. It reads exactly total items.
	 */
	public void initShopCartData() {
		Set<String> mSet = new HashSet<String>();
		// 获取商店个数
		try {
			for (int i = 0; i < total; i++) {
				JSONObject object = cartList.getJSONObject(i);
				// 用商店Id来分组
				String shopId = object.getString("shopId");
				mSet.add(shopId);
			}
			// 分组获取数据并放入数组
			cartListShow = new JSONArray();
			Iterator<String> iterator = mSet.iterator();
			while (iterator.hasNext()) {
				String shopId = iterator.next();
				JSONObject object = new JSONObject();
				JSONArray pArray = new JSONArray();
				String arrayShopId = null;
				String ArrayShopName = null;
				String companyId = null;
				for (int i = 0; i < total; i++) {
					JSONObject object2 = cartList.getJSONObject(i);
					String mShopID = object2.getString("shopId");
					if (shopId.equals(mShopID)) {
						pArray.put(object2);
						if (arrayShopId == null || ArrayShopName == null || companyId == null) {
							arrayShopId = mShopID;
							ArrayShopName = object2.getString("shopName");
							companyId = object2.getString("companyId");
						}
					}
				}
				object.put("pArray", pArray);
				object.put("shopId", arrayShopId);
				object.put("shopName", ArrayShopName);
				object.put("companyId", companyId);
				cartListShow.put(object);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads exactly total rows, the count taken in initView. Local rows start selected only when
	 * isDeled is false, and carry no "id".
	 */
	private void getDataInDB() {
		List<ShopCart> shopCarts = DataSupport.findAll(ShopCart.class);
		cartList = new JSONArray();
		totalNums = 0;
		totalPrice = 0;
		skuList.clear();
		try {
			for (int i = 0; i < total; i++) {
				JSONObject object = new JSONObject();
				ShopCart cart = shopCarts.get(i);
				object.put("shopId", cart.getShopId());
				object.put("shopName", cart.getShopName());
				object.put("skuId", cart.getSkuId());
				object.put("property", cart.getSkuString());
				object.put("pCount", cart.getpCount());
				object.put("skuStock", cart.getSkuStock());
				object.put("imgUrl", cart.getImgUrl());
				object.put("pName", cart.getProductName());
				object.put("pId", cart.getProductId());
				object.put("skuPrice", cart.getPrice());
				// Local items start selected or not according to isDeled, the same as server items
				// at flag 1.
				object.put("isSelected", isDeled ? "0" : "1");
				object.put("companyId", cart.getCompanyId());
				cartList.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 设置界面
	private void initTitle() {
		// delBtn is looked up here, so setViewFromTotal can show or hide it later.
		TextView titleTV = (TextView) view.findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) view.findViewById(R.id.title_left_back);
		delBtn = (ImageView) view.findViewById(R.id.title_right_del);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText(R.string.label_shop_cart);
		// Back button shown only for the "ShopCartActivity" value, unlike the "ShopCart" branch in
		// initView.
		if (from.equals("ShopCartActivity")) {
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopcart_to_pay:// 去结账
			gotoPay();
			break;
		case R.id.shopcart_to_activity:
			// Makes items start checked the next time the cart loads.
			isDeled = false;
			MainTabActivity.goActivity(getActivity());
			break;
		case R.id.title_left_back:
			cartActivity.finish();
			break;
		case R.id.title_right_del:
			gotoDel();
			break;
		default:
			break;

		}

	}

	/**
	 * Shows a confirm dialog. Confirming sets isDeled so the reloaded list starts unchecked. A
	 * logged-in user deletes cartIds on the server through flag 3; a guest deletes the local rows.
	 */
	private void gotoDel() {
		dialogView = inflater.inflate(R.layout.layout_dialog, null);
		dialog = new Dialog(getActivity(), R.style.Theme_dialog);
		dialog.setContentView(dialogView);
		TextView cancelTV = (TextView) dialogView.findViewById(R.id.dialog_text);
		TextView cancelBtn = (TextView) dialogView.findViewById(R.id.dialog_cancel);
		TextView sureBtn = (TextView) dialogView.findViewById(R.id.dialog_sure);
		cancelTV.setText(getString(R.string.confirm_delete));
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isDeled = true;
				// 已登录从服务器删除
				if (BaseMainApp.getInstance().isLogin) {
					if (!"".equals(cartIds) && cartIds != null) {
						httpPost(3, getString(R.string.delete_tip));
					} else {
						Toast.makeText(getActivity(), getString(R.string.order_empty), 2000).show();
					}
				} else {
					// 未登录从数据库删除
					delDB();
				}
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Deletes the local row for each checked sku, then reruns initView to recount the rows and
	 * rebuild the screen.
	 */
	private void delDB() {
		int len = skuList.size();
		for (int i = 0; i < len; i++) {
			DataSupport.deleteAll(ShopCart.class, "skuId = ?", skuList.get(i));
		}
		initView();
	}

	/**
	 * Checks in order: something is checked, only one shop is involved, then login. A guest is
	 * sent to the login screen for a result.
	 */
	private void gotoPay() {
		if (totalNums <= 0) {
			Tshow.showShort(getActivity(), R.string.order_goto_pay_no_data_info);
		} else if (!checkSelectShopOnly()) {
			Tshow.showShort(getActivity(), R.string.order_goto_pay_just_one_shop_info);
		} else {
			if (BaseMainApp.getInstance().isLogin) {
				initOrderData();

			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 40001);

			}

		}
	}

	/**
	 * Keeps only the checked items of each shop. The order page gets only the first group's items;
	 * after checkSelectShopOnly there is exactly one such group.
	 */
	private void initOrderData() {
		try {
			orderData = new JSONArray();

			int len = cartListShow.length();
			for (int i = 0; i < len; i++) {
				JSONObject mObject = new JSONObject();
				boolean hasData = false;
				JSONObject object = (JSONObject) cartListShow.get(i);
				JSONArray pArray = object.getJSONArray("pArray");
				JSONArray mpArray = new JSONArray();
				int len2 = pArray.length();
				for (int j = 0; j < len2; j++) {
					JSONObject object2 = pArray.getJSONObject(j);
					String isSelected = object2.getString("isSelected");
					if (isSelected.equals("1")) {
						mpArray.put(object2);
						hasData = true;
					}
				}
				if (hasData) {
					mObject.put("pArray", mpArray);
					mObject.put("shopId", object.getString("shopId"));
					mObject.put("shopName", object.getString("shopName"));
					orderData.put(mObject);
				}
			}
			// 跳转到下订单界面方法: 主版本的下单页, 选中的 (一家商店的) 商品
			ConfigOrderActivity.goActivity(getActivity(), ConfigOrderActivity.SHOP_CART_TYPE,
					orderData.getJSONObject(0).getJSONArray("pArray"), 20002);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {

		// initView runs on every resume, so the cart reloads after the detail, login or order
		// screens.
		super.onResume();
		initView();
	}

	/**
	 * 服务器相关处理
	 * 
	 */
	private class ShopCartTask extends AsyncCallBack {

		private int flag = 0;
		private String msg;

		public ShopCartTask(Context context, int flag, String msg) {

			super(context);
			this.flag = flag;
			this.msg = msg;
		}

		@Override
		public String getLoadingMsg() {
			return msg;
		}

		@Override
		public boolean isCancelable() {
			if (flag == 1 || flag == 4) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void resultCallBack(JSONObject result) {

			try {
				JSONObject object = result.getJSONObject("data");
				// data.state "0" runs the flag branch; "1" shows the server message.
				String state = object.getString("state");
				if (state.equals("0")) {
					// 请求数据成功后的解析运算
					if (flag == 1) {
						cartList = new JSONArray();
						int shopSize = object.getJSONArray("cartList").length();
						if (shopSize > 0) {
							// A non-null companyName on the first entry means the list is grouped.
							// Each group's inner cartList is flattened, and the group's
							// takeDeliveryAddressList is copied onto every item. Otherwise the
							// array is used as it is.
							if (!object.getJSONArray("cartList").getJSONObject(0).isNull("companyName")) {
								for (int i = 0; i < shopSize; i++) {
									JSONArray ja = object.getJSONArray("cartList").getJSONObject(i)
											.getJSONArray("cartList");
									for (int j = 0; j < ja.length(); j++) {
										JSONObject item = ja.getJSONObject(j);
										item.put("takeDeliveryAddressList", object.getJSONArray("cartList").getJSONObject(i).optJSONArray("takeDeliveryAddressList"));
										cartList.put(item);
									}
								}
							} else {
								cartList = object.getJSONArray("cartList");
							}

						}

						// total must equal the flattened length, because the grouping loops use it
						// as their bound.
						total = cartList.length();
						for (int i = 0; i < total; i++) {
							JSONObject object2 = cartList.getJSONObject(i);
							if (isDeled) {
								object2.put("isSelected", "0");
							} else {
								object2.put("isSelected", "1");

							}
						}

						// flag 2, so setViewFromTotal uses this server list instead of reading the
						// local table.
						setViewFromTotal(2);
					} else if (flag == 2) {
						// 更新数量，无需处理
					} else if (flag == 3) {
						// 删除后重新获取
						cartIds = "";
						httpPost(1, getString(R.string.chaxun_tip));
					} else if (flag == 4) {
						// 删除本地数据库
						DataSupport.deleteAll(ShopCart.class);
						// 获取服务器新数据
						httpPost(1, getString(R.string.chaxun_tip));
					}
				} else if (state.equals("1")) {
					Tshow.showShort(getActivity(), object.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
