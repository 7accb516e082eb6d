/*
 * Shows a shop's products in a paged grid, always requested with showSort 5 and type 0, and opens
 * ProductDetailsActivity with the tapped row as JSON. httpPost reads pageIndex for flag 1 (first
 * load or re-show) or flag 2 (load more). FeatureTask returns the response to setDataToListView,
 * and showPage keeps pull-up on only while pages remain. A load-more whose response fails to parse
 * rolls pageIndex back, so the same page is requested again.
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
import com.pelvetec.xyj.common.pullableview.PullableGridView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.utils.BasicTool;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopNewFrag extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
	private View view;
	private PullableGridView mPullableGridView;
	private int pageSize = 10;
	private int pageIndex = 0;
	/**
	 * Built from the first response with a total of at least 1. Later pages append to this same
	 * list and page 0 clears it, while the adapter made from it is created only once.
	 */
	private List<Map<String, Object>> data = null;
	private CommAdapter<String> adapter = null;
	private PullToRefreshLayout mPullToRefreshLayout;
	private String shopId;
	
	/**
	 * 创建本类实例对象
	 * 
	 * @param bundle
	 * @return
	 */
	public static final Fragment newInstance(Bundle bundle) {
		Fragment frag = new ShopNewFrag();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_shop_new, container, false);
		initView();
		return view;
	}

	private void initView() {
		mPullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.feature_PullToRefreshLayout3);
		mPullToRefreshLayout.setOnRefreshListener(this, true);
		mPullableGridView = (PullableGridView) view
				.findViewById(R.id.feature_PullableGridView);
		mPullableGridView.setPullDown(false);
		
		// shopId comes from the argument key sid and must be set before httpPost(1) sends it.
		shopId = getArguments().getString("sid");
		httpPost(1);
		
		mPullableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Map<String, Object> productImgListDate = (Map<String, Object>) parent
							.getItemAtPosition(position);
					// The tapped row map is turned back into a JSON string and passed as the data
					// extra.
					Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
					intent.putExtra("data", BasicTool.mapToJsonObj(productImgListDate).toString());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});	
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Reloads from page 0. Only page 0 makes setDataToListView replace the
			// rows rather than append.
			pageIndex = 0;
			httpPost(1);
		}
	}
	/**
	 * 获取数据
	 */
	private void httpPost(int flag) {
		// Every branch reads pageIndex at call time, so onLoadMore and onHiddenChanged set it
		// before calling here.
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
				param.put("showSort", 5);
				param.put("type", 0);
				params.put("param", param);
				url = "productoneapi/999999/searchProduct/list";
			}
			postRequest(getActivity(), url, params, new FeatureTask(
					getActivity(), flag));
		} catch (JSONException e) {
			e.printStackTrace();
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
			// Rows held are dropped first when the total is below 1 or this is page 0. A first
			// response with a total below 1 only disables pull-up and builds no adapter.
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
		// A total of 30 with pageSize 10 gives ceil(3.0) - 1 = 2, the last zero-based page, so
		// pull-up stays on while pageIndex is 0 or 1.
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
		// Raised before the request because httpPost reads it. failureCallBack lowers it again if
		// the response cannot be parsed.
		pageIndex++;
		httpPost(2);
	}

	/**
	 * Holds the flag of the request it answers, so resultCallBack can end the matching pull
	 * animation.
	 */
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
					// Rows are applied first. If that throws, the catch calls failureCallBack, so
					// a load-more ends with FAIL instead of SUCCEED.
					setDataToListView(categoryCallBackJsonObj);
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
			// Only flag 2 changes pageIndex, undoing onLoadMore's increment so the next pull
			// retries the same page.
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
}
