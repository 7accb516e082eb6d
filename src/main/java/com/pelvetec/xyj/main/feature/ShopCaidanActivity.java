/*
 * Shows a pull-to-refresh expandable list of seven built-in groups, created in memory before the
 * adapter is attached. Pull-down is enabled and pull-up disabled, but both refresh callbacks are
 * empty, so a pull changes no data.
 */
package com.pelvetec.xyj.main.feature;

import android.content.Context;
import android.os.Bundle;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.ShopCaidanListAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableExpandableListView;
import com.app.librock.view.lists.model.ExpandableListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCaidanActivity extends BaseFragmentActivity implements
		PullToRefreshLayout.OnRefreshListener {
	private ShopCaidanListAdapter mAdapter;
	/**
	 * Filled once by initData and then handed to the adapter, which is why the adapter is created
	 * only after initData.
	 */
	private List<ExpandableListModel> mData = new ArrayList<ExpandableListModel>();
	private PullableExpandableListView mList;
	private PullToRefreshLayout refreshLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop_caidan);

		init();

	}

	private void init() {
		mList = (PullableExpandableListView) getViewObj(R.id.mList);
		refreshLayout = (PullToRefreshLayout) getViewObj(R.id.layoutList);
		mList.setPullDown(true);
		mList.setPullUp(false);
		refreshLayout.setOnRefreshListener(this,true);
		initData();
		mAdapter = new ShopCaidanListAdapter(this, mData,
				R.layout.item_shop_caidan_group, R.layout.item_shop_caidan_child);
		mList.setAdapter(mAdapter);

	}

	private void initData() {
		// Groups 2 and 4 get five children and the rest get four, 30 children in all. Each child
		// map holds one "name" entry, such as "chiler2-4".
		for (int i = 0; i < 7; i++) {
			ExpandableListModel elm = new ExpandableListModel<>();
			List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
			int jj = 4;
			if (i == 4 || i == 2) {
				jj = 5;
			}
			for (int j = 0; j < jj; j++) {
				Map<String, Object> mac = new HashMap<String, Object>();
				mac.put("name", "chiler" + i + "-" + j);
				dataList.add(mac);
			}
			elm.setmChildData(dataList);
			elm.setName("name" + i);
			mData.add(elm);
		}
	}

	/**
	 * Starts this screen through the base class helper.
	 */
	public static void goActivity(Context mContext) {
		goActivity(mContext, ShopCaidanActivity.class);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}
	
}
