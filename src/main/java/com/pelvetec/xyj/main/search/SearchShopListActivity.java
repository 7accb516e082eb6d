/*
 * Lists shops that match a keyword from the launching intent, loading them page by page from the
 * shop list endpoint into a pull-to-refresh list. Paging works as for brands, with one difference:
 * loadedPageIndex records the page whose response was last parsed, and onLoadMore builds the next
 * request from it rather than from pageIndex. Rows come from "shopList" and show "shopName".
 * Tapping a row passes that row, as JSON text, to ShopNewActivity.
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
import com.pelvetec.xyj.main.feature.ShopNewActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchShopListActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	
	private Activity activity;
	private PullableListView lvShop;
	private PullToRefreshLayout refreshLayout;
	private int pageSize = 10;
	private int pageIndex = 0;
	/**
	 * Moves only when a response is parsed, while pageIndex moves as soon as a request is built.
	 */
	private int loadedPageIndex = 0;
	private String rowCount = "1";	
	private String keyWord;
	
	private CommAdapter<String> adapter;

	private List<Map<String, Object>> shopData;
	
	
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
		tvTitle.setText(getString(R.string.search_shop));
		ivBack.setOnClickListener(this);
		
		lvShop = (PullableListView) findViewById(R.id.lvShop);
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.layoutShopList);
		lvShop.setPullDown(true);
		lvShop.setPullUp(false);
		
		lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					String data = BasicTool.mapToJsonObj(shopData.get(position)).toString();
					// The whole row map goes as JSON text with the literal "shopList"; any failure
					// is only printed.
					ShopNewActivity.gotoActivity(activity, data, "shopList");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// The initial load starts only after the list and its listeners are set up.
		refreshLayout.setOnRefreshListener(this, true);
		httpPost(getString(R.string.loading_tip));
	}
	
	
	private void initData() {
		activity = this;		
		// The intent must carry an extras bundle, or getExtras() returns null here.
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
			String relativeUrl = "member/999999/shop/list";
			ConnectUtil.postRequest(activity, relativeUrl, params,
					new ShopTask(activity,msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void initListView(JSONObject object) throws JSONException {
		int rowCount = object.getInt("total");
		JSONArray array = object.getJSONArray("shopList");
		// This assumes pageIndex still equals the page the response answers, since ShopTask does
		// not record it. The assignment comes before the total check, so even an empty response
		// counts as loaded.
		loadedPageIndex = pageIndex;
		if (rowCount >= 1 || shopData != null) {
			// With page 0 or a total below 1, existing rows are cleared first, so a refresh
			// replaces the list instead of appending to it.
			if ((rowCount < 1 && shopData != null)
					|| (shopData != null && pageIndex < 1)) {
				shopData.clear();
			}
			initViewData(array);
			showPage(rowCount);
		}
	}

	/**
	 * The first call creates shopData and the adapter built on it. Later calls add to shopData in
	 * place and then notify.
	 */
	private void initViewData(JSONArray array) {
		if (shopData == null) {
			shopData = BasicTool
					.jsonArrToList(array.toString());
		} else {
			shopData.addAll(BasicTool
					.jsonArrToList(array.toString()));
		}
		if (adapter == null) {
			adapter = new CommAdapter<String>(activity, shopData,
					R.layout.item_shop) {

				@Override
				@SuppressLint("InflateParams")
				public void convert(CommViewHolder holder,
						Map<String, Object> item) {
					holder.setText(R.id.tvShopName,
							String.valueOf(item.get("shopName")));
				}
			};
			lvShop.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Unlike BrandTask, it holds no page index and reads the activity's current pageIndex when the
	 * response arrives.
	 */
	private class ShopTask extends AsyncCallBack {
		private String msg;

		public ShopTask(Context context,String msg) {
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
			try {
				JSONObject data = result.getJSONObject("data");
				// Called before parsing, so the spinner stops even if initListView throws; it is
				// skipped when "data" is missing.
				refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);	
				initListView(data);					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}	
	


	private void showPage(int rowCount) {
		// For example, a total of 10 gives ceil(1.0) - 1 = 0, so from page 0 pull-up is off. A
		// total of 11 gives 1, so pull-up stays on until page 1 loads.
		int totalPage = (int) Math.ceil((double) rowCount / pageSize) - 1;
		if (totalPage > pageIndex) {
			lvShop.setPullUp(true);
		} else {
			lvShop.setPullUp(false);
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
		// loadedPageIndex keeps its old value until this refresh's response is parsed, so a
		// load-more after a failed refresh starts from the previously loaded page.
		pageIndex = 0;
		httpPost("");
	}


	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The index follows the last page that loaded, so a page that failed is requested again.
		pageIndex = loadedPageIndex + 1;
		httpPost("");
	}	
	

}
