/*
 * Brand grid screen built on a plain Activity. It has the paged grid, cover advert and sort
 * buttons of the brand landing screen, but no featured images and no button highlighting. httpPost
 * builds a request for each flag, and a FeatureTask holding that flag routes the reply to the grid
 * or advert handler. pageIndex, data and adapter carry paging state: refresh and sort reset to
 * page 0 so the reply replaces the grid, load-more appends, and a failed load-more steps the index
 * back.
 */
package com.pelvetec.xyj.main.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableGridView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.ThreeSelectActivity;
import com.pelvetec.xyj.main.feature.ShopListActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 品牌专区 */
public class BrandListActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener{
	private static final String TAG = BrandListActivity.class.getSimpleName();
	private ImageView titleImage;
	private PullToRefreshLayout mPullToRefreshLayout; // 下拉刷新
	private PullableGridView mPullableGridView; //列表
	
	/**
	 * Rows per grid page; also the divisor showPage uses to count pages.
	 */
	private int pageSize=10;
	/**
	 * Zero-based page index sent with every grid request.
	 */
	private int pageIndex=0;
	/**
	 * Backing list shared with the adapter; it is cleared or appended in place and never replaced
	 * once created.
	 */
	private List<Map<String,Object>> data=null;
	private CommAdapter<String> adapter=null;
	/**
	 * Starts empty, so requests send an empty sort value until a sort button sets "1" or "0".
	 */
	private String sortype="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_brand);
		initView();
	}
	
	// 初始化界面
	private void initView(){
		initTitle();
		// Held only as locals because this screen never changes their look after setup.
		TextView hotBtn = (TextView)findViewById(R.id.brand_hot);
		TextView areaBtn = (TextView)findViewById(R.id.brand_area);
		TextView synthesize_Btn = (TextView)findViewById(R.id.brand_synthesize);
		titleImage = (ImageView)findViewById(R.id.theme_bg_img);
		
		hotBtn.setOnClickListener(this);
		areaBtn.setOnClickListener(this);
		synthesize_Btn.setOnClickListener(this);
		ComParamsSet.setFeatureListItemHeight(BrandListActivity.this, titleImage); // 设置封面高度
		mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.feature_PullToRefreshLayout);
		mPullToRefreshLayout.setOnRefreshListener(BrandListActivity.this,true);
		mPullableGridView = (PullableGridView)findViewById(R.id.feature_PullableGridView);
		// The grid and the cover advert (flag 4) are requested here. The cover image keeps
		// whatever the layout gives it until the flag 4 reply arrives.
		httpPost(1); // 加载列表
		httpPost(4); // 广告
		
		mPullableGridView.setOnItemClickListener(onitemClickListener);
	}
	
	// 初始化头部
	private void initTitle(){
		TextView contentTV = (TextView)findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView)findViewById(R.id.title_left_back);
		ImageView caidanBtn = (ImageView)findViewById(R.id.title_right_caidan);
		
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.home_brand));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		caidanBtn.setVisibility(View.VISIBLE);
		
		backBtn.setOnClickListener(this);
		caidanBtn.setOnClickListener(this);
	}
	
	// 请求后台数据 flag表示加载标识 1第一次加载 2上拉加载 3下拉刷新 4取广告
	private void httpPost(final int flag){
		final RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try{
			String relativeUrl = "";
			if(flag == 1 || flag == 2 || flag == 3){
				object.put("pageIndex", pageIndex);
				object.put("pageSize", pageSize);
				object.put("rowCount", "1");
				// sortype is sent exactly as the field holds it; the sort buttons change it.
				object.put("sortype", sortype); // 0 综合排序
				object.put("type", 1); // 1 精选
				params.put("param", object);
				relativeUrl = "member/999999/combinationList";
			}
			else if(flag == 4){ // 取精选主题广告
				object.put("key", "shuffling_tsg");
				params.put("param", object);
				relativeUrl = "cmsad/999999/cmsadList";
			}
			
			// 请求数据
			ConnectUtil.postRequest(BrandListActivity.this, relativeUrl, params, 
					new FeatureTask(BrandListActivity.this,flag));
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 设置listview数据
	private void setDataToListView(JSONObject object) throws JSONException{
		// total is the server's full row count and decides both clearing and the page count.
		int rowCount = object.getInt("total");
		JSONArray array = object.getJSONArray("combinationList");
		
		// Examples: first load with total 0 leaves the grid unset. A reply at page 0 with existing
		// rows clears and refills. A later page appends.
		if(rowCount >= 1 || data != null){ // 有数据 或者上拉加载时，不点击清空数据
			if((rowCount<1 && data!=null) || (data!=null && pageIndex<1)){
				data.clear();
			}
			
			// 初始化适配器
			initViewData(array);
			showPage(rowCount);
		}
	}
	
	// 初始化适配器
	private void initViewData(JSONArray array){
		// The first call creates the list and the adapter; later calls change that same list and
		// only notify.
		if(data == null){
			data = BasicTool.jsonArrToList(array.toString());
		}else{
			data.addAll(BasicTool.jsonArrToList(array.toString()));
		}
		
		if(adapter == null){
			adapter = AdapterParse.getBrandAdapter(BrandListActivity.this, data);
			mPullableGridView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	// 判断页数
	private void showPage(int rowCount){
		// Example: rowCount 10 gives ceil(1.0) = 1, minus 1 is 0, and 0 > 0 is false, so a single
		// full page disables pull-up.
		int totalPage = (int)Math.ceil((double)rowCount/(double)pageSize);
		totalPage = totalPage -1;
		if(totalPage > pageIndex){
			mPullableGridView.setPullUp(true);
		}else{
			mPullableGridView.setPullUp(false);
		}
	}

	// 取广告数据
	private void advDataHandler(JSONObject retObj) throws JSONException{
		JSONArray advArray = retObj.getJSONArray("cmsdateList");
		// Only the first advert is used; an empty list leaves the cover unchanged.
		if(advArray.length() >= 1){
			JSONObject object = advArray.getJSONObject(0);
			BaseApplication.imageLoader.displayImage(object.getString("imgUrl"), titleImage, BaseApplication.advOptions);
		}
	}
	
	// 上下拉取数据监听回调
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Page 0 makes setDataToListView clear the grid before refilling it.
		pageIndex = 0;
		httpPost(3);
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Raised before the request so the reply is appended; a failure lowers it again.
		pageIndex = pageIndex+1;
		httpPost(2);
	}

	// 按钮监听
	@Override
	public void onClick(View v) {
		// The title bar buttons and the two sorts are handled. The area button shares this
		// listener but falls through the switch.
		switch (v.getId()) {
		case R.id.title_left_back:
			finish();
			break;
		case R.id.title_right_caidan: // 菜单
			Intent intent=new Intent(BrandListActivity.this,ThreeSelectActivity.class);
	        intent.putExtra("type", "caidan");
	        startActivity(intent);
			break;
		case R.id.brand_hot: // 热门排序
			// A sort change restarts at page 0 with flag 1, so the list is replaced and the
			// loading text is shown.
			sortype = "1";
			pageIndex = 0;
			httpPost(1);
			break;
		case R.id.brand_synthesize: // 综合排序
			sortype = "0";
			pageIndex = 0;
			httpPost(1);
			break;
		}
	}
	
	// 点击GridView中的某一项
	private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try{
				// The row map is sent back as JSON under data to the shop list; any exception is
				// only printed.
				Map<String,Object> item = (Map<String, Object>)parent.getItemAtPosition(position);
				// 进入店铺列表页
				Intent intent=new Intent(BrandListActivity.this,ShopListActivity.class);
				intent.putExtra("data", BasicTool.mapToJsonObj(item).toString());
				startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	};
	
	// 任务
	private class FeatureTask extends AsyncCallBack{
		/**
		 * Chooses the loading text and which handler receives the reply.
		 */
		private int flag;

		public FeatureTask(Context context,int f) {
			super(context);
			this.flag = f;
		}

		@Override
		public String getLoadingMsg() {
			// Only flag 1 shows loading text; every other flag passes an empty string.
			return flag==1?BrandListActivity.this.getString(R.string.loading_tip):"";
		}
		
		@Override
		protected void resultCallBack(JSONObject result){
			try{
				// Both flags read the data object; a missing key goes straight to the catch.
				JSONObject object = result.getJSONObject("data");
				if(flag == 1 || flag == 2 || flag == 3){
					setDataToListView(object);
					// The pull animation is finished as a success here, after the list update
					// returns; a JSONException finishes it as failed in the catch below.
					if(flag == 2){
						mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}else if(flag == 3){
						mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}
				else if(flag == 4){ // 取精选主题广告
					advDataHandler(object);
				}
			}catch(JSONException e){
				e.printStackTrace();
				if(flag == 2){
					// Stepping back keeps pageIndex on the last page that loaded, so the next
					// pull-up retries the same page.
					pageIndex--;
					mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}else if(flag == 3){
					mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				}
			}
		}
	}
}
