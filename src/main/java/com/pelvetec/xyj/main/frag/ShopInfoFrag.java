/*
 * Shows a paged list of activities for the id given under "cid" in the arguments, and opens
 * ActivityDetails when a row is tapped. httpPost posts a request for a flag (1 first load, 2 load
 * more, 3 refresh) using the shared pageIndex. FeatureTask carries that flag back, so its callback
 * ends the matching pull animation before setDataToListView and showPage replace or append rows
 * and switch pull-up on or off.
 */
package com.pelvetec.xyj.main.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.favorable.ActivityDetails;
import com.pelvetec.xyj.utils.BasicTool;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoFrag extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
	private View view;
	private PullableListView mPullableListView;
	private int pageSize = 10;
	/**
	 * Zero-based page sent with each request. onLoadMore raises it by one, and onRefresh and
	 * re-showing set it back to 0.
	 */
	private int pageIndex = 0;
	/**
	 * Stays null until a response reports a total of at least 1. After that, this same list is
	 * only cleared or appended to while the adapter built from it is kept.
	 */
	private List<Map<String, Object>> data = null;
	private CommAdapter<String> adapter = null;
	private PullToRefreshLayout mPullToRefreshLayout;
	private String sid, aid;

	/**
	 * 创建本类实例对象
	 * 
	 * @param bundle
	 * @return
	 */
	public static final Fragment newInstance(Bundle bundle) {
		Fragment frag = new ShopInfoFrag();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_shop_info, container, false);
		initView();
		return view;
	}

	private void initView() {
		initListView();
		// Set before httpPost(1), which sends this value as the request's cid field.
		sid = getArguments().getString("cid");
		httpPost(1);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Reloads from page 0, so the list is replaced instead of appended.
			pageIndex = 0;
			httpPost(1);
		}
	}

	/**
	 * 初始化列表控件
	 */
	private void initListView() {
		mPullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.feature_PullToRefreshLayout4);
		mPullToRefreshLayout.setOnRefreshListener(this, true);
		mPullableListView = (PullableListView) view
				.findViewById(R.id.id_stickynavlayout_innerscrollview);
		mPullableListView.setPullDown(false);
		mPullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Each item is one row map from data, and its id is passed on as a string
					// extra named id.
					Map<String, Object> categoryCallBackJsonObj = (Map<String, Object>) parent
							.getItemAtPosition(position);
					Intent it = new Intent(getActivity(),
							ActivityDetails.class);
					it.putExtra("id",
							String.valueOf(categoryCallBackJsonObj.get("id")));
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Flags 1 to 3 all ask for the page in pageIndex, so callers must set it first. A
	 * JSONException while building the parameters skips the post.
	 */
	private void httpPost(int flag) {
		RequestParams params = new RequestParams();
		JSONObject param = new JSONObject();
		try {
			String url = "";
			// 1: 首次加载, 2: 加载更多, 3: 下拉刷新, 4: 广告
			if (flag == 1
					|| flag == 2
					|| flag == 3) {
				param.put("pageIndex", pageIndex);
				param.put("pageSize", pageSize);
				param.put("rowCount", "1");
				param.put("cid", sid);
				params.put("param", param);
				url = "search/999999/productGroup/activityList";
			} else if (flag == 4) {
				param.put("key", "shuffling_yhh");
				params.put("param", param);
				url = "cmsad/999999/cmsadList";
			}
			postRequest(getActivity(), url, params, new FeatureTask(
					getActivity(), flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setDataToListView(JSONObject data) throws JSONException {
		int total = data.getInt("total");
		JSONArray categoryCallBackJsonObj = data.getJSONArray("activitList");
		// With no rows yet and a total below 1, only pull-up is turned off and no adapter is made.
		// Otherwise held rows are cleared when the total is below 1 or on page 0; later pages
		// append, so page 1 adds its rows after the 10 already shown.
		if (total < 1 && this.data == null) {
			mPullableListView.setPullUp(false);
		} else {
			if (total < 1 && this.data != null || this.data != null
					&& pageIndex < 1) {
				this.data.clear();
			}
			initViewData(categoryCallBackJsonObj);
			showPage(total);
		}
	}

	/**
	 * 对控件进行赋值
	 * 
	 * @param categoryCallBackJsonObj
	 */
	private void initViewData(JSONArray categoryCallBackJsonObj) {
		// The first batch creates the list and later batches are appended. The adapter is created
		// once, and afterwards only notifyDataSetChanged is called.
		if (data == null) {
			this.data = BasicTool.jsonArrToList(categoryCallBackJsonObj
					.toString());
		} else {
			this.data.addAll(BasicTool.jsonArrToList(categoryCallBackJsonObj
					.toString()));
		}

		if (adapter == null) {
			adapter = AdapterParse.getActivityListAdapter(getActivity(), data);
			mPullableListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 对分頁查询条件进行计算
	 * 
	 * @param totalBuss
	 */
	private void showPage(int totalBuss) {
		// Last zero-based page index: a total of 25 gives ceil(2.5) - 1 = 2, so pull-up stays on
		// at pages 0 and 1 and goes off at 2. A total of 0 gives -1.
		int pageTotal = (int) Math.ceil((double) totalBuss
				/ (double) pageSize) - 1;
		if (pageTotal > pageIndex) {
			mPullableListView.setPullUp(true);
		} else {
			mPullableListView.setPullUp(false);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh always starts again from the first page.
		pageIndex = 0;
		httpPost(3);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Raised before the request, because httpPost reads pageIndex while building it.
		pageIndex++;
		httpPost(2);
	}

	private class FeatureTask extends AsyncCallBack {
		private int flag;

		public FeatureTask(Context context, int flag) {
			super(context);
			this.flag = flag;
		}

		@Override
		protected void resultCallBack(JSONObject obj) {
			try {
				JSONObject categoryCallBackJsonObj = obj.getJSONObject("data");
				if (flag == 1
						|| flag == 3
						|| flag == 2) {
					// The pull animation ends before parsing, so it stops even if the response
					// then fails to parse.
					if (flag == 2) {
						mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else if (flag == 3) {
						mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
					setDataToListView(categoryCallBackJsonObj);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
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
}
