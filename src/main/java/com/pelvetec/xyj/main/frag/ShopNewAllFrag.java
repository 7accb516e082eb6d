/*
 * Shows a shop's products in a paged grid that can be sorted by sales or price and narrowed by
 * price range and brand. The sort checkboxes and the filter result each reset pageIndex to 0 and
 * call httpPost, which sends the current showSort, price and brand fields. FeatureTask passes the
 * response to setDataToListView and showPage, which replace or append rows and toggle pull-up.
 * Re-showing the fragment clears all sort and filter state before reloading.
 */
package com.pelvetec.xyj.main.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableGridView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.feature.ShopFilterActivity;
import com.pelvetec.xyj.utils.BasicTool;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopNewAllFrag extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
		View.OnClickListener {
	private View view;
	private PullableGridView mPullableGridView;
	private int pageSize = 10;
	private int pageIndex = 0;
	private List<Map<String, Object>> data = null;
	private CommAdapter<String> adapter = null;
	private PullToRefreshLayout mPullToRefreshLayout;
	private CheckBox salesCB;
	private CheckBox priceCB;
	/**
	 * Filled from the argument keys aid and sid. shopId goes into each request and is handed to
	 * the filter screen.
	 */
	private String aid, shopId;
	/**
	 * Sort code sent as showSort. getSortValue sets it, setCheckBoxDefault sets it to null, and
	 * re-showing sets it to an empty string.
	 */
	private String showSort;
	/**
	 * Price range and brand chosen on the filter screen. They are sent with every product request
	 * and handed back to that screen so it opens with the current choice.
	 */
	private String beginPrice = "";
	private String endPrice = "";
	private String brandId = "";
	private String brandName = "";
	/**
	 * Set after a filter-driven load succeeds, so reflashData reloads once and then clears it.
	 */
	private boolean isScreen = false;
	/**
	 * 创建本类实例对象
	 * 
	 * @param bundle
	 * @return
	 */
	public static final Fragment newInstance(Bundle bundle) {
		Fragment frag = new ShopNewAllFrag();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_shop_new_all, container, false);
		initView();
		return view;
	}

	/**
	 * 初始化数据和控件
	 */
	private void initView() {
		salesCB = (CheckBox) view.findViewById(R.id.ecoupon_sales);
		priceCB = (CheckBox) view.findViewById(R.id.ecoupon_price);
		TextView screenTV = (TextView) view.findViewById(R.id.ecoupon_screen);

		mPullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.id_stickynavlayout_PullToRefreshLayout);
		mPullToRefreshLayout.setOnRefreshListener(this, true);
		mPullableGridView = (PullableGridView) view
				.findViewById(R.id.feature_PullableGridView);
		mPullableGridView.setPullDown(false);
		Bundle bundle = getArguments();
		aid = bundle.getString("aid");
		shopId = bundle.getString("sid");
		// 加载数据
		httpPost(1, false);
		salesCB.setOnClickListener(this);
		priceCB.setOnClickListener(this);
		screenTV.setOnClickListener(this);
		// 点击条目事件
		mPullableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Map<String, Object> productImgListDate = (Map<String, Object>) parent
							.getItemAtPosition(position);
					ProductDetailsActivity.gotoActivity(getActivity(),
							"shop", BasicTool.mapToJsonObj(productImgListDate)
									.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			//重新显示时，清除排序和筛选条件并重新加载
			pageIndex = 0;
			setDefault(salesCB);
			setDefault(priceCB);
			showSort = "";
			brandId = "";
			beginPrice = "";
			endPrice = ""; 
			httpPost(1, false);
		}
	}

	/**
	 * 获取数据
	 */
	private void httpPost(int flag, boolean flag2) {
		// flag2 marks a load started by the filter result. Only flags 1 to 3 fill url and param,
		// each reading pageIndex and the sort and filter fields as they are at call time.
		RequestParams params = new RequestParams();
		JSONObject param = new JSONObject();
		String url = "";
		try {
			// 1: 首次加载, 2: 加载更多, 3: 下拉刷新
			if (flag == 1 || flag == 2
					|| flag == 3) {
				param.put("pageIndex", pageIndex);
				param.put("pageSize", pageSize);
				param.put("rowCount", "1");
				param.put("shopId", shopId);
				param.put("showSort", showSort);
				param.put("type", 0);
				param.put("beginPrice", beginPrice);
				param.put("endPrice", endPrice);
				param.put("brandId", brandId);
				params.put("param", param);
				url = "productoneapi/999999/searchProduct/list";
			}
			postRequest(getActivity(), url, params, new FeatureTask(
					getActivity(), flag, flag2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 筛选后重新加载数据
	 */
	public void reflashData(){
		// Reloads with the current page and filters only when isScreen is set. It passes false so
		// that this reload does not set isScreen again.
		if(isScreen){
			isScreen = false;
			httpPost(1, false);
		}
	}
	/**
	 * 加载数据到listview
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void setDataToListView(JSONObject data) throws JSONException {
		int total = data.getInt("total");
		JSONArray categoryCallBackJsonObj = data.getJSONArray("products");
		if (total < 1 && this.data == null) {
			mPullableGridView.setPullUp(false);
		} else {
			// Page 0, or a total below 1, drops the held rows. Any other page appends, so
			// pageIndex must still match the page that was requested.
			if (total < 1 && this.data != null || this.data != null
					&& pageIndex < 1) {
				this.data.clear();
			}
			initViewData(categoryCallBackJsonObj);
			showPage(total);
		}
	}

	/**
	 * 配置数据并且刷新页面
	 * 
	 * @param categoryCallBackJsonObj
	 */
	private void initViewData(JSONArray categoryCallBackJsonObj) {
		if (data == null) {
			this.data = BasicTool.jsonArrToList(categoryCallBackJsonObj
					.toString());
		} else {
			this.data.addAll(BasicTool.jsonArrToList(categoryCallBackJsonObj
					.toString()));
		}
		if (adapter == null) {
			adapter = AdapterParse.getProductListAdapter(getActivity(), data, 1);
			mPullableGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 分页
	 * 
	 * @param totalBuss
	 */
	private void showPage(int totalBuss) {
		// A total of exactly 10 gives ceil(1.0) - 1 = 0, so pull-up is already off on page 0,
		// while a total of 11 gives 1 and keeps it on.
		int pageTotal = (int) Math.ceil((double) totalBuss
				/ (double) pageSize) - 1;
		if (pageTotal > pageIndex) {
			mPullableGridView.setPullUp(true);
		} else {
			mPullableGridView.setPullUp(false);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex++;
		httpPost(2, false);
	}

	private class FeatureTask extends AsyncCallBack {
		private int flag;
		private boolean isReflash;

		public FeatureTask(Context context, int flag, boolean isReflash) {
			super(context);
			this.flag = flag;
			this.isReflash = isReflash;
		}

		@Override
		protected void resultCallBack(JSONObject obj) {
			try {
				JSONObject categoryCallBackJsonObj = obj.getJSONObject("data");
				if (flag == 1
						|| flag == 3
						|| flag == 2) {
					// Rows are applied before the pull animation ends. If parsing throws, the
					// catch calls failureCallBack, which ends a load-more with FAIL instead.
					setDataToListView(categoryCallBackJsonObj);
					//筛选后设置标志位
					if(isReflash){
						isScreen = true;
					}
					if (flag == 2) {
						mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else if (flag == 3) {
						mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				failureCallBack();
			}
		}

		@Override
		protected void failureCallBack() {
			// Undoes onLoadMore's increment so the next pull asks for the same page again. Other
			// flags leave pageIndex as it is.
			if (flag == 2) {
				pageIndex--;
				mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			mPullToRefreshLayout.checkListViewNoData();
		}

		@Override
		public boolean isCancelable() {
			return true;
		}

		@Override
		public void onStart() {
			super.onStart();
			mPullToRefreshLayout.setNoDataView(false, true);
		}
	}

	/**
	 * 多关键字按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ecoupon_sales:
			// The click has already toggled the checkbox, so getSortValue reads its new state. The
			// other checkbox is reset so only one sort looks active, and the list reloads from
			// page 0.
			getSortValue(salesCB, "sales");
			setDefault(priceCB);
			pageIndex = 0;
			httpPost(1, false);
			break;
		case R.id.ecoupon_price:
			getSortValue(priceCB, "price");
			setDefault(salesCB);
			pageIndex = 0;
			httpPost(1, false);
			break;
		case R.id.ecoupon_screen:
			screenType();
			break;
		}
	}

	/**
	 * 跳转到筛选页面
	 */
	private void screenType() {
		// 两个排序过滤的checkbox默认
		setCheckBoxDefault();

		// The current filters are passed so ShopFilterActivity opens with them. Its result returns
		// to onActivityResult under request code 0.
		Intent it = new Intent();
		it.setClass(getActivity(), ShopFilterActivity.class);
		it.putExtra("shopId", shopId);
		it.putExtra("beginPrice", beginPrice);
		it.putExtra("endPrice", endPrice);
		it.putExtra("brandId", brandId);//品牌id
		it.putExtra("brandName", brandName);//品牌名称
		startActivityForResult(it, 0);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_right);
	}

	/**
	 * 根据框选状态获取价格或销量的排序值
	 * 
	 * @param checkbox
	 * @param witch
	 */
	private void getSortValue(CheckBox checkbox, String witch) {
		checkbox.setTextColor(getResources().getColor(R.color.color_b4));
		// Checked gives the filter_asc_img icon and showSort 2 for sales or 4 for price. Unchecked
		// gives filter_des_img and 1 or 3, and any other witch leaves showSort unchanged.
		if (checkbox.isChecked()) {
			checkbox.setCompoundDrawables(getMyDrawable(R.drawable.filter_asc_img),
					null, null, null);
			if (witch.equals("sales")) {
				showSort = "2";
			} else if (witch.equals("price")) {
				showSort = "4";
			}
		} else {
			checkbox.setCompoundDrawables(getMyDrawable(R.drawable.filter_des_img),
					null, null, null);
			if (witch.equals("sales")) {
				showSort = "1";
			} else if (witch.equals("price")) {
				showSort = "3";
			}
		}
	}

	/**
	 * 设置checkbox默认值、价格、销量
	 */
	public void setCheckBoxDefault() {
		// With showSort null, httpPost leaves the showSort key out, because JSONObject.put with a
		// null value removes the key.
		showSort = null;
		setDefault(salesCB);
		setDefault(priceCB);
	}

	private void setDefault(CheckBox cBox) {
		cBox.setChecked(false);
		cBox.setCompoundDrawables(getMyDrawable(R.drawable.filter_default_img), null,
				null, null);
		cBox.setTextColor(getResources().getColor(R.color.color_99));
	}

	/**
	 * 获取图片
	 * 
	 * @param imgId
	 * @return
	 */
	private Drawable getMyDrawable(int imgId) {
		Drawable img = getResources().getDrawable(imgId);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size before use.
		img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
		return img;
	}

	/**
	 * 店铺筛选返回页面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0
				&& resultCode == 0) {
			Bundle bundle = data.getExtras();
			String valuePrice = bundle.getString("valuePrice");
			// The value is split on a dash: 100-200 gives beginPrice 100 and endPrice 200. A value
			// with no dash, or 100- whose trailing empty part split drops, sets both to null, so
			// those keys are left out of the request.
			String[] str = valuePrice.split("\\-");
			if (str.length > 1) {
				beginPrice = str[0];
				endPrice = str[1];
			} else {
				beginPrice = null;
				endPrice = null;
			}
			brandId = bundle.getString("brandId");
			brandName = bundle.getString("title");
			pageIndex = 0;
			// Passes true so the success handler sets isScreen, which lets reflashData reload once
			// later.
			httpPost(1, true);
		}
	}
}
