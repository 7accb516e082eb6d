/*
 * Builds a shop's home tab: a banner carousel and two small product grids, each filled by its own
 * request to the same search endpoint. httpPost chooses the request by type (1 banner, 2 a
 * two-item grid, 3 a four-item grid), and FeatureTask sends each response to the handler for that
 * view. Buttons open ProductListActivity with a style code and title, and the phone button calls
 * back into the host, so the host activity must be a ShopActivity and the arguments must contain
 * "aid" and "sid".
 */
package com.pelvetec.xyj.main.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.ViewPageAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.common.ComParamsSet;
import com.pelvetec.xyj.common.ShopViewPageDataHandler;
import com.pelvetec.xyj.common.cusview.MyGridView;
import com.pelvetec.xyj.common.listener.ViewPageDotsListener;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.feature.ProductListActivity;
import com.pelvetec.xyj.main.feature.ShopActivity;
import com.pelvetec.xyj.utils.BasicTool;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopIndexFrag extends BaseFragment implements View.OnClickListener {

	private View view;

	// 广告
	private ViewPageDotsListener pageDotsListener = null;
	private ViewPager viewPager = null;
	private List<View> imageViews = null;
	private List<ImageView> dots = null;
	private TextView more1;
	private TextView more2;
	private TextView hotProduct;
	private TextView callShopTelTV;
	
	private String aid;
	private String shopId;
	private ShopActivity activity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_shop_index, container, false);
		initView();
		return view;
	}

	private void initView() {
		// A ClassCastException is thrown here if the fragment is attached to any other activity.
		activity = (ShopActivity) getActivity();
		Bundle bundle = getArguments();
		aid = bundle.getString("aid");
		shopId =  bundle.getString("sid");
		
		more1 = (TextView) view.findViewById(R.id.more01);
		more2 = (TextView) view.findViewById(R.id.more02);
		hotProduct = (TextView) view.findViewById(R.id.hot_product);
		callShopTelTV = (TextView) view.findViewById(R.id.callShopTel);
		more1.setOnClickListener(this);
		more2.setOnClickListener(this);
		hotProduct.setOnClickListener(this);
		callShopTelTV.setOnClickListener(this);
		
		cusInit();
		
		// The banner and the two grids load as separate requests, and each response fills only its own view.
		httpPost(1);
		httpPost(2);
		httpPost(3);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Showing the tab again reloads only the two grids; the banner set up at creation is
			// kept.
			httpPost(2);
			httpPost(3);
		}
	}

	/** 初始化定制内容 */
	private void cusInit() {
		RelativeLayout frag_main_border = (RelativeLayout) view.findViewById(R.id.frag_main_border);
		ComParamsSet.setPromotioVpBorderHeight(getActivity(), frag_main_border);
		// 广告
		viewPager = (ViewPager) view.findViewById(R.id.viewPagerTopShow);
	}

	private void httpPost(int type) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		String relativeUrl = "";
		try {
			// Every request asks for page 0 only; the type value and pageSize set below decide
			// which list comes back and how many items it holds.
			json.put("pageIndex", 0);
			json.put("rowCount","1");
			json.put("shopId", shopId);
			// Type 1 sends no pageSize, so the banner gets whatever count the server returns by
			// default.
			if (type == 1) {
				json.put("type", 1);
			} else if (type == 2) {
				json.put("type", 2);
				json.put("pageSize", 2);
			} else if (type == 3) {
				json.put("type", 0);
				json.put("pageSize", 4);
			} 
			params.put("param", json);
			relativeUrl = "productoneapi/999999/searchProduct/list";
			postRequest(getActivity(), relativeUrl, params, new FeatureTask(getActivity(), type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private class FeatureTask extends AsyncCallBack {
		private int flag;

		public FeatureTask(Context context, int flag) {
			super(context, true);
			this.flag = flag;
		}

		@Override
		public String getLoadingMsg() {
			// Only the banner request shows the loading tip; the grid requests pass an empty
			// message.
			return flag == 1 ? getString(R.string.loading_tip) : "";
		}

		@Override
		protected void resultCallBack(JSONObject job) {
			try {
				JSONObject dataJSONObject = job.getJSONObject("data");
				if (flag == 1) {
					advDataHandler(dataJSONObject);
				} else if (flag == 2) {
					setDataToListView(dataJSONObject,2);
				} else if (flag == 3) {
					setDataToListView(dataJSONObject,3);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** 广告处理数据 */
	private void advDataHandler(JSONObject dataJSONObject) throws JSONException {
		JSONArray jsonArray = dataJSONObject.getJSONArray("products");
		int len = jsonArray.length();
		// With no banner items nothing is built, and the pager keeps no adapter.
		if (len >= 1) {// 判断是否有广告数据
			LinearLayout pointLinear = (LinearLayout) view.findViewById(R.id.frag_main_dot_border);
			ShopViewPageDataHandler vpDataHandler = new ShopViewPageDataHandler(getActivity(), pointLinear);
			imageViews = vpDataHandler.getImgList(jsonArray, len);
			dots = vpDataHandler.getDots(len);
			viewPager.setAdapter(new ViewPageAdapter(imageViews));
			pageDotsListener = new ViewPageDotsListener(dots, viewPager, null, null);
			viewPager.setOnPageChangeListener(pageDotsListener);
			if (dots.size() > 1) {
				// Starts the pager part way in, e.g. 3 banners open at item 14; with a single
				// banner it stays at item 0.
				viewPager.setCurrentItem(dots.size() * 5 - 1);
			}
			// 开启轮播
			pageDotsListener.timeStart();
		}
		
		
		
	}
	
	private void setDataToListView(JSONObject dataJSONObject, int type) throws JSONException {
		int rowCount = dataJSONObject.getInt("total");
		JSONArray productArray = dataJSONObject.getJSONArray("products");
		
		
		// A total below 1 leaves the grid as it was, so an earlier adapter stays on screen.
		if (rowCount >= 1) {
			initViewData(productArray,type);
		} 
	}

	private void initViewData(JSONArray cuxiaoJSONArray, int type) {
		MyGridView mGridView = null;
		// Type 2 fills the first grid and type 3 the second; these are the only two values passed
		// in.
		if(type==2){
			mGridView = (MyGridView) view.findViewById(R.id.feature_PullableGridView);
		}else if(type==3){
			mGridView = (MyGridView) view.findViewById(R.id.feature_PullableGridView2);
		}
		
		// Each response builds a new adapter over a new list, replacing the grid's contents
		// instead of appending.
		CommAdapter<String> adapter = AdapterParse.getProductListAdapter(
				getActivity(),
				BasicTool.jsonArrToList(cuxiaoJSONArray.toString()),
				1);
		
		mGridView.setAdapter(adapter);
		
		/**
		 * 条目的点击事件
		 */
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					Map<String, Object> itemdata = (Map<String, Object>) parent.getItemAtPosition(position);
					
					Intent intent =	new Intent(getActivity(), ProductDetailsActivity.class);
					JSONObject json = BasicTool.mapToJsonObj(itemdata);
					intent.putExtra("data", json.toString());
					intent.putExtra("from", "shop");
					startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more01:
			// 跳转到商品列表
			startActivity(1,
					R.string.shop_recommend);
			break;
			
		case R.id.more02:
			// 跳转到商品列表
			startActivity(4,
					R.string.shop_overflow);
			break;
			
		case R.id.hot_product:
			// 跳转到商品列表
			startActivity(5,
					R.string.shop_hot);
			break;
		case R.id.callShopTel:
			activity.callShopTel();
			break;
			
		}

	}
	
	/**
	 * This overload takes a style code and a title resource, unlike
	 * Fragment.startActivity(Intent), which it calls at the end.
	 */
	private void startActivity(int style, int resTitleId) {
		Intent mIntent = new Intent(getActivity(), ProductListActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("aid", aid);
		mBundle.putString("sid", shopId);
		mBundle.putInt("style", style);
		// The category id and search keyword are passed as null, so the list screen receives the
		// shop and style only.
		mBundle.putString("id", null);
		mBundle.putString("moreTitle", getString(resTitleId));
		mBundle.putString("keyWord", null);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

}
