/*
 * Lists products for one of three cases: a keyword search, all of a shop's products, or a shop's
 * new products. The case comes from the flag that setBundleValue puts in the arguments passed to
 * newInstance. onCreateView reads the arguments and wires the condition bar and list. It then
 * requests page 0, except for a search, which waits for searchKeyWord. httpPost builds the
 * searchProduct request from the page, flag, sort condition and keyword, and ProductTask appends
 * results with state 0 to mData, which the adapter shares. The condition buttons go through
 * setConditionType, which empties the list and resets the page before requesting again.
 */
package com.pelvetec.xyj.main.frag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.feature.ShopSearchActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.valvivia.lee.tool.lyh.utils.UiSetStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class ProductListFrag extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
	private View view;
	private PullableListView listview;
	private PullToRefreshLayout listLayout;
	/**
	 * Shared with mAdapter by reference, so it is cleared and filled in place and followed by
	 * notifyDataSetChanged instead of being replaced.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private CommAdapter mAdapter;

	private int pageSize = 10;
	private int rowCount = 0;
	private int pageIndex = 0;

	// 条件：全部
	public static final int CONDITION_ALL_TYPE = 0;
	// 条件：销售量
	public static final int CONDITION_SALES_TYPE = 1;
	// 条件：人气
	public static final int CONDITION_RECOMMEND_TYPE = 2;
	// 当前选择站 价格
	public static final int CONDITION_PRICE_TYPE = 3;
	// 标记参数键
	public static final String FLAG_STR = "flag";
	// 商品搜索
	public static final int SHOP_SEARCH_FLAG = 1;
	// 商铺全部
	public static final int SHOP_ALL_PRODUCT_FLAG = 2;
	// 商铺上新
	public static final int SHOP_NEW_PRODUCT_FLAG = 3;
	// 关键字
	private String keyWord = "";
	// 销售量，价格按钮点击切换升序降序标题赋值
	private TextView salesTv, priceTv;
	// 条件选择站布局
	private LinearLayout conditionLayout;
	// 全部、销售量、人气、价格按钮，当前选择值，
	private Button allBtn, recommendBtn;
	private LinearLayout salesBtn, priceBtn;
	private String shopId = "";
	/**
	 * Holds one of the CONDITION_ constants and decides which sort key httpPost adds.
	 */
	private int conditionType = 0;

	// 销售量、价格点击时0升序，1降序
	private int buySort = 1, priceSort = 1;
	private int flagType;// 1商品搜索，2商铺全部，3商铺上新

	/**
	 * initData reads getArguments without a null check, so the fragment needs a bundle such as the
	 * one setBundleValue builds.
	 */
	public static final Fragment newInstance(Bundle bundle) {
		Fragment fragment = new ProductListFrag();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_product_list, container, false);
		// init must run first, because initFlag reads flagType and conditionLayout, which init
		// sets.
		init();
		initFlag();
		return view;
	}

	private void initData() {
		shopId = (String) getArguments().getString("shopId");
		flagType = getArguments().getInt(FLAG_STR);
	}

	public static Bundle setBundleValue(String sId, int flag) {
		Bundle bundle = new Bundle();
		bundle.putString("shopId", sId);
		bundle.putInt(FLAG_STR, flag);
		return bundle;
	}

	private void initFlag() {
		// 商铺上新不显示条件栏；搜索时等输入关键字后再请求
		if (flagType == SHOP_NEW_PRODUCT_FLAG) {
			conditionLayout.setVisibility(View.GONE);
		}
		if (flagType != SHOP_SEARCH_FLAG) {
			httpPost();
		}
	}

	private void init() {
		initData();
		conditionLayout = (LinearLayout) getViewObj(view, R.id.conditionLayout);
		salesTv = (TextView) getViewObj(view, R.id.salesTv);
		priceTv = (TextView) getViewObj(view, R.id.priceTv);
		allBtn = (Button) getViewObj(view, R.id.allBtn);
		salesBtn = (LinearLayout) getViewObj(view, R.id.salesBtn);
		recommendBtn = (Button) getViewObj(view, R.id.recommendBtn);
		priceBtn = (LinearLayout) getViewObj(view, R.id.priceBtn);
		allBtn.setOnClickListener(this);
		salesBtn.setOnClickListener(this);
		recommendBtn.setOnClickListener(this);
		priceBtn.setOnClickListener(this);
		allBtn.setSelected(true);

		listLayout = (PullToRefreshLayout) getViewObj(view,
				R.id.id_stickynavlayout_PullToRefreshLayout);
		listview = (PullableListView) getViewObj(view, R.id.listview);
		listLayout.setOnRefreshListener(this, true);
		// Both pull directions start off; showPage turns pull-up on when the total allows, and
		// pull-down is never enabled.
		listview.setPullDown(false);
		listview.setPullUp(false);
		listLayout.setFirstShowDialog(false);
		mAdapter = new CommAdapter<String>(getActivity(), mData,
				R.layout.item_product_list) {

			@Override
			public void convert(CommViewHolder holder, Map<String, Object> item) {
				ImageView mImage = (ImageView) holder
						.getView(R.id.item_product_img);
				BaseApplication.imageLoader.displayImage(
						String.valueOf(item.get("pimgUrl")), mImage,
						BaseApplication.options);
				holder.setText(R.id.item_product_name,
						String.valueOf(item.get("pName")));
				holder.setText(R.id.item_product_price,
						String.valueOf(item.get("price")));
			}
		};
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The whole item map goes to the details screen as a JSON string, together
					// with the string "shop".
					ProductDetailsActivity.gotoActivity(getActivity(), "shop",
							BasicTool.mapToJsonObj(mData.get(position))
									.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 搜索关键字
	 * 
	 * @param keyWordStr
	 *            关键字
	 */
	public void searchKeyWord(String keyWordStr, int flag) {
		// Null, empty or unchanged keywords are ignored, so repeating the same search does not
		// reload. A new keyword starts again from page 0 with an empty list.
		if (keyWordStr != null && !keyWordStr.equals("")
				&& !keyWord.equals(keyWordStr)) {
			keyWord = keyWordStr;
			mData.clear();
			pageIndex = 0;
			httpPost();
		}
	}

	private void httpPost() {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("pageIndex", pageIndex);
			object.put("pageSize", pageSize);
			object.put("rowCount", "1");
			object.put("shopId", shopId);
			// Search and shop-all add at most one sort key: buySort for sales, priceSort for
			// price, and none for all or popularity. The keyword is always sent and stays empty
			// until searchKeyWord sets it.
			if (flagType == SHOP_SEARCH_FLAG || flagType == SHOP_ALL_PRODUCT_FLAG) {
				switch (conditionType) {
				case CONDITION_ALL_TYPE:
					break;
				case CONDITION_SALES_TYPE:
					object.put("buySort", buySort);
					break;
				case CONDITION_RECOMMEND_TYPE:
					break;
				case CONDITION_PRICE_TYPE:
					object.put("priceSort", priceSort);
					break;
				}
				object.put("keyWord", keyWord);
			} else if (flagType == SHOP_NEW_PRODUCT_FLAG) {// 此商品上新接口不需要keyword参数
																// type=0
				object.put("showSort", 5);
				object.put("type", 0);
			}
			params.put("param", object);

			String relativeUrl = "productoneapi/999999/searchProduct/list";
			ConnectUtil.postRequest(getContext(), relativeUrl, params,
					new ProductTask(getContext(), flagType));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback bound to one request; it reads and updates the fragment's list and refresh layout.
	 */
	private class ProductTask extends AsyncCallBack {
		private int flag;

		public ProductTask(Context context, int flag) {
			super(context);
			this.flag = flag;
		}

		@Override
		public void onStart() {
			super.onStart();
			// The first-load dialog appears only while nothing is listed, so loading a further
			// page does not cover the visible rows; pull-up stays off while that first load runs.
			if (mData.isEmpty()) {
				listLayout.setFirstShowDialog(true);
				listview.setPullUp(false);
			} else {
				listLayout.setFirstShowDialog(false);
			}
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			try {
				JSONObject data = result.getJSONObject("data");
				// Only a state of "0" adds rows; any other state leaves mData unchanged.
				if (data.getString("state").equals("0")) {
					httpData(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				listLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				listLayout.checkListViewNoData();
				checkDataView();
			}
		}
	}

	private Button shopCaidanBtn;

	/**
	 * For an empty list, it shows the shop-product section of the no-data layout and hides that
	 * layout's generic button. It also points shopCaidanBtn at the host's title-bar menu, which
	 * acts only when the host is ShopSearchActivity.
	 */
	private void checkDataView() {
		if (mData.isEmpty()) {
			listLayout.setNoDataView(true, false);
			View shopProductListLayout = listLayout.getNoDataLayout()
					.findViewById(R.id.shopProductListLayout);
			shopProductListLayout.setVisibility(View.VISIBLE);
			listLayout.getNoDataLayout().findViewById(R.id.no_data_btn)
					.setVisibility(View.GONE);// 隐藏

			shopCaidanBtn = (Button) shopProductListLayout
					.findViewById(R.id.shopCaidanBtn);
			shopCaidanBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() instanceof ShopSearchActivity) {
						((ShopSearchActivity) getActivity())
								.titlaBarClick(R.id.caidanLlBtn);
					}
				}
			});
		}
	}

	private void httpData(JSONObject data) throws JSONException {
		// total counts products over all pages; an empty products array adds nothing, but the
		// adapter is still notified and paging is recalculated.
		int rowCount = data.getInt("total");
		JSONArray array = data.getJSONArray("products");
		if (array.length() > 0) {
			mData.addAll(BasicTool.jsonArrToList(array.toString()));
		}
		mAdapter.notifyDataSetChanged();
		showPage(rowCount);
	}

	private void showPage(int rowCount) {
		// Last zero-based page index: a total of 10 gives ceil(1.0) - 1 = 0, so pull-up is off on
		// page 0, while a total of 11 gives 1 and keeps pull-up on.
		int totalPage = (int) Math.ceil((double) rowCount / pageSize) - 1;
		if (totalPage > pageIndex) {
			listview.setPullUp(true);
		} else {
			listview.setPullUp(false);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Only resets the page and sends no request; pull-down is disabled in init anyway.
		pageIndex = 0;
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page advances before posting, so the request asks for the next page and its rows are
		// appended.
		pageIndex++;
		httpPost();
	}

	private void setConditionType(int cType) {
		// Sales and price always pass, so each tap flips their direction. Tapping all or
		// popularity again while already selected does nothing.
		if (cType != conditionType || CONDITION_SALES_TYPE == cType
				|| CONDITION_PRICE_TYPE == cType) {
			conditionType = cType;
		} else {
			return;
		}
		allBtn.setSelected(false);
		salesBtn.setSelected(false);
		recommendBtn.setSelected(false);
		priceBtn.setSelected(false);
		// The list is emptied and the page reset before the request, so the new order starts from
		// page 0.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		pageIndex = 0;
		switch (cType) {
		case CONDITION_ALL_TYPE:
			allBtn.setSelected(true);
			setViewTopDownDrawableIcon(2, salesTv);
			setViewTopDownDrawableIcon(2, priceTv);
			priceSort = 1;
			buySort = 1;
			break;
		case CONDITION_SALES_TYPE:
			salesBtn.setSelected(true);
			// Trace: buySort 1 becomes 0 with the up icon, and the next sales tap makes it 1 with
			// the down icon. Choosing any other condition sets it back to 1, so the next sales tap
			// starts at 0 again.
			if (0 == buySort) {
				buySort = 1;
				setViewTopDownDrawableIcon(1, salesTv);
			} else if (1 == buySort) {
				buySort = 0;
				setViewTopDownDrawableIcon(0, salesTv);
			}

			setViewTopDownDrawableIcon(2, priceTv);
			priceSort = 1;
			break;
		case CONDITION_RECOMMEND_TYPE:
			recommendBtn.setSelected(true);
			setViewTopDownDrawableIcon(2, salesTv);
			setViewTopDownDrawableIcon(2, priceTv);
			priceSort = 1;
			buySort = 1;
			break;
		case CONDITION_PRICE_TYPE:
			priceBtn.setSelected(true);
			// The same toggle as for sales, applied to priceSort; the sales icon and buySort
			// return to their defaults.
			if (0 == priceSort) {
				priceSort = 1;
				setViewTopDownDrawableIcon(1, priceTv);
			} else if (1 == priceSort) {
				priceSort = 0;
				setViewTopDownDrawableIcon(0, priceTv);
			}
			setViewTopDownDrawableIcon(2, salesTv);
			buySort = 1;
			break;
		}
		httpPost();
	}

	// 0向上，1向下，2默认显示下
	private void setViewTopDownDrawableIcon(int iType, TextView iV) {
		// Any iType other than 0, 1 or 2 leaves drawable null, which removes the right-hand icon.
		Drawable drawable = null;
		switch (iType) {
		case 0:
			drawable = UiSetStyle.getDrawableIcon(getContext(),
					R.drawable.top_down_triangle_t_icon);
			break;
		case 1:
			drawable = UiSetStyle.getDrawableIcon(getContext(),
					R.drawable.top_down_triangle_d_icon);
			break;
		case 2:
			drawable = UiSetStyle.getDrawableIcon(getContext(),
					R.drawable.top_down_triangle_icon);
			break;
		}
		iV.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public void onClick(View v) {
		// Each of the four condition controls maps to one constant; any other id is ignored.
		switch (v.getId()) {
		case R.id.allBtn:
			setConditionType(CONDITION_ALL_TYPE);
			break;
		case R.id.salesBtn:
			setConditionType(CONDITION_SALES_TYPE);
			break;
		case R.id.recommendBtn:
			setConditionType(CONDITION_RECOMMEND_TYPE);
			break;
		case R.id.priceBtn:
			setConditionType(CONDITION_PRICE_TYPE);
			break;
		}

	}
}
