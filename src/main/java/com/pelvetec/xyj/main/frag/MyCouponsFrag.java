/*
 * Lists the member's coupons in a paged pull-to-refresh list, filtered by the state in type, which
 * is sent as "onState". initView hides the help link when type is 1 and requests the first page.
 * httpPost posts the page request, and CouponTask passes the reply's "data" to initListView.
 * initListView clears or appends rows in couponData by pageIndex, and showPage turns pull-up
 * loading on or off from the reported "rowCount". The message given to CouponTask is returned from
 * its getLoadingMsg.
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
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.usercent.CouponsUseHelpActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券
 *
 */
public class MyCouponsFrag extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	private View view;
	private Activity activity;
	private PullableListView lvMyCoupon;
	private PullToRefreshLayout refreshLayout;
	private TextView tvCouponsHelp;
	/**
	 * Rows parsed from each reply's "volumeList"; created once and then appended to, so the
	 * adapter built on it sees later pages.
	 */
	private List<Map<String, Object>> couponData;
	private CommAdapter<String> adapter;
	private int pageSize = 10;
	private int pageIndex = 0;
	/**
	 * Sent unchanged as "rowCount"; the count read back in initListView is a separate local and
	 * does not update this field.
	 */
	private String rowCount = "1";
	private int type;	// 优惠券的状态
	
	public MyCouponsFrag() {
	}

	// The system re-creates a restored fragment through the empty constructor; the arguments bring its
	// type back.
	public MyCouponsFrag(int type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// type must be restored before initView, because it decides the help link's visibility and
		// the "onState" value.
		type = getArguments().getInt("type");
		view = inflater.inflate(R.layout.frag_my_coupons, container, false);
		initView();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private void initView() {
		tvCouponsHelp = (TextView) view.findViewById(R.id.tvCouponHelp);
		lvMyCoupon = (PullableListView) view.findViewById(R.id.lvMyCoupons);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.layoutCouponList);
		
		if (type == 1) {	// 状态为 1 时不显示优惠券使用帮助
			tvCouponsHelp.setVisibility(View.GONE);
		}
		lvMyCoupon.setPullDown(true);
		lvMyCoupon.setPullUp(false);
		refreshLayout.setOnRefreshListener(this, true);
		tvCouponsHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CouponsUseHelpActivity.class);
				startActivity(intent);
			}
		});
		
		// The first page is requested with pageIndex 0 and the loading text that CouponTask
		// returns from getLoadingMsg.
		httpPost(activity.getString(R.string.loading_tip));
	}
	
	/** 向服务器发送请求获取数据 */
	private void httpPost(String message) {
		// Every call sends the current pageIndex, so callers set pageIndex before calling.
		RequestParams params = new RequestParams();
		JSONObject param = new JSONObject();
		String relativeUrl = "";
		try {
			param.put("mid", BaseMainApp.getInstance().mid);
			param.put("pageIndex", pageIndex + "");
			param.put("pageSize", pageSize + "");
			param.put("rowCount", rowCount);
			param.put("onState", type + ""); // 优惠券的状态
			params.put("param", param);

			relativeUrl = "member/999999/listAccountVolume";
			ConnectUtil.postRequest(activity, relativeUrl, params, new CouponTask(activity, message));
		} catch (JSONException e) {
			// If building the JSON throws, no request is sent and only the stack trace is printed.
			e.printStackTrace();
		}
	}

	/** 解析服务器返回的数据,初始化listview */
	public void initListView(JSONObject json) throws JSONException {
		// This local hides the field of the same name; it is the server's total, used only for
		// clearing and for showPage.
		int rowCount = json.getInt("rowCount");
		JSONArray list = json.getJSONArray("volumeList");

		if (rowCount >= 1 || couponData != null) {
			// Clears on page 0 or when nothing is reported, so a refresh replaces rows instead of
			// adding to them.
			if ((rowCount < 1 && couponData != null) ||
						(couponData != null && pageIndex < 1)) {
				couponData.clear();
			}
			initViewData(list);
			showPage(rowCount);
		}
	}

	private void initViewData(JSONArray jsonArr) {
		if (couponData == null) {
			couponData = BasicTool.jsonArrToList(jsonArr.toString());
		} else {
			couponData.addAll(BasicTool.jsonArrToList(jsonArr.toString()));
		}
		if (adapter == null) {
			adapter = new CommAdapter<String>(activity, couponData, R.layout.item_my_coupon) {

				@Override
				@SuppressLint("InflateParams")
				public void convert(CommViewHolder holder, Map<String, Object> item) {
					// Each value goes through String.valueOf, so a missing key shows as the text
					// "null".
					holder.setText(R.id.tvCouponCost, String.valueOf(item.get("salesPrice")));
					holder.setText(R.id.tvPrice, String.valueOf(item.get("price")));
					holder.setText(R.id.tvShopName, String.valueOf(item.get("companyName")));
					holder.setText(R.id.tvTime, String.valueOf(item.get("createTime")));
				}
				
			};
			
			lvMyCoupon.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void showPage(int rowCount) {
		// For rowCount 10: ceil(1.0) - 1 = 0, so at pageIndex 0 pull-up turns off, since there is
		// exactly one full page.
		int maxPage = (int) Math.ceil((double) rowCount / pageSize) - 1;
		if (maxPage > pageIndex) {
			lvMyCoupon.setPullUp(true);
		} else {
			lvMyCoupon.setPullUp(false);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex = 0;
		httpPost("");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Incremented before sending, so the request asks for the next page and initListView
		// appends it.
		pageIndex++;
		httpPost("");
	}
	
	private class CouponTask extends AsyncCallBack {

		/**
		 * Loading text for this request; refreshes and load-more pass an empty string.
		 */
		private String msg;
		public CouponTask(Context context, String message) {
			super(context);
			msg = message;
		}
		
		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			try {
				JSONObject json = result.getJSONObject("data");
				// The refresh animation ends before parsing, so it stops even if the list part of
				// the reply fails to parse.
				refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				initListView(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public String getLoadingMsg() {
			return msg;
		}
	}

}
