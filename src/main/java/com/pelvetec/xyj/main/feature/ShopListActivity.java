/*
 * Lists the shops of one mall in a pull-to-refresh grid and opens a shop when a cell is tapped.
 * The caller passes the mall as a JSON string extra "data": its "name" titles the screen and its
 * "id" becomes cid for every shop request. httpPost numbers its request kinds 1 for the first
 * load, 2 for load-more and 3 for refresh. FeatureTask carries that number back to decide how the
 * list is filled and which pull gesture ends. onRefresh, onLoadMore and setDataToListView keep
 * pageIndex and the shared data list in step.
 */
package com.pelvetec.xyj.main.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableGridView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 商场商户列表  
 */
public class ShopListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
	public static final String TAG = ShopListActivity.class.getSimpleName();
	private PullToRefreshLayout mPullToRefreshLayout;
	private PullableGridView mPullableGridView;
	private int pageSize = 10;//每页所要获取到的数据
	private int pageIndex = 0;//当前页数
	private String cid;
	/**
	 * The first non-empty page creates this list, and later pages clear or extend it in place,
	 * because the adapter holds this same list.
	 */
	private List<Map<String, Object>> data = null;
	private CommAdapter<String> adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop_list);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		try {
			// If the extra isn't valid JSON, the catch below skips all setup, so no views are
			// bound and no request is sent.
			JSONObject data = new JSONObject(intent.getStringExtra("data"));
			initTitle(data);

			mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ShopList_PullToRefreshLayout);
			mPullToRefreshLayout.setOnRefreshListener(this, true);
			mPullableGridView = (PullableGridView) findViewById(R.id.ShopList_PullableGridView);

			// cid must be set before httpPost(1), which sends it.
			cid = data.getString("id");
			
			httpPost(1);
			mPullableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						@SuppressWarnings("unchecked")
						Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
						// The tapped row's map is turned back into JSON and passed along with the
						// source tag "shopList".
						ShopNewActivity.gotoActivity(ShopListActivity.this, BasicTool.mapToJsonObj(item).toString(), "shopList");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Desc 填充标题(商场名)
	 * @param data
	 * @throws JSONException
	 */
	private void initTitle(JSONObject data) throws JSONException {
		TextView titleTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText(data.getString("name"));
		backBtn.setVisibility(View.VISIBLE);
		titleTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 请求方法
	 * Desc 
	 * @param type 
	 */
	private void httpPost(int type) {
		RequestParams params = new RequestParams();
		JSONObject param = new JSONObject();

		String actionId = "";
		try {
			// Types 1 to 3 request the same shop page and differ only in how the response is
			// finished.
			if (type == 1 || type == 2 || type == 3) {
				param.put("pageIndex", pageIndex);
				param.put("pageSize", pageSize);
				param.put("rowCount", "1");
				param.put("cid", cid);
				params.put("param", param);
				actionId = "member/999999/combination/shop";//商场内商户获取接口
			} else if (type == 4) {// 广告接口
				param.put("key", "shuffling_tsg");
				params.put("param", param);
				actionId = "cmsad/999999/cmsadList";
			}
			ConnectUtil.postRequest(this, actionId, params, new FeatureTask(this,type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Desc 填充商户列表
	 * @param data
	 * @throws JSONException
	 */
	private void setDataToListView(JSONObject data) throws JSONException {
		int rowCount = data.getInt("total");
		JSONArray jsonArray = data.getJSONArray("shopList");
		// An empty first response turns off pull-up and leaves the adapter unbuilt.
		if (rowCount < 1 && this.data == null) {
			mPullableGridView.setPullUp(false);
			return;
		} else {
			// Old rows are dropped on an empty total or when pageIndex is 0, so a refresh replaces
			// the list instead of appending to it.
			if (rowCount < 1 && this.data != null || (
					this.data != null && pageIndex < 1)) {
				this.data.clear();
			}
			initViewData(jsonArray);
			showPage(rowCount);
		}
	}
	
	private void initViewData(JSONArray jsonArray) {
		if (data == null) {
			data = BasicTool.jsonArrToList(jsonArray.toString());
		} else {// 添加数据
			data.addAll(BasicTool.jsonArrToList(jsonArray.toString()));
		}
		if (adapter == null) {
			// AdapterParse supplies the adapter on the first batch; after that the adapter is only
			// notified.
			adapter = AdapterParse.getShopListAdapter(this, data);
			mPullableGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Desc 控制上拉刷新
	 * @param rowCount
	 */
	private void showPage(int rowCount) {
		// 计算总页数
		int result = (int) Math.ceil((double) rowCount / pageSize);
		// Example: a total of 10 with pageSize 10 gives 1 page and last index 0, so pull-up is off
		// on the first page. A total of 11 gives 2 pages and keeps pull-up on at page 0.
		int tempPage = result - 1;
		if (tempPage > pageIndex) {
			mPullableGridView.setPullUp(true);
		} else {
			mPullableGridView.setPullUp(false);
		}
	}

	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {//刷新 
		// Resetting to 0 makes setDataToListView clear the old rows.
		pageIndex = 0;
		httpPost(3);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {//加载
		// The page is advanced before the request, and FeatureTask lowers it again if parsing
		// fails.
		pageIndex++;
		httpPost(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Desc 请求回调
	 * @ClassName FeatureTask
	 */
	private class FeatureTask extends AsyncCallBack{
		private int flag;

		public FeatureTask(Context context,int flag) {
			super(context);
			this.flag = flag;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject data = result.getJSONObject("data");
				if(flag == 1 || flag == 2 || flag ==3){
					setDataToListView(data);
					// Only load-more (2) and refresh (3) have a gesture to end.
					if (flag == 2) {
						mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else if (flag == 3) {
						mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (flag == 2) {
					// This undoes the onLoadMore increment, so the next pull retries that page.
					pageIndex--;
					mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				} else if (flag == 3) {
					mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				}
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// This pairs with onStart: the no-data view is set before each request, and the layout
			// checks the list again after super.onFinish runs.
			mPullToRefreshLayout.checkListViewNoData();
		}
		
		@Override
		public boolean isCancelable() {
			// Returns true for every request this screen makes.
			return true;
		}
		
		@Override
		public void onStart() {
			super.onStart();
			mPullToRefreshLayout.setNoDataView(false, true);
		}
	}
}
