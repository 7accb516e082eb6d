/*
 * Shows the two-level class list as an expandable tree with a pinned header and pull-down refresh.
 * initViews builds the adapter once over mData and gives it the tree view and a header layout.
 * Every fetch, first on view creation and then on each pull-down, passes the response's data
 * object to initData. initData refills mData in place and notifies the adapter. Pull-up is
 * disabled and onLoadMore is empty, because the whole list comes in one response.
 */
package com.pelvetec.xyj.main.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.ClassifyClassListAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableIphoneTreeView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.app.librock.view.lists.model.ExpandableListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyClassListFrag extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	private Activity activity;
	private View view;
	private PullableIphoneTreeView mList;
	private ClassifyClassListAdapter mAdapter;
	private PullToRefreshLayout refreshLayout;
	private List<ExpandableListModel> mData;

	public static final Fragment newInstance() {
		Fragment fragment = new ClassifyClassListFrag();
		return fragment;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so this field is already set when initViews and
		// httpPost use it.
		this.activity = (Activity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.layout_reclassify_list, container, false);
		initViews();
		httpPost();
		return view;
	}

	private void initViews() {
		this.mList = (PullableIphoneTreeView) this.view.findViewById(R.id.mList);
		this.refreshLayout = (PullToRefreshLayout) this.view.findViewById(R.id.layoutBrandList);
		this.mList.setPullDown(true);
		this.mList.setPullUp(false);
		this.refreshLayout.setOnRefreshListener(this, true);
		// initData only clears and refills this same list, the one passed to the adapter here, and
		// then notifies the adapter.
		this.mData = new ArrayList<ExpandableListModel>();
		this.mAdapter = new ClassifyClassListAdapter(this.activity, this.mData,
				R.layout.item_classify_class_group,
				R.layout.item_classify_class_child);
		this.mAdapter.setIphoneTreeView(this.mList);
		// The header view is inflated from the group layout and attached to the list.
		this.mList.setHeaderView(getActivity().getLayoutInflater().inflate(
				R.layout.item_classify_class_group, mList,
                false));
		this.mList.setAdapter(this.mAdapter);
	}

	private void httpPost() {
		String relativeUrl = "common/999999/class/list";
		postRequest(activity, relativeUrl, null,
				new AsyncCallBack(activity) {

					@Override
					public String getLoadingMsg() {
						return ClassifyClassListFrag.this.getString(R.string.loading_tip);
					}

					@Override
					public boolean isCancelable() {
						return true;
					}

					@Override
					protected void resultCallBack(JSONObject result) {
						super.resultCallBack(result);
						try {
							// The refresh indicator is closed before parsing, so it ends even if
							// the data is malformed.
							refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
							initData(result.getJSONObject("data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}

	private void initData(JSONObject data) throws JSONException {
		JSONArray firstLevelArray = data.getJSONArray("classList");
		// An empty classList keeps the previous groups instead of blanking the tree.
		if (firstLevelArray.length() > 0) {
			this.mData.clear();
		}
		for (int i = 0; i < firstLevelArray.length(); i++) {
			JSONObject firstLevelObj = firstLevelArray.getJSONObject(i);
			ExpandableListModel elm = new ExpandableListModel();
			// Each group's children are the entry's nested classList, converted into maps for the
			// child rows.
			List<Map<String, Object>> dataList = BasicTool
					.jsonArrToList(firstLevelObj.getJSONArray("classList").toString());
			elm.setmChildData(dataList);
			elm.setName(firstLevelObj.getString("name"));
			this.mData.add(elm);
		}
		this.mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		this.httpPost();
	}

	/**
	 * Pull-up is turned off in initViews, so this fragment never requests another page.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}
}
