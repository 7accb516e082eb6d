/*
 * Shows a paged list of shops loaded from the member shop list endpoint. Pull-down reloads from
 * the first page and pull-up appends the next page. initView wires the list and sends the first
 * request, whose JSON param carries pageIndex, pageSize and rowCount. ShopTask passes the
 * response's data object to initListView, which replaces or extends shopData; initViewData then
 * shows shopData through a lazily created adapter, and showPage uses the server total to decide
 * whether pull-up stays enabled. Tapping a row opens the shop screen with the whole row as JSON.
 */
package com.pelvetec.xyj.main.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.feature.ShopNewActivity;
import com.pelvetec.xyj.utils.BasicTool;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类页中的店铺列表，支持下拉刷新与分页加载
 */
public class ClassifyShopFrag extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	private View view;
	private PullableListView lvShop;
	private PullToRefreshLayout refreshLayout;
	private CommAdapter<String> adapter;
	private Activity activity;
	private List<Map<String, Object>> shopData;

	/**
	 * The page size is sent with every request and is also the divisor showPage uses to count
	 * pages.
	 */
	private int pageSize = 10; // 每页的记录数
	private int pageIndex = 0; // 当前页数
	/**
	 * This is the index of the last page whose response was parsed, set only in initListView, so a
	 * failed request leaves it unchanged.
	 */
	private int loadedPageIndex = 0;
	/**
	 * This value is sent unchanged in every request; the server total read in initListView never
	 * updates it.
	 */
	private String rowCount = "1";

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.frag_shop_list, container, false);
		initView();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private void initView() {
		this.lvShop = (PullableListView) this.view.findViewById(R.id.lvShop);
		this.refreshLayout = (PullToRefreshLayout) this.view.findViewById(R.id.layoutShopList);
		this.lvShop.setPullDown(true);
		// Pull-up starts disabled and is enabled by showPage only once a response shows that more
		// pages exist.
		this.lvShop.setPullUp(false);
		this.lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The whole row map is serialised to a JSON string and passed along with
					// "shopList"; a failure is only logged.
					String data = BasicTool.mapToJsonObj(shopData.get(position)).toString();
					ShopNewActivity.gotoActivity(activity, data, "shopList");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		refreshLayout.setOnRefreshListener(this, true);
		// When the view is recreated, paging restarts at page 0, and an adapter that survived is
		// reattached before the first request.
		this.pageIndex = 0;
		if (this.adapter != null) {
			this.lvShop.setAdapter(this.adapter);
		}
		this.httpPost(getString(R.string.loading_tip));
	}

	private void httpPost(String msg) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("pageIndex", pageIndex + "");
			object.put("pageSize", pageSize + "");
			object.put("rowCount", rowCount);
			params.put("param", object);
			String relativeUrl = "/member/999999/shop/list";
			postRequest(activity, relativeUrl, params, new ShopTask(activity,
					msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void initListView(JSONObject object) throws JSONException {
		// total is the server's record count across all pages, not the number of rows in shopList.
		int rowCount = object.getInt("total");
		JSONArray array = object.getJSONArray("shopList");
		this.loadedPageIndex = this.pageIndex;
		// When the total is 0 and no list exists yet, nothing happens. Otherwise the old rows are
		// cleared if the total is 0 or this is page 0, and later pages are appended. For example,
		// a refresh after two pages clears 20 rows and then adds the new first page.
		if (rowCount >= 1 || this.shopData != null) {
			if ((rowCount < 1 && this.shopData != null)
					|| (this.shopData != null && this.pageIndex < 1)) {
				this.shopData.clear();
			}
			initViewData(array);
			showPage(rowCount);
		}
	}

	private void initViewData(JSONArray array){
		// The first response creates the list; later responses add to the same object, so the
		// adapter built over it only needs a notify.
		if (this.shopData == null) {
			this.shopData = BasicTool.jsonArrToList(array.toString());
		} else {
			this.shopData.addAll(BasicTool.jsonArrToList(array.toString()));
		}
		// The adapter is created once, on the first response, and each row shows the map's
		// "shopName" value.
		if (this.adapter == null) {
			this.adapter = new CommAdapter<String>(activity, this.shopData,
					R.layout.item_shop) {
				@Override
				@SuppressLint({ "InflateParams" })
				public void convert(CommViewHolder holder,
						Map<String, Object> item) {
					holder.setText(R.id.tvShopName, String.valueOf(item.get("shopName")));
				}
			};
			this.lvShop.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

	private void showPage(int rowCount){
		// For example, 10 records with pageSize 10 gives ceil(1.0) = 1, minus 1 = 0, so pull-up is
		// off at page 0; 11 records gives 1, so pull-up is on at page 0.
		int totalPage = ((int) Math.ceil((double) rowCount / (double) pageSize)) - 1;
		if (totalPage > pageIndex) {
			lvShop.setPullUp(true);
		} else {
			lvShop.setPullUp(false);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh always asks for page 0, which makes initListView drop the old rows.
		this.pageIndex = 0;
		this.httpPost("");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The index follows the last page that loaded, so a page that failed is requested again.
		this.pageIndex = this.loadedPageIndex + 1;
		this.httpPost("");
	}

	private class ShopTask extends AsyncCallBack {

		public ShopTask(Context context, String msg) {
			super(context);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			try {
				JSONObject data = result.getJSONObject("data");
				// The refresh indicator is closed before parsing, so it ends even if the data is
				// malformed.
				refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				initListView(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// This runs after every request, whether it succeeded or not, so the layout can check
			// whether the list is empty.
			refreshLayout.checkListViewNoData();
		}

		@Override
		public boolean isCancelable() {
			return true;
		}

		@Override
		public void onStart() {
			super.onStart();
			// The no-data view is hidden at the start of each request and re-checked in onFinish.
			refreshLayout.setNoDataView(false, true);
		}
	}

}
