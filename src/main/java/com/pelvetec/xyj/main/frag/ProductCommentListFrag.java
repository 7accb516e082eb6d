/*
 * Shows a pull-to-refresh list of evaluations for one product, identified by pid and pLevel.
 * onCreateView restores those two values from the arguments, and initView sends the first request
 * for page 0. Each request posts a JSON param to the productEvaluateList endpoint. The callback
 * stops the refresh animation and hands the response to initListView, which resets or extends
 * commentData, binds it through one adapter and lets showPage decide whether pull-up paging is
 * offered. Pull-down sets pageIndex back to 0, and pull-up advances it.
 */
package com.pelvetec.xyj.main.frag;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评论列表
 */
public class ProductCommentListFrag extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {
	private View view;
	private Activity activity;
	/**
	 * Sent to the server as the page length, and also used by showPage to count pages.
	 */
	private int pageSize = 10;
	private int pageIndex = 0;
	/**
	 * Sent as rowCount in every request; the total the server returns goes into a local of the
	 * same name in initListView and is never stored here.
	 */
	private String rowCount = "1";

	private PullableListView LvComment;
	private PullToRefreshLayout refreshLayout;
	private CommAdapter<String> adapter;
	/**
	 * Built from the first non-empty response and then reused, because the adapter holds this same
	 * list; later pages append to it and a refresh clears it in place.
	 */
	private List<Map<String, Object>> commentData;

	public ProductCommentListFrag() {

	}

	private String pLevel;
	private String pid;

	// The system re-creates a restored fragment through the empty constructor; the arguments bring its
	// pLevel and pid back.
	public ProductCommentListFrag(String pLevel, String pid) {
		this.pLevel = pLevel;
		this.pid = pid;
		Bundle args = new Bundle();
		args.putString("pLevel", pLevel);
		args.putString("pid", pid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments overwrite the fields, so a re-created fragment gets back the values the
		// two-argument constructor stored.
		if (getArguments() != null) {
			pLevel = getArguments().getString("pLevel");
			pid = getArguments().getString("pid");
		}
		view = inflater.inflate(R.layout.frag_product_comment_list, container,
				false);
		initView();
		return view;
	}

	private void initView() {
		LvComment = (PullableListView) view.findViewById(R.id.lvComment);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.layoutCommentList);
		// Only pull-down is enabled at first; showPage turns pull-up on once more pages exist.
		LvComment.setPullDown(true);
		LvComment.setPullUp(false);
		refreshLayout.setOnRefreshListener(this,true);
		// The first request shows the loading tip, while refresh and load-more pass an empty
		// message.
		httpPost(getString(R.string.loading_tip));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private void httpPost(final String msg) {
		String relativeUrl = "";
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("channelId", "27");
			object.put("pageSize", String.valueOf(pageSize));
			object.put("pageIndex", String.valueOf(pageIndex));
			object.put("rowCount", rowCount);
			// A fragment made with the no-argument constructor and no arguments has pid and
			// pLevel null, and org.json leaves these keys out.
			object.put("pid", pid);
			object.put("pelevel", pLevel);
			params.put("param", object);
			relativeUrl = "member/999999/productEvaluateList";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postRequest(activity, relativeUrl, params, new AsyncCallBack(activity) {
			@Override
			protected void resultCallBack(JSONObject result) {
				super.resultCallBack(result);
				try {
					// The refresh is finished before parsing, so the pull animation stops even
					// when the response lacks the expected keys.
					refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					initData(result.getJSONObject("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean isCancelable() {
				return true;
			}

			@Override
			public String getLoadingMsg() {
				return msg;
			}

		});

	}

	private void initData(JSONObject data) throws JSONException {
		initListView(data);
	}

	public void initListView(JSONObject object) throws JSONException {
		// total counts all matching comments, not just this page.
		int rowCount = object.getInt("total");
		JSONArray array = object.getJSONObject("data").getJSONArray(
				"evaluateList");
		// With no comments and no list yet, it returns without creating the adapter. An existing
		// list is cleared when the server reports none, or when pageIndex is 0 after a refresh, so
		// page 0 replaces the rows instead of appending to them.
		if (rowCount < 1 && commentData == null) {
			return;
		} else if ((rowCount < 1 && commentData != null)
				|| (commentData != null && pageIndex < 1)) {
			commentData.clear();
		}
		initViewData(array);
		showPage(rowCount);
	}

	private void initViewData(JSONArray array) {
		if (commentData == null) {
			commentData = BasicTool.jsonArrToList(array.toString());
		} else {
			commentData.addAll(BasicTool.jsonArrToList(array.toString()));
		}

		if (adapter == null) {
			adapter = new CommAdapter<String>(activity, commentData,
					R.layout.item_product_comment) {
				@Override
				public void convert(CommViewHolder holder,
						Map<String, Object> item) {
					holder.setText(R.id.tvNickName,
							String.valueOf(item.get("nikeName")));
					// Only the text before the first space of pTime is shown.
					String time = String.valueOf(item.get("pTime"));
					holder.setText(R.id.tvCommentTime,
							time.substring(0, time.indexOf(" ")));
					holder.setText(R.id.tvCommentcontent,
							String.valueOf(item.get("contents")));
					holder.setImageByUrl(R.id.imgViewCommentIco,
							String.valueOf(item.get("logoImg")));
					// A pelevel that is not an integer is printed, and the bar keeps whatever
					// progress it had.
					try {
						int pLevel = Integer.parseInt(String.valueOf(item
								.get("pelevel")));
						RatingBar gradeRatingBar = (RatingBar) holder
								.getView(R.id.gradeRatingBar);
						gradeRatingBar.setProgress(pLevel);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			};
			LvComment.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void showPage(int rowCount) {
		// Zero-based index of the last page: a total of 25 with page size 10 gives ceil(2.5) - 1 =
		// 2, so pull-up stays on for pages 0 and 1 and turns off on page 2.
		int totalPage = (int) Math.ceil((double) rowCount / pageSize) - 1;
		if (totalPage > pageIndex) {
			LvComment.setPullUp(true);
		} else {
			LvComment.setPullUp(false);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex = 0;
		httpPost("");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex ++;
		httpPost("");
	}
}
