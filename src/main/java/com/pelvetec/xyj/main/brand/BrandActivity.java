/*
 * Brand landing screen: a paged grid of brands, three featured brand images, a cover advert and
 * two sort buttons. httpPost builds a request for each flag, and each reply goes to a FeatureTask
 * holding that flag. Its resultCallBack routes the reply to the grid, advert or featured-image
 * handler. pageIndex, data and adapter are shared paging state. Refresh and sort set pageIndex to
 * 0 so the next reply clears the grid, load-more raises it so the reply is appended, and a failed
 * load-more steps it back. showPage turns the total row count into whether pull-up loading stays
 * enabled.
 */
package com.pelvetec.xyj.main.brand;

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
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableGridView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.ThreeSelectActivity;
import com.pelvetec.xyj.main.feature.ShopListActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.ViewSetUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 品牌主页 */
public class BrandActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener{
	public static final String TAG = BrandActivity.class.getSimpleName();
	private ImageView titleImage;
	/**
	 * Kept as fields because setTypeBtnStyle changes their backgrounds later.
	 */
	private TextView hotBtn,synthesize_Btn;
	private PullToRefreshLayout mPullToRefreshLayout; // 下拉刷新
	private PullableGridView mPullableGridView; //列表
	
	/**
	 * Rows per grid page; sent with flags 1 to 3 and used by showPage to count pages. The featured
	 * request sends its own size of 3.
	 */
	private int pageSize=10;
	/**
	 * Zero-based page index; the featured request also sends the current value.
	 */
	private int pageIndex=0;
	/**
	 * Backing list of the grid; it is created from the first non-empty reply and then cleared or
	 * appended in place, so the adapter keeps pointing at the same list.
	 */
	private List<Map<String,Object>> data=null;
	private CommAdapter<String> adapter=null;
	/**
	 * Starts at "0"; the hot and synthesize buttons switch it between "1" and "0".
	 */
	private String sortype="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_brand);
		initView();
	}
	
	private void initView(){
		initTitle();
		hotBtn = (TextView)findViewById(R.id.brand_hot);
		TextView areaBtn = (TextView)findViewById(R.id.brand_area);
		synthesize_Btn = (TextView)findViewById(R.id.brand_synthesize);
		titleImage = (ImageView)findViewById(R.id.theme_bg_img);
		
		hotBtn.setOnClickListener(this);
		areaBtn.setOnClickListener(this);
		synthesize_Btn.setOnClickListener(this);
		ComParamsSet.setFeatureListItemHeight(BrandActivity.this, titleImage); // 设置封面高度
		mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.feature_PullToRefreshLayout);
		mPullToRefreshLayout.setOnRefreshListener(BrandActivity.this,true);
		mPullableGridView = (PullableGridView)findViewById(R.id.feature_PullableGridView);
		
		mPullableGridView.setOnItemClickListener(onitemClickListener);
		
		// Three requests run side by side: the main grid (flag 1), the three featured brands
		// (flag 5) and the cover advert (flag 4). Each reply goes to its own FeatureTask carrying
		// its flag, so the order they arrive in does not matter.
		httpPost(1);
		
		httpPost(5); // 人气
		httpPost(4); // 广告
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
	
	// 请求后台数据 flag表示加载标识 1第一次加载 2上拉加载 3下拉刷新 4取广告 5取品牌精选
	private void httpPost(final int flag){
		final RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try{
			String relativeUrl = "";
			// Flags 1 to 3 send the same request and differ only in the pageIndex the caller has
			// set and in how the reply finishes the pull animation.
			if(flag == 1 || flag == 2 || flag == 3){
				object.put("pageIndex", pageIndex);
				object.put("pageSize", pageSize);
				object.put("rowCount", "1");
				object.put("sortype", sortype); // 0 综合排序
				object.put("type", 1); // 1 精选
				params.put("param", object);
				relativeUrl = "member/999999/combinationList";
				
				if(flag == 1){ // 第一次进来加载时，设置类型按钮点击样式
					// Only flag 1 updates the highlight, and both sort clicks go through flag 1,
					// so the highlight follows sortype while refresh and load-more leave it alone.
					setTypeBtnStyle(sortype);
				}
				
			}
			
			else if(flag == 4){ // 取精选主题广告
				object.put("key", "shuffling_tsg");
				params.put("param", object);
				relativeUrl = "cmsad/999999/cmsadList";
			}
			
			else if(flag == 5){ // 取品牌精选
				object.put("pageIndex", pageIndex);
				// Asks for three rows with sortype "1", the value the hot button uses, to fill the
				// three featured images.
				object.put("pageSize", 3);
				object.put("rowCount", "1");
				object.put("sortype", "1");
				object.put("type", 1);
				params.put("param", object);
				relativeUrl = "member/999999/combinationList";
			}
			
			// 请求数据
			ConnectUtil.postRequest(BrandActivity.this, relativeUrl, params, 
					new FeatureTask(BrandActivity.this,flag));
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 获取数据成功，更新精选中的人气品牌
	private void setDataToRenQi(JSONObject object) throws JSONException{
		// Entry 0, 1 and 2 of the reply each fill one of three fixed image views with the brand
		// image. A click on an image opens the shop list with that brand's JSON.
		JSONArray array = object.getJSONArray("combinationList");
		int len = array.length();
		
		for(int i=0;i<len;i++){
			ImageView mView = null;
			if(i ==0){
				mView = (ImageView)findViewById(R.id.brand_rq1);
			}else if(i==1){
				mView = (ImageView)findViewById(R.id.brand_rq2);
			}else if(i==2){
				mView = (ImageView)findViewById(R.id.brand_rq3);
			}
			
			// Declared final so each click listener captures its own entry, and each image opens
			// its own brand.
			final JSONObject brandObject = array.getJSONObject(i);
			
			BaseApplication.imageLoader.displayImage(brandObject.getString("imgUrl"), mView, BaseApplication.productListOptions);
			mView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BrandActivity.this,ShopListActivity.class);
					intent.putExtra("data", brandObject.toString());
					startActivity(intent);
				}
			});
		}
	}
	
	// 设置listview数据
	private void setDataToListView(JSONObject object) throws JSONException{
		// total is the server's full row count, not this page's length; showPage uses it to decide
		// on more pages.
		int rowCount = object.getInt("total");
		JSONArray array = object.getJSONArray("combinationList");
		
		// Examples: first load with total 0 and data null does nothing. Refresh with total 0 and
		// existing rows clears them and appends an empty page. pageIndex 0 with existing rows
		// clears and refills. pageIndex above 0 appends.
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
		// The first call builds the list and the adapter; later calls change the same list, so
		// notifyDataSetChanged is enough.
		if(data == null){
			data = BasicTool.jsonArrToList(array.toString());
		}else{
			data.addAll(BasicTool.jsonArrToList(array.toString()));
		}
		
		if(adapter == null){
			adapter = AdapterParse.getBrandAdapter(BrandActivity.this, data);
			mPullableGridView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	// 判断页数
	private void showPage(int rowCount){
		// Example: rowCount 25 and pageSize 10 give ceil(2.5) = 3, so the last index is 2.
		// pageIndex 1 keeps pull-up on and pageIndex 2 turns it off. rowCount 0 gives -1, so
		// pull-up is off.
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
		// Only the first advert is shown; an empty list leaves the cover as it was.
		if(advArray.length() >= 1){
			JSONObject object = advArray.getJSONObject(0);
			BaseApplication.imageLoader.displayImage(object.getString("imgUrl"), titleImage, BaseApplication.advOptions);
		}
	}
	
	// 上下拉取数据监听回调
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Reset to 0 so setDataToListView clears the grid before refilling it.
		pageIndex = 0;
		httpPost(3);
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Raised before the request; the reply is appended, and a failed reply lowers it again in
		// FeatureTask.
		pageIndex = pageIndex+1;
		httpPost(2);
	}
	
	//设置类型按钮根据传入的按下类型高亮显示
	private void setTypeBtnStyle(String stype){
		// Any value other than "1" or "0" leaves both backgrounds unchanged.
		if(stype.equals("1")){
			ViewSetUtil.setBackground(BrandActivity.this,hotBtn,R.color.transparent_white_55);
			ViewSetUtil.setBackground(BrandActivity.this,synthesize_Btn,android.R.color.transparent);
		}else if(stype.equals("0")){
			ViewSetUtil.setBackground(BrandActivity.this,synthesize_Btn,R.color.transparent_white_55);
			ViewSetUtil.setBackground(BrandActivity.this,hotBtn,android.R.color.transparent);
			
		}
	}
	
	// 按钮监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back:
			finish();
			break;
		case R.id.title_right_caidan: // 菜单
			Intent intent=new Intent(BrandActivity.this,ThreeSelectActivity.class);
	        intent.putExtra("type", "caidan");
	        startActivity(intent);
			break;
		case R.id.brand_hot: // 热门排序
			// A sort change starts again from page 0 and goes through flag 1, which also moves the
			// highlight.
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
				// The grid item is a row map; it is turned back into JSON and passed under data,
				// the same extra the featured images use. Any exception is only printed and
				// nothing opens.
				Map<String,Object> item = (Map<String, Object>)parent.getItemAtPosition(position);
				// 进入店铺列表页
				Intent intent=new Intent(BrandActivity.this,ShopListActivity.class);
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
		 * Chooses both the loading text and the reply handler.
		 */
		private int flag;

		public FeatureTask(Context context,int f) {
			super(context);
			this.flag = f;
		}

		@Override
		public String getLoadingMsg() {
			// Only the first grid load shows loading text; every other flag passes an empty
			// string.
			return flag==1?BrandActivity.this.getString(R.string.loading_tip):"";
		}
		
		@Override
		protected void resultCallBack(JSONObject result){
			try{
				// Every flag reads the data object. A missing key jumps to the catch, where only
				// flags 2 and 3 need extra handling.
				JSONObject object = result.getJSONObject("data");
				if(flag == 1 || flag == 2 || flag == 3){
					setDataToListView(object);
					if(flag == 2){
						// The pull animation is finished as a success here, after the list update
						// returns; a JSONException finishes it as failed in the catch below.
						mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}else if(flag == 3){
						mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}
				else if(flag == 4){ // 取精选主题广告
					advDataHandler(object);
				}
				else if(flag == 5){ // 取品牌精选
					setDataToRenQi(object);
				}
			}catch(JSONException e){
				e.printStackTrace();
				if(flag == 2){
					// Stepping back lets the next pull-up ask for the same page again. Failures of
					// flags 1, 4 and 5 are only printed.
					pageIndex--;
					mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}else if(flag == 3){
					mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				}
			}
		}
	}
	

}
