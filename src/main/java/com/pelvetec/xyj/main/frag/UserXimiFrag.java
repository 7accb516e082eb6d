/*
 * Lists the member's ximi records in a pull-to-refresh list, a page at a time. initView sends the
 * first request for page 0; CouponTask hands the "data" object to initListView, which clears,
 * appends and rebinds the rows, and showPage then decides whether pull-up paging is allowed.
 * onRefresh resets pageIndex to 0 and onLoadMore increments it before the same request runs again.
 * A non-zero type narrows the records to that kind.
 */
package com.pelvetec.xyj.main.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fetch my ximi
 * 
 */
public class UserXimiFrag extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {

	private Activity activity;
	private View view;
	private PullableListView lvMyXimi;
	private List<Map<String, Object>> ximiData;
	private CommAdapter<String> adapter;

	private PullToRefreshLayout refreshLayout;
	/**
	 * Zero-based page number and page size, both sent as strings; rowCount is always sent as "1".
	 */
	private int pageSize = 10;
	private int pageIndex = 0;
	private String rowCount = "1";
	/**
	 * 0 sends no type field, so the server list is not filtered by kind.
	 */
	private int type;

	public UserXimiFrag() {
	}

	// The system re-creates a restored fragment through the empty constructor; the arguments bring its
	// type back.
	public UserXimiFrag(int type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The type is read back from the arguments so a re-created fragment keeps the value passed
		// at construction.
		type = getArguments().getInt("type");
		view = inflater.inflate(R.layout.frag_my_ximi, container, false);
		initView();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private void initView() {
		lvMyXimi = (PullableListView) view.findViewById(R.id.lvMyXimi);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.layoutXimiList);
		// Pull-up stays off until showPage finds a further page; the first page is requested as
		// soon as the views exist.
		lvMyXimi.setPullDown(true);
		lvMyXimi.setPullUp(false);
		refreshLayout.setOnRefreshListener(this, true);
		httpPost();
	}

	/**
	 * http get ximi detail list
	 * 
	 */
	private void httpPost() {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("mid", BaseMainApp.getInstance().mid);
			object.put("pageIndex", pageIndex + "");
			object.put("pageSize", pageSize + "");
			object.put("rowCount", rowCount);
			if (type != 0) {
				object.put("type", type + "");
			}
			params.put("param", object);
			String relativeUrl = "common/999999/capitaldetail/list";
			ConnectUtil.postRequest(activity, relativeUrl, params,
					new CouponTask(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 运行第一次初始化listView，还有上拉的时候添加新的数据
	 * 
	 * @param object
	 * @throws JSONException
	 */
	public void initListView(JSONObject object) throws JSONException {

		// This local shadows the rowCount field and holds the server's "total" from the reply.
		int rowCount = object.getInt("total");

		JSONArray array = object.getJSONArray("capitaList");

		// 没有数据且列表尚未初始化就终止
		if (rowCount < 1 && ximiData == null) {
			return;
		}

		// 没有数据或者从第一页重新加载时清空旧数据
		if (rowCount < 1 && ximiData != null || ximiData != null && pageIndex < 1) {
			ximiData.clear();
		}
		// 初始化有数据或者上拉加载有数据
		initViewData(array);
		showPage(rowCount);
	}

	/**
	 * 刷新界面的数据
	 * 
	 * @param array
	 */
	private void initViewData(JSONArray array) {
		if (ximiData == null) {
			// The first non-empty reply creates the backing list and adapter; later replies append
			// into the same list and only notify the adapter.
			ximiData = BasicTool.jsonArrToList(array.toString());
		} else {
			ximiData.addAll(BasicTool.jsonArrToList(array.toString()));
		}
		if (adapter == null) {

			adapter = new CommAdapter<String>(activity, ximiData,
					R.layout.item_my_ximi) {
				@Override
				@SuppressLint("InflateParams")
				public void convert(CommViewHolder holder,
						Map<String, Object> item) {
					// Every value goes through String.valueOf, so a missing key shows as the text
					// "null" rather than throwing.
					holder.setText(R.id.tvGetWay, String.valueOf(item.get("typeText")));
					holder.setText(R.id.tvTime, String.valueOf(item.get("creattime")));
					holder.setText(R.id.tvMoney, String.valueOf(item.get("capital")));
				}
			};

			lvMyXimi.setAdapter(adapter);

		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据总数判断是否还有下一页
	 * 
	 * @param rowCount
	 */
	private void showPage(int rowCount) {
		// 由于页面是从0开始的，所以多减一页
		int totalPage = (int) Math.ceil((double) rowCount / pageSize) - 1;
		if (totalPage > pageIndex) {
			lvMyXimi.setPullUp(true);
		} else {
			lvMyXimi.setPullUp(false);
		}
	}

	private class CouponTask extends AsyncCallBack {

		public CouponTask(Context context) {
			super(context);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			try {
				JSONObject data = result.getJSONObject("data");
				// The refresh spinner is closed once "data" is read, before the list is rebuilt.
				refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				initListView(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public String getLoadingMsg() {
			return activity.getString(R.string.loading_tip);
		}

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Page 0 makes initListView clear the old rows before adding the new ones.
		pageIndex = 0;
		httpPost();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The index is advanced before the request, so the next page is appended to the current
		// rows.
		pageIndex++;
		httpPost();
	}
}
