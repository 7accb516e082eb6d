/*
 * Shows the member's saved items, products when type is 1 and shops when type is 2, in a
 * pull-to-refresh list filled page by page from the server. initView wires the list and then
 * requests the first page. httpPost builds a JSON "param" either to list entries (flag 1) or to
 * cancel one entry (flag 2), and CollectTask handles the reply according to that same flag. List
 * replies go through initListView, which clears or appends rows in collectData by pageIndex,
 * updates the single CommAdapter, and has showPage decide whether pull-up loading stays on. A
 * successful cancel resets pageIndex to 0 and reloads the first page.
 */
package com.pelvetec.xyj.main.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.feature.ShopNewActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 *
 */
public class MyCollectionFrag extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	private View view;
	private Activity activity;
	private PullableListView lvMyCollect;
	private PullToRefreshLayout refreshLayout;
	
	/**
	 * Rows parsed from each reply's "collects" array; created on the first non-empty reply and
	 * then reused, so the adapter built on it keeps seeing the same list.
	 */
	private List<Map<String, Object>> collectData;
	private CommAdapter<String> adapter;
	private int pageSize = 10;
	/**
	 * Zero-based page sent as "pageIndex"; onRefresh and a successful cancel set it to 0, and
	 * onLoadMore increments it before sending.
	 */
	private int pageIndex = 0;
	/**
	 * Sent unchanged as "rowCount" with every list request; nothing here updates it from a reply.
	 */
	private String rowCount = "1";
	private int type;		// 收藏的类型,1:商品,2:店铺
	
	public MyCollectionFrag() {
	}

	// The system re-creates a restored fragment through the empty constructor; the arguments bring its
	// type back.
	public MyCollectionFrag(int type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// type must be restored before initView, because both the list request and the row binding
		// read it.
		type = getArguments().getInt("type");
		view = inflater.inflate(R.layout.frag_my_collection, container,false);
		initView();
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private void initView() {
		lvMyCollect = (PullableListView) view.findViewById(R.id.lvMyCollection);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.layoutCollectList);
		// Pull-up loading starts off; showPage turns it on once a reply reports more pages than
		// have been loaded.
		lvMyCollect.setPullDown(true);
		lvMyCollect.setPullUp(false);
		
		lvMyCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				try {
					// Adapter items are the maps held in collectData, so the clicked item is cast
					// back to a map.
					@SuppressWarnings("unchecked")
					Map<String, Object> entity = (Map<String, Object>) parent.getItemAtPosition(position);
					// Shops go to ShopNewActivity with the whole row as JSON and return early,
					// skipping the generic intent below.
					if (2 == type) {		// 收藏的是店铺
						// Opens the shop from the row's shopId.
						ShopNewActivity.gotoActivity(getActivity(), BasicTool.mapToJsonObj(entity).toString(), "myCollection");
						return;
					}
					Intent intent = new Intent();
					if (1 == type) {		// 收藏的是商品
						// Adds a "Pid" key with the value of "pId" as text, e.g. 42 becomes "42";
						// this changes the row map stored in collectData as well.
						entity.put("Pid", String.valueOf(entity.get("pId")));
						intent.setClass(getActivity(), ProductDetailsActivity.class);
					}
					
					intent.putExtra("type", "myCollection");
					intent.putExtra("from", "myCollection");
					// The whole row, including any added "Pid", is passed as a JSON string under
					// "data".
					intent.putExtra("data", BasicTool.mapToJsonObj(entity).toString());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		refreshLayout.setOnRefreshListener(this, true);

		// The first page is requested as soon as the view is built, with pageIndex still 0.
		httpPost(1, getString(R.string.loading_tip), null, null);
	}

	/**
	 * 向服务器发送请求获取数据
	 * @param flag 1:获取列表数据,2:取消收藏
	 */
	private void httpPost(int flag, String message, String collectId, String pId) {
		// Both flags send mid and type; a cancel also sends pId, collectId and collectType "2",
		// and its reply carries "state" and "msg".
		RequestParams params = new RequestParams();
		JSONObject param = new JSONObject();
		String relativeUrl = "";
		try {
			if (flag == 1) {
				param.put("mid", BaseMainApp.getInstance().mid);			// 会员ID
				param.put("type", type + "");				// 类型 1: 商品,2:店铺
				param.put("pageIndex", pageIndex + "");		// 当前页数
				param.put("pageSize", pageSize + "");		// 每页行数
				param.put("rowCount", rowCount);			// 总行数
				params.put("param", param);
				
				relativeUrl = "/member/999999/collectList";
			} else if (flag == 2) {
				param.put("mid", BaseMainApp.getInstance().mid);			// 会员ID
				param.put("type", type + "");				// 类型 1: 商品,2:店铺
				param.put("pId", pId);
				param.put("collectId", collectId);			// 收藏ID,作为取消收藏的唯一凭证
				param.put("collectType", "2");				// 收藏类型,2：删除
				params.put("param", param);
				relativeUrl = "/member/999999/collect";
			}
			// The request runs asynchronously; CollectTask receives the same flag so it can tell a
			// list reply from a cancel reply.
			ConnectUtil.postRequest(activity, relativeUrl, params, new CollectTask(activity, flag, message));
		} catch (JSONException e) {
			// If building the JSON throws, postRequest is never reached and only the stack trace
			// is printed.
			e.printStackTrace();
		}
	}

	public void initListView(JSONObject json) throws JSONException {
		int total = json.getInt("total");
		JSONArray list = json.getJSONArray("collects");
		// When the first reply has a total below 1, collectData stays null and no adapter is set;
		// later replies still go through because data exists.
		if (total >= 1 || collectData != null) {
			// Clears when the server reports nothing or when this is page 0, so a refresh replaces
			// the rows; e.g. pageIndex 2 with total 25 appends instead.
			if ((total < 1 && collectData != null) || (collectData != null && pageIndex < 1)) {
				collectData.clear();
			}
			initViewData(list);
			showPage(total);
		}
	}
	
	/** 导入数据 */
	private void initViewData(JSONArray jsonArr) {
		// Appending to the same list instance is what lets notifyDataSetChanged show the new rows
		// in the existing adapter.
		if (collectData == null) {
			collectData = BasicTool.jsonArrToList(jsonArr.toString());
		} else {
			collectData.addAll(BasicTool.jsonArrToList(jsonArr.toString()));
		}
		if (adapter == null) {
			adapter = new CommAdapter<String>(activity, collectData, R.layout.item_my_collect) {

				@Override
				@SuppressLint("InflateParams")
				public void convert(CommViewHolder holder, Map<String, Object> item) {
					// Captured per row so that the cancel button below sends this row's ids; the
					// row's "id" is used as the collect id.
					final String pId = String.valueOf(item.get("pId"));
					final String collectId = String.valueOf(item.get("id"));
					if (type == 1) {
						holder.setText(R.id.tvPrice, getString(R.string.money_front) + String.valueOf(item.get("pPrice")));
					} else if (type == 2) {
						holder.setText(R.id.tvPrice, String.valueOf(String.valueOf(item.get("fcount"))) + getString(R.string.person_attened));
					}
					
					holder.setText(R.id.tvName, String.valueOf(item.get("pName")));
					holder.setImageByUrl(R.id.imgProduct, String.valueOf(item.get("imgUrl")));
					TextView tvCancelCollect = (TextView) holder.getView(R.id.tvCancelCollect);
					
					// The listener is set again on every bind, so the button always carries the
					// ids of the row currently shown.
					tvCancelCollect.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							httpPost(2, getString(R.string.cancel_tip), collectId, pId);
						}
					});
				}
				
			};
			
			lvMyCollect.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void showPage(int total) {
		// maxPage is the last zero-based page: total 25 with pageSize 10 gives ceil(2.5) - 1 = 2,
		// so pull-up stays on at pageIndex 0 and 1 and goes off at 2.
		int maxPage = (int) Math.ceil((double)total / pageSize) - 1;
		if (maxPage > pageIndex) {
			lvMyCollect.setPullUp(true);
		} else {
			lvMyCollect.setPullUp(false);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resetting to 0 makes initListView clear the old rows when this reply arrives.
		pageIndex = 0;
		httpPost(1, "", null, null);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex++;
		httpPost(1, "", null, null);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	private class CollectTask extends AsyncCallBack {

		private int flag;
		
		public CollectTask(Context context, int flag, String message) {
			super(context);
			this.flag = flag;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			try {
				JSONObject json = result.getJSONObject("data");
				if (flag == 1) {
					// Only list replies end the pull-to-refresh animation; a cancel reply instead
					// starts a fresh list request.
					refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					initListView(json);
				} else if (flag == 2) {
					String state = json.getString("state");
					String msg = json.getString("msg");
					Toast.makeText(activity, msg, 2000).show();
					// A state of "0" resets the page and reloads from the start, so the cancelled
					// entry drops out of the list.
					if (state.equals("0")) { // 取消收藏成功,刷新界面
						pageIndex = 0;
						httpPost(1, getString(R.string.update_tip), null, null);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// After every request, whether list or cancel, the layout checks whether the list is
			// empty.
			refreshLayout.checkListViewNoData();
		}

		@Override
		public boolean isCancelable() {
			return true;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Before every request starts, the layout's no-data view is reset.
			refreshLayout.setNoDataView(false, true);
		}

	}
}
