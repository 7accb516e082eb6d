/*
 * Shows a paged list of brands loaded from the brand list endpoint. Pull-down reloads from the
 * first page and pull-up appends the next page. initView wires the list and sends the first
 * request, whose JSON param carries pageIndex, pageSize and rowCount. BrandTask passes the
 * response's data object to initListView, which replaces or extends brandData; initViewData then
 * shows brandData through a lazily created adapter, and showPage uses the server total to decide
 * whether pull-up stays enabled. Tapping a row opens the product list with that brand's name and
 * id.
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
import com.pelvetec.xyj.main.shop.ProductListActivity;
import com.pelvetec.xyj.utils.BasicTool;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类页中的品牌列表，支持下拉刷新与分页加载
 */
public class ClassifyBrandFrag extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	private View view;
	private PullableListView lvBrand;
	private PullToRefreshLayout refreshLayout;
	private CommAdapter<String> adapter;
	private Activity activity;
	private List<Map<String, Object>> brandData;

	/**
	 * The page size is sent with every request and is also the divisor showPage uses to turn the
	 * server total into a page count.
	 */
	private int pageSize = 10; // 每页的记录数
	private int pageIndex = 0; // 当前页数
	/**
	 * This is the index of the last page whose response was parsed, set only in initListView, so
	 * it advances only when a page actually arrives.
	 */
	private int loadedPageIndex = 0;
	/**
	 * This value is sent unchanged in every request; the server total read in initListView is a
	 * separate local and never updates it.
	 */
	private String rowCount = "1";

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.frag_brand_list, container, false);
		initView();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private void initView() {
		this.lvBrand = (PullableListView) this.view.findViewById(R.id.lvBrand);
		this.refreshLayout = (PullToRefreshLayout) this.view.findViewById(R.id.layoutBrandList);
		this.lvBrand.setPullDown(true);
		// Pull-up starts disabled and is turned on by showPage only after a response shows that
		// more pages exist.
		this.lvBrand.setPullUp(false);
		this.refreshLayout.setOnRefreshListener(this, true);
		this.lvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Any failure here, such as a missing key or a non-numeric id, is only logged,
					// so the tap does nothing.
					JSONObject data = BasicTool.mapToJsonObj(brandData.get(position));
					ProductListActivity.goActivity(activity, data.getString("name"),
							Long.parseLong(data.getString("id")), 5);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// When the view is recreated, paging restarts at page 0, and an adapter that survived is
		// reattached to the new ListView before the first request.
		this.pageIndex = 0;
		if (this.adapter != null) {
			this.lvBrand.setAdapter(this.adapter);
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
			String relativeUrl = "/common/999999/brand/list";
			postRequest(activity, relativeUrl, params, new BrandTask(activity,
					msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void initListView(JSONObject object) throws JSONException {
		// total is the record count across all pages as reported by the server, not the count of
		// rows in this response.
		int rowCount = object.getInt("total");
		JSONArray array = object.getJSONArray("brandlist");
		this.loadedPageIndex = this.pageIndex;
		// When the total is 0 and nothing was loaded before, nothing happens and no adapter is
		// created. Otherwise old rows are dropped if the total fell to 0 or this is page 0 (a
		// refresh), and any later page is appended after them.
		if (rowCount >= 1 || this.brandData != null) {
			if ((rowCount < 1 && this.brandData != null)
					|| (this.brandData != null && this.pageIndex < 1)) {
				this.brandData.clear();
			}
			initViewData(array);
			showPage(rowCount);
		}
	}

	private void initViewData(JSONArray array){
		// The first response creates the list; later responses add to the same list object, so the
		// adapter built over it only needs a notify.
		if (this.brandData == null) {
			this.brandData = BasicTool.jsonArrToList(array.toString());
		} else {
			this.brandData.addAll(BasicTool.jsonArrToList(array.toString()));
		}
		// The adapter is created once, on the first response, and bound to brandData; each row
		// shows the map's "name" value.
		if (this.adapter == null) {
			this.adapter = new CommAdapter<String>(activity, this.brandData,
					R.layout.item_brand) {
				@Override
				@SuppressLint({ "InflateParams" })
				public void convert(CommViewHolder holder,
						Map<String, Object> item) {
					holder.setText(R.id.tvBrandName, String.valueOf(item.get("name")));
				}
			};
			this.lvBrand.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

	private void showPage(int rowCount){
		// For example, 25 records with pageSize 10 gives ceil(2.5) = 3, minus 1 = 2 as the last
		// index, so pull-up stays on at pageIndex 0 and 1 and turns off at 2; a total of 0 gives
		// -1, which keeps it off.
		int totalPage = ((int) Math.ceil((double) rowCount / (double) pageSize)) - 1;
		if (totalPage > pageIndex) {
			lvBrand.setPullUp(true);
		} else {
			lvBrand.setPullUp(false);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh always asks for page 0, which makes initListView clear the old rows before
		// adding the new ones.
		this.pageIndex = 0;
		this.httpPost("");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The index follows the last page that loaded, so a page that failed is requested again.
		this.pageIndex = this.loadedPageIndex + 1;
		this.httpPost("");
	}

	private class BrandTask extends AsyncCallBack {

		public BrandTask(Context context, String msg) {
			super(context);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			try {
				JSONObject data = result.getJSONObject("data");
				// The refresh indicator is closed before parsing, so it ends even if initListView
				// throws on malformed data.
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
