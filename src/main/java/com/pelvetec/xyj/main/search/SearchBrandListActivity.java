/*
 * Lists brands that match a keyword from the launching intent, loading them page by page from the
 * brand list endpoint into a pull-to-refresh list. httpPost sends the current page, the page size,
 * rowCount and the keyword. The BrandTask callback parses the "data" object, commits its own page
 * index and passes the data to initListView. initListView replaces or appends rows in brandData,
 * then calls showPage to decide whether pulling up is allowed. Pulling down restarts at page 0,
 * pulling up asks for the next page, and tapping a row opens the product list for that brand.
 */
package com.pelvetec.xyj.main.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.shop.ProductListActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBrandListActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	
	private Activity activity;
	private PullableListView lvBrand;
	private PullToRefreshLayout refreshLayout;
	/**
	 * pageIndex is zero-based and, outside onLoadMore, holds the last page whose response was
	 * parsed.
	 */
	private int pageSize = 10;
	private int pageIndex = 0;
	/**
	 * This string is sent unchanged in every request; the int of the same name inside initListView
	 * is a separate local.
	 */
	private String rowCount = "1";	
	private String keyWord;
	
	private CommAdapter<String> adapter;

	private List<Map<String, Object>> brandData;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_list);
		initData();
		initView();
	}

	private void initView() {
		ImageView ivBack = (ImageView) findViewById(R.id.title_left_back);
		TextView tvTitle = (TextView) findViewById(R.id.title_content_text);
		ivBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.search_brand));
		ivBack.setOnClickListener(this);
		
		lvBrand = (PullableListView) findViewById(R.id.lvShop);
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.layoutShopList);
		lvBrand.setPullDown(true);
		lvBrand.setPullUp(false);
		refreshLayout.setOnRefreshListener(this, true);
		
		lvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// position indexes brandData directly, and the id is read as a string and
					// parsed to long; a failure here, such as a non-numeric id, is only printed
					// and nothing opens.
					JSONObject data = BasicTool.mapToJsonObj(brandData.get(position));
					ProductListActivity.goActivity(activity, data.getString("name"),
							Long.parseLong(data.getString("id")), 5);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});		
		// Only the first load shows the loading tip; refresh and load-more pass an empty message.
		httpPost(getString(R.string.loading_tip));
	}
	
	
	private void initData() {
		activity = this;		
		// getExtras() must be non-null, so this activity must be started with an extras bundle.
		keyWord = getIntent().getExtras().getString("keyWord");	
	}	
	

	private void httpPost(String msg) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("pageIndex", pageIndex + "");
			object.put("pageSize", pageSize + "");
			object.put("rowCount", rowCount);
			object.put("keyWord", keyWord);
			params.put("param", object);
			String relativeUrl = "common/999999/brand/list";
			ConnectUtil.postRequest(activity, relativeUrl, params,
					new BrandTask(activity,msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void initListView(JSONObject object) throws JSONException {
		int rowCount = object.getInt("total");
		JSONArray array = object.getJSONArray("brandlist");
		// If the first response has a total of 0, brandData stays null and no adapter is made. A
		// total of 0 with existing rows clears them, and page 0 with existing rows replaces them.
		if (rowCount >= 1 || brandData != null) {
			if ((rowCount < 1 && brandData != null)
					|| (brandData != null && pageIndex < 1)) {
				brandData.clear();
			}
			initViewData(array);
			showPage(rowCount);
		}
	}

	/**
	 * The first call creates brandData and the adapter built on it. Later calls add to brandData
	 * in place and only notify the adapter.
	 */
	private void initViewData(JSONArray array) {
		if (brandData == null) {
			brandData = BasicTool
					.jsonArrToList(array.toString());
		} else {
			brandData.addAll(BasicTool
					.jsonArrToList(array.toString()));
		}
		if (adapter == null) {
			adapter = new CommAdapter<String>(activity, brandData,
					R.layout.item_brand) {

				@Override
				@SuppressLint("InflateParams")
				public void convert(CommViewHolder holder,
						Map<String, Object> item) {
					holder.setText(R.id.tvBrandName,
							String.valueOf(item.get("name")));
				}
			};
			lvBrand.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	private class BrandTask extends AsyncCallBack {
		private String msg;
		// The page this request asks for; it becomes pageIndex only once its response is parsed.
		private int requestIndex = pageIndex;

		public BrandTask(Context context,String msg) {
			super(context);
			this.msg = msg;
		}

		@Override
		public String getLoadingMsg() {
			return msg;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			// Kept so that a parse failure after pageIndex has been committed rolls it back, and a
			// failed page can be asked for again.
			int previousIndex = pageIndex;
			try {
				JSONObject data = result.getJSONObject("data");
				// This runs before the list is parsed, so the spinner stops even if initListView
				// throws; it is skipped if "data" is missing.
				refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);	
				pageIndex = requestIndex;
				initListView(data);					
			} catch (JSONException e) {
				pageIndex = previousIndex;
				e.printStackTrace();
			}
		}
	}	
	


	private void showPage(int rowCount) {
		// For example, a total of 25 gives ceil(2.5) - 1 = 2 as the last zero-based page, so
		// pull-up is on at page 1 and off at page 2. A total of 0 gives -1, so pull-up is always
		// off.
		int totalPage = (int) Math.ceil((double) rowCount / pageSize) - 1;
		if (totalPage > pageIndex) {
			lvBrand.setPullUp(true);
		} else {
			lvBrand.setPullUp(false);
		}
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// With page 0, initListView clears the existing rows before adding the fresh ones.
		pageIndex = 0;
		httpPost("");
	}


	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The next index is sent with the request, and is kept only when its response is parsed.
		pageIndex += 1;
		httpPost("");
		// BrandTask copies pageIndex into requestIndex while it is being constructed inside
		// httpPost, so the index can be restored at once.
		pageIndex -= 1;
	}	
	

}
