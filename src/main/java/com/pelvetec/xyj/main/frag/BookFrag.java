/*
 * Shows a paged grid of booking products with pull-down refresh and pull-up loading. httpPost
 * sends pageIndex and pageSize, and the flag in FeatureTask (1 first load, 2 load more, 3 refresh)
 * decides how the reply is finished. setDataToListView clears or appends rows in the data list
 * backing the adapter. showPage then allows pull-up only while pages remain.
 */
package com.pelvetec.xyj.main.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.Tshow;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookFrag extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {
	private View view;
	private PullToRefreshLayout mPullToRefreshLayout;
	private PullableGridView mPullableGridView;
	
	/**
	 * pageIndex is zero-based. onRefresh resets it to 0, and onLoadMore raises it before sending
	 * the request.
	 */
	private int pageSize = 10;
	private int pageIndex = 0;
	
	// 适配器数据
	private List<Map<String, Object>> data = null;
	
	private CommAdapter<String> adapter = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_book, container, false);
		this.initView();
		return view;
	}
	
	private void initView(){
		//初始化ListView
		this.initListView();
		//http数据
		pageIndex = 0;
		this.httpPost(1);
	}
	
	private void initListView() {
		this.mPullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.feature_reco_PullToRefreshLayout);
		this.mPullToRefreshLayout.setOnRefreshListener(this,true);
		this.mPullableGridView = (PullableGridView) view.findViewById(R.id.feature_reco_PullableGridView);
		// The adapter lives in a field, so a re-inflated grid gets the existing rows back at once.
		if (adapter != null) {
			mPullableGridView.setAdapter(adapter);
		}
		//点击事件监听
		this.mPullableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	try {
            		// Each item is a row map from the reply. It is turned back into JSON and
            		// passed as the "data" extra.
            		Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("data", BasicTool.mapToJsonObj(item).toString());
                    startActivity(intent);
            	} catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	private void httpPost(int flag) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		String relativeUrl = "";
		try {
			// All three flags send the same body; only the current pageIndex differs.
			if(flag == 1 || flag == 2 || flag == 3){//第一次请求，上拉，下拉
				object.put("cid", "");
				object.put("pageIndex", pageIndex);
				object.put("pageSize", pageSize);
				object.put("rowCount", "1");
				params.put("param", object);
				relativeUrl = "member/999999/shop/booking/product";
			}
			ConnectUtil.postRequest(getActivity(), relativeUrl, params, new FeatureTask(getActivity(), flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置列表数据
	 * @param object
	 * @throws JSONException
	 */
	private void setDataToListView(JSONObject object)
			throws JSONException {
		//总行数
		int rowCount = object.getInt("total");
		JSONArray array = object.getJSONArray("shopBproductList");
		// A first reply with no rows disables pull-up and leaves the grid without an adapter.
		if (rowCount < 1 && data == null) {
			mPullableGridView.setPullUp(false);
		} else {
			// 没有数据 并且data数据不为空 或 重新下拉加载时 当前页码小于1 并且有数据
			if ((rowCount < 1 && data != null)
					|| (data != null && pageIndex < 1)) {
				// Clearing keeps the list instance the adapter holds. On refresh pageIndex is 0,
				// so old rows are dropped before page 0 is appended.
				data.clear();
			}
			this.initViewData(array);
			this.showPage(rowCount);
		}
	}
	
	private void initViewData(JSONArray array){
		// data值
		if (data == null) {
			data = BasicTool.jsonArrToList(array.toString());
		} else {
			data.addAll(BasicTool.jsonArrToList(array.toString()));
		}
		// 适配器配置
		if (adapter == null) {
			adapter = AdapterParse.getProductListAdapter(getActivity(),
					data, 1);
			mPullableGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void showPage(int rowCount) {
		// 最后一页页码
		int totalPage = (int) Math.ceil((double) rowCount / pageSize) - 1;
		if (totalPage > pageIndex) {
			mPullableGridView.setPullUp(true);
		} else {
			mPullableGridView.setPullUp(false);
		}
	}

	/*
	 * 下拉
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex = 0;
		this.httpPost(3);
	}
	
	/*
	 * 上拉
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Raised before the request; undoPull lowers it again if the reply fails, so the same page
		// is requested next time.
		++pageIndex;
		this.httpPost(2);
	}
	
	private class FeatureTask extends AsyncCallBack {

		// 1第一次加载， 2上拉 ，3下拉
		private int flag;

		public FeatureTask(Context context, int flag) {
			super(context);
			this.flag = flag;
		}

		@Override
		public String getLoadingMsg() {
			// Only the first load shows a loading message, since pulls have the layout's own
			// indicator.
			return flag == 1 ? getString(R.string.loading_tip) : "";
		}

		/*
		 * http回调
		 */
		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject object = result.getJSONObject("data");
				String state = object.getString("state");
				// Rows are applied only on state "0"; the pull indicator is finished after the
				// data is in place.
				if ("0".equals(state)) {// 成功后返回需要的对象
					if (flag == 1 || flag == 2 || flag == 3) {
						setDataToListView(object);
						if (flag == 2) {// 上拉
							mPullToRefreshLayout
									.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						} else if (flag == 3) {// 下拉
							mPullToRefreshLayout
									.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
					}
				} else {
					Tshow.showShort(getActivity(),
							object.getString("msg"));
					undoPull();
				}
			} catch (JSONException e) {
				// A reply that cannot be parsed is handled like a failed state: pageIndex is
				// rolled back and the pull is finished.
				undoPull();
				e.printStackTrace();
			}
		}

		/**
		 * The first load (flag 1) has no pull gesture to finish, so nothing happens for it.
		 */
		private void undoPull() {
			if (flag == 2) {// 上拉
				--pageIndex;
				mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			} else if (flag == 3) {// 下拉
				mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
		}
	}

}
