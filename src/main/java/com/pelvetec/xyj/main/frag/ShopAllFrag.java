/*
 * Shows a shop's full product list as a paged grid, with sort toggles for sales and price and a
 * filter screen for price range and brand. Every load goes through httpPost, which posts the
 * current paging, sort and filter fields to one search endpoint. FeatureTask then feeds the
 * response to setDataToListView, which either replaces or appends rows and enables pull-up only
 * while more pages remain. The pageIndex, showSort and filter fields are shared state that every
 * click, hide/show change and filter result resets before a reload.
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

public class ShopAllFrag extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
	private View view;
	private PullToRefreshLayout mPullToRefreshLayout;
	private PullableGridView mPullableGridView;
	private CheckBox salesCB;
	private CheckBox priceCB;
	/**
	 * Rows requested per page; also the divisor in showPage when working out the last page index.
	 */
	private int pageSize = 10;
	/**
	 * Zero-based page of the last request; 0 means the next response replaces the list instead of
	 * appending to it.
	 */
	private int pageIndex = 0;
	private String aid;
	private String shopId;
	/**
	 * Stays null until the first non-empty response, and setDataToListView uses that to tell a
	 * first load from a later one.
	 */
	private List<Map<String, Object>> data = null;
	private CommAdapter<String> adapter = null;
	
	private String showSort;
	private String beginPrice = "";
	private String endPrice = "";
	private String brandId = "";
	private String brandName = "";
	/**
	 * Set once a response arrives for a request sent with isReflash true, which only
	 * onActivityResult sends; reflashData reads and clears it.
	 */
	private boolean isScreen =false;
	public static final Fragment newInstance(Bundle b) {
		Fragment fragment = new ShopAllFrag();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_shop_all, container, false);
		initView();
		return view;
	}

	private void initView() {
		salesCB = ((CheckBox)view.findViewById(R.id.ecoupon_sales));
		priceCB = ((CheckBox) view.findViewById(R.id.ecoupon_price));
		TextView screenTV = (TextView) view.findViewById(R.id.ecoupon_screen);
		mPullToRefreshLayout = ((PullToRefreshLayout) view.findViewById(R.id.feature_PullToRefreshLayout2));
		// The grid below turns pull-down off, so loading more by pull-up is the only gesture that
		// starts a request here.
		mPullToRefreshLayout.setOnRefreshListener(this, true);

		mPullableGridView = ((PullableGridView) view.findViewById(R.id.feature_PullableGridView));
		mPullableGridView.setPullDown(false);
		Bundle bundle = getArguments();
		aid = bundle.getString("aid");
		shopId = bundle.getString("sid");
		// Initial load of page 0 with no sort or filter, using the aid and sid arguments read just
		// above.
		httpPost(1, false);

		salesCB.setOnClickListener(this);
		priceCB.setOnClickListener(this);
		screenTV.setOnClickListener(this);
		
		/**
		 * 条目的点击事件
		 */
		mPullableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					// Rows are the maps built from the product JSON, so one is turned back into
					// JSON and passed as a string extra.
					Map<String, Object> itemdata = (Map<String, Object>) parent.getItemAtPosition(position);
					
					Intent intent =	new Intent(getActivity(), ProductDetailsActivity.class);
					JSONObject json = BasicTool.mapToJsonObj(itemdata);
					intent.putExtra("data", json.toString());
					intent.putExtra("from", "shop");
					startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the tab is shown again, sort and price/brand filters are dropped and page 0 is
		// reloaded; brandName is left as it was.
		if (!hidden) {
			setDefault(salesCB);
			setDefault(priceCB);
			showSort="";
			brandId="";
			beginPrice="";
			endPrice="";
			pageIndex = 0;
			httpPost(1, false);
		}
	}

	private void httpPost(int type, boolean isReflash) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		String relativeUrl = "";
		try {
			// Types 1, 2 and 3 send the same body; the type only tells FeatureTask how to close
			// the pull layout (2 for load-more, 3 for refresh).
			if (type == 1 ||type == 2 || type == 3) {
				json.put("pageIndex", pageIndex);
				json.put("pageSize", pageSize);
				json.put("rowCount", "1");
				json.put("shopId", shopId);
				json.put("showSort", showSort);
				json.put("type", 0);
				json.put("beginPrice", beginPrice);
				json.put("endPrice", endPrice);
				json.put("brandId", brandId);
				
				params.put("param", json);
				relativeUrl = "productoneapi/999999/searchProduct/list";
			}
			// For any other type the URL stays empty but the request is still posted.
			postRequest(getActivity(), relativeUrl, params, new FeatureTask(getActivity(), type,isReflash));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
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
		protected void resultCallBack(JSONObject job) {
			try {
				JSONObject dataJSONObject = job.getJSONObject("data");
				// A JSONException thrown here, including a missing "data" object, goes to
				// failureCallBack, so a bad load-more page is undone like a network failure.
				if (flag == 1 ||flag == 2 || flag == 3) {
					setDataToListView(dataJSONObject);
					
					if(isReflash){
						isScreen=true;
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
			if (flag == 2) {
				// Undoes the increment from onLoadMore, so the next pull-up asks for the same page
				// again.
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
			// Hides the no-data view before each request; onFinish then checks the grid again once
			// the request ends.
			mPullToRefreshLayout.setNoDataView(false, true);
		}
	}
	
	/**
	 * Reloads page 0 with the current filters, but only once after a filter result has loaded;
	 * later calls do nothing until onActivityResult sets isScreen again.
	 */
	public void reflashData(){
		if (isScreen) {
			isScreen = false;
			httpPost(1, false);
		}
	}

	private void setDataToListView(JSONObject dataJSONObject) throws JSONException {
		int rowCount = dataJSONObject.getInt("total");
		JSONArray productArray = dataJSONObject.getJSONArray("products");
		// With no results and no earlier list, no adapter is set and pull-up is turned off.
		if (rowCount < 1 && data == null) {
			mPullableGridView.setPullUp(false);
		} else {
			// The old rows are dropped when the server now reports zero results, or when this is
			// page 0 (a new sort or filter); otherwise the page is appended.
			if ((rowCount < 1 && data != null) || (data != null && pageIndex < 1)) {
				data.clear();
			}
			initViewData(productArray);
			showPage(rowCount);
		}
	}

	private void initViewData(JSONArray cuxiaoJSONArray) {
		if (data == null) {
			// The first list object is handed to the adapter in initViewData, so later pages must
			// be added to this same list for notifyDataSetChanged to show them.
			data = BasicTool.jsonArrToList(cuxiaoJSONArray.toString());
		} else {
			data.addAll(BasicTool.jsonArrToList(cuxiaoJSONArray.toString()));
		}
		if (adapter == null) {
			adapter = AdapterParse.getProductListAdapter(getActivity(), data, 1);
			mPullableGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void showPage(int rowCount) {
		// Index of the last page, e.g. 25 rows at 10 per page gives ceil(2.5) - 1 = 2; pull-up
		// stays on while pageIndex is 0 or 1 and turns off at 2. Zero rows gives -1.
		int totalPage = (int) java.lang.Math.ceil((double) rowCount / pageSize) - 1;
		if (totalPage > pageIndex) {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ecoupon_sales:
			// Tapping sales sets the sales sort from its new checked state and resets the price
			// box, so only one sort is active; the list restarts at page 0.
			getSortValue(salesCB,"sales");
			setDefault(priceCB);
			pageIndex = 0;
			httpPost(1, false);
			break;
		case R.id.ecoupon_price:
			getSortValue(priceCB,"price");
			setDefault(salesCB);
			pageIndex = 0;
			httpPost(1, false);
			break;
		case R.id.ecoupon_screen:
			screenType();
			break;
		default:
			break;
		}
	}

	/*
	 * 筛选跳转
	 */
	private void screenType() {
		// Clears both sort boxes and sets showSort to null before opening the filter screen, so
		// the filtered reload is unsorted.
		setCheckBoxDefault();
		Intent intent = new Intent();
		intent.setClass(getActivity(), ShopFilterActivity.class);
		intent.putExtra("shopId", shopId);
		intent.putExtra("beginPrice", beginPrice);
		intent.putExtra("endPrice", endPrice);
		intent.putExtra("brandId", brandId);
		intent.putExtra("brandName", brandName);
		// Request code 0 is the one onActivityResult checks for.
		startActivityForResult(intent, 0);
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
	}

	/**
	 * 
	 * 描述：根据参数不同，展示不同的箭头样式，同时重新设置sort值
	 * 
	 * 
	 * @param checkbox
	 * @param which "sales"表示销量，"price"表示价格
	 */
	private void getSortValue(CheckBox checkbox, String which) {
		checkbox.setTextColor(getResources().getColor(R.color.color_b4));
		// Checked shows filter_asc_img and sets "2" for sales or "4" for price; unchecked shows
		// filter_des_img and sets "1" or "3". Any other which value leaves showSort unchanged.
		if (checkbox.isChecked()) {
			checkbox.setCompoundDrawables(getMyDrawable(R.drawable.filter_asc_img), null, null, null);
			if (which.equals("sales")) {
				showSort="2";
			} else if (which.equals("price")) {
				showSort="4";
			}
		} else {
			checkbox.setCompoundDrawables(getMyDrawable(R.drawable.filter_des_img), null, null, null);
			if (which.equals("sales")) {
				showSort="1";
			} else if (which.equals("price")) {
				showSort="3";
			}
		}
	}

	/**
	 * 重置排序选项
	 */
	public void setCheckBoxDefault() {
		showSort=null;
		setDefault(salesCB);
		setDefault(priceCB);
	}

	private void setDefault(CheckBox cBox) {
		cBox.setChecked(false);
		cBox.setCompoundDrawables(getMyDrawable(R.drawable.filter_default_img), null, null, null);
		cBox.setTextColor(getResources().getColor(R.color.color_99));
	}

	/**
	 * 
	 * 描述：获取已设置边界的图片
	 * 
	 * 
	 * @param id
	 * @return
	 */
	private Drawable getMyDrawable(int id) {
		Drawable drawable = getResources().getDrawable(id);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// intrinsic size first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 0) {
			Bundle b = data.getExtras();
			String valuePrice = b.getString("valuePrice");
			// A value like "100-200" splits into "100" and "200"; one with no dash has a single
			// part, and both prices become null.
			String[] price = valuePrice.split("\\-");
			if(price.length>1){
				beginPrice = price[0];
				endPrice = price[1];
			}else{
				beginPrice = null;
				endPrice = null;
			}
			brandId = b.getString("brandId");
			brandName = b.getString("title");
			pageIndex = 0;
			// isReflash true marks this load so that reflashData can reload it once later.
			httpPost(1,true);
		}
	}
}
