/*
 * Base fragment for pull-to-refresh lists with an A–Z side bar and a search box. onCreateView
 * inflates the layout and builds the adapter over the shared sortListData list, then calls
 * httpPost, which subclasses override to send their request. Each reply's data object reaches
 * dataList through AsyncCallBackTask. Subclasses fill sortListData with showPage and addModel and
 * then call super.dataList to redraw. Pull-down sets pageIndex to 0 and pull-up increments it
 * before posting again, so httpPost must read the current page each time.
 */
package com.pelvetec.xyj.main.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommSortListAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.bean.SortListModel;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.valvivia.lee.tool.lyh.view.sortlist.SortListSideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSortListFrag extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {
	private View view;
	private Activity activity;
	/**
	 * Rows per page; showPage divides the server's total by this to find the last page.
	 */
	private int pageSize = 10;
	private int pageIndex = 0;
	private String rowCount = "1";

	private PullableListView mList;
	private PullToRefreshLayout refreshLayout;
	private CommSortListAdapter mAdapter = null;
	private List<SortListModel> sortListData;// 保存拿到的数据

	private int layoutId;// 普通列表或者带索引的列表

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.activity = (Activity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_sort_list, container, false);
		// layoutId must be read before initView, because the adapter is built with it.
		layoutId = getArguments().getInt("layoutId");
		initView();
		httpPost(getString(R.string.loading_tip));
		return view;
	}

	private void initView() {
		mList = (PullableListView) view.findViewById(R.id.lvBrand);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.layoutBrandList);
		mList.setPullDown(true);
		// Load-more starts off; showPage turns it on only when the reply shows more pages beyond
		// the current one.
		mList.setPullUp(false);
		refreshLayout.setOnRefreshListener(this, true);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CommonSortListFrag.this.onListItemClick(parent, view, position, id);
			}
		});

		// The list is created empty and handed to the adapter before any data arrives. addModel
		// appends to it, and dataList then calls upDataList to redraw.
		sortListData = new ArrayList<SortListModel>();
		mAdapter = new CommSortListAdapter(mList, sortListData, getActivity(),
				layoutId);

		mAdapter.setSidBar((SortListSideBar) view
				.findViewById(R.id.atozSlsb), (TextView) view
				.findViewById(R.id.chooseTv));
		mAdapter.setSearchEt((EditText) view.findViewById(R.id.searchCet));
		mList.setAdapter(mAdapter);
	}

	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void httpPost(String msg) {

	}

	protected void dataList(JSONObject object) throws JSONException {
		mAdapter.upDataList();
		refreshLayout.checkListViewNoData();
	}
	
	/**
	 * A null dMap adds nothing. Each map is wrapped with the same keyName, for example "shopName"
	 * in the shop list, and appended after the existing rows.
	 */
	protected void addModel(List<Map<String, Object>> dMap,String keyName){
		if (dMap != null) {
			for (Map<String, Object> map : dMap) {
				SortListModel bm = new SortListModel(map, keyName);
				sortListData.add(bm);
			}
		}
	}

	protected void showPage(int rowCount) {
		// The last page index is ceil(rowCount / pageSize) - 1. For 25 rows and size 10 it is
		// ceil(2.5) - 1 = 2, so pull-up stays on for pages 0 and 1 and goes off on page 2. Zero
		// rows give -1, which turns it off.
		int totalPage = (int) Math.ceil(rowCount / (double) pageSize) - 1;
		if (totalPage > pageIndex) {
			mList.setPullUp(true);
		} else {
			mList.setPullUp(false);
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resetting to page 0 also makes the shop subclass clear its old rows when the reply
		// arrives.
		pageIndex = 0;
		httpPost("");
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page is advanced before the request, so httpPost sends the next page's index.
		pageIndex++;
		httpPost("");
	}

	/**
	 * 获取指点位置的model数据
	 * @param position 指定位置
	 */
	public Map<String, Object> getmModel(int position) {
		return ((SortListModel)getmData().get(position)).getdMap();
	}

	public List<SortListModel> getmData() {
		return mAdapter.getmDatas();
	}

	public List<SortListModel> getSortListData() {
		return sortListData;
	}

	public int getPageSize() {
		return pageSize;
	}


	public int getPageIndex() {
		return pageIndex;
	}


	public String getRowCount() {
		return rowCount;
	}


	public Activity getmActivity() {
		return activity;
	}


	protected class AsyncCallBackTask extends AsyncCallBack {

		public AsyncCallBackTask(Context context, String msg) {
			super(context);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			try {
				JSONObject data = result.getJSONObject("data");
				// The pull header is closed before dataList runs, so it closes even when dataList
				// throws. If "data" is missing, only onFinish's no-data check runs.
				refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				dataList(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			refreshLayout.checkListViewNoData();
		}

		@Override
		public boolean isCancelable() {
			return true;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Hides the no-data view when a request starts; onFinish checks again once the request
			// is over.
			refreshLayout.setNoDataView(false, true);
		}
	}

}
