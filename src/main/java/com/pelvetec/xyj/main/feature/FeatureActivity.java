/*
 * Shows a paged list of featured combinations under a header ad image. httpPost builds a request
 * by flag: 1 for the first page, 2 for the next page, 3 for a refresh, 4 for the ad. FeatureTask
 * routes each reply by that same flag to the list or the ad handler. pageIndex, sortype, data and
 * adapter are shared state across requests. Sort buttons and pull-to-refresh reset pageIndex to 0
 * before requesting, while load-more raises it first and lowers it again if parsing fails.
 * setDataToListView clears data for page 0 and appends otherwise, and showPage allows pull-up only
 * while pages remain.
 */
package com.pelvetec.xyj.main.feature;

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
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.ThreeSelectActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.L;
import com.pelvetec.xyj.utils.ViewSetUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页--澳门特色商品
 * 
 */
public class FeatureActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	private static final String TAG = FeatureActivity.class.getSimpleName();
	// 热销商品列表
	private PullToRefreshLayout mPullToRefreshLayout;
	private PullableListView mPullableListView;
	// 列表项文字切换
	private TextView hotBtn;
	private TextView synthesize_Btn;
	// 头部广告图片
	private ImageView titleImage;

	/**
	 * Used both in the request and in showPage's page count, so both follow this one value.
	 */
	private int pageSize = 10;
	/**
	 * Zero-based page index; 0 is the first page and makes the next reply replace the list.
	 */
	private int pageIndex = 0;
	/**
	 * Null until the first non-empty reply. The adapter wraps this same list, which is then only
	 * cleared or appended in place.
	 */
	private List<Map<String, Object>> data = null;

	// 适配器
	private CommAdapter<String> adapter = null;

	// 排序方式（0 综合排序 1 热销排序）
	private String sortype = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_feature);
		
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initTitle();

		hotBtn = (TextView) findViewById(R.id.feature_hot);
		TextView areaBtn = (TextView) findViewById(R.id.feature_area);
		synthesize_Btn = (TextView) findViewById(R.id.feature_synthesize);
		titleImage = (ImageView) findViewById(R.id.theme_bg_img);

		hotBtn.setOnClickListener(this);
		areaBtn.setOnClickListener(this);
		synthesize_Btn.setOnClickListener(this);

		ComParamsSet.setFeatureListItemHeight(this, titleImage);

		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.feature_PullToRefreshLayout);
		mPullToRefreshLayout.setOnRefreshListener(this, true);

		mPullableListView = (PullableListView) findViewById(R.id.feature_PullableListView);
		// 提交服务器加载数据
		httpPost(1);
		httpPost(4);// 头部广告

		mPullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {

					@SuppressWarnings("unchecked")
					Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
					Intent intent = new Intent(FeatureActivity.this, ShopListActivity.class);
					intent.putExtra("data", BasicTool.mapToJsonObj(item).toString());
					startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 标题
	 */
	private void initTitle() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		ImageView caidanBtn = (ImageView) findViewById(R.id.title_right_caidan);

		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.home_feature));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		caidanBtn.setVisibility(View.VISIBLE);

		backBtn.setOnClickListener(this);
		caidanBtn.setOnClickListener(this);
	}

	/**
	 * 设置列表类型按钮样式
	 * @param stype 0 综合排序 1 热销排序
	 */
	private void setTypeBtnStyle(String stype) {
		// A value other than "0" or "1" leaves both button backgrounds unchanged.
		if (stype.equals("1")) {
			ViewSetUtil.setBackground(this, hotBtn, R.color.transparent_white_55);
			ViewSetUtil.setBackground(this, synthesize_Btn, android.R.color.transparent);
		} else if (stype.equals("0")) {
			ViewSetUtil.setBackground(this, synthesize_Btn, R.color.transparent_white_55);
			ViewSetUtil.setBackground(this, hotBtn, android.R.color.transparent);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_left_back:// 标题左侧返回按钮
			finish();
			break;

		case R.id.title_right_caidan:// 菜单
			intent = new Intent(this, ThreeSelectActivity.class);
			intent.putExtra("type", "caidan");
			startActivity(intent);
			break;

		case R.id.feature_hot:// 热销排序
			sortype = "1";
			// 切换排序后从第一页重新加载
			pageIndex = 0;
			httpPost(1);
			break;

		case R.id.feature_synthesize:// 综合排序
			// Same reset as hot sorting: the new order always starts again from page 0.
			sortype = "0";
			pageIndex = 0;
			httpPost(1);
			break;

		}
	}

	/**
	 * 根据不同标识提交服务器
	 * 
	 * @param flag 1、获取ListView第一页数据；2、加载更多； 3.获取最新数据； 4、中间广告图片
	 */
	private void httpPost(int flag) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			String relativeUrl = "";
			// Flags 1 to 3 send the same body. They differ only in the pageIndex set before the
			// call and in which gesture the reply finishes.
			if (flag == 1 || flag == 2 || flag == 3) {
				object.put("pageIndex", pageIndex);
				object.put("pageSize", pageSize);
				object.put("rowCount", "1");
				object.put("sortype", sortype);
				object.put("type", 0);
				params.put("param", object);

				relativeUrl = "member/999999/combinationList";
				
				// Only flag 1 restyles the buttons; refresh and load-more keep the current style.
				if(flag == 1)
					setTypeBtnStyle(sortype);
				
				
			} else if (flag == 4) {
				// The ad list is selected by this key.
				object.put("key", "shuffling_tsg");
				params.put("param", object);

				relativeUrl = "cmsad/999999/cmsadList";
			}

			ConnectUtil.postRequest(FeatureActivity.this, relativeUrl, params, new FeatureTask(FeatureActivity.this, flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将data 数据设置给ListView
	 * 
	 * @param object
	 * @throws JSONException
	 */
	private void setDataToListView(JSONObject object) throws JSONException {

		// Treated as the row count across all pages, not this page's size, as showPage's page
		// arithmetic shows.
		int rowCount = object.getInt("total");

		JSONArray array = null;
		array = object.getJSONArray("combinationList");

		// An empty first reply returns early: no adapter is set and showPage is not called.
		if (rowCount < 1 && data == null) {// 没有数据，且尚未加载过列表
			return;
		}
		// An empty reply after rows exist clears them. initViewData then appends the empty array
		// and notifies, so the list shows empty.
		if (rowCount < 1 && data != null) {// 没有数据了
			data.clear();
		} else if (data != null && pageIndex < 1) {// 第一页
			data.clear();
		}
		initViewData(array);
		showPage(rowCount);
	}

	/**
	 * 将数据加载到页面上
	 * 
	 * @param array
	 */
	private void initViewData(JSONArray array) {

		// The first reply creates the list; later replies append to that same object, which the
		// adapter already holds.
		if (data == null) {
			data = BasicTool.jsonArrToList(array.toString());
		} else {
			data.addAll(BasicTool.jsonArrToList(array.toString()));
		}
		if (adapter == null) {
			// The raw array is logged only when the adapter is first created.
			L.e(array.toString());
			adapter = AdapterParse.getFeatureAdapter(this, data);
			mPullableListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据总数、行数处理分页
	 */
	private void showPage(int rowCount) {

		// Gives the last zero-based page index. Example: rowCount 25 and pageSize 10 give
		// ceil(2.5) = 3, minus 1 = 2, so pull-up stays on at pages 0 and 1 and turns off at 2. A
		// rowCount of 0 gives -1, so pull-up is off.
		int totalPage = (int) Math.ceil((double) rowCount / pageSize) - 1;
		if (totalPage > pageIndex) {// 显示加载更多
			mPullableListView.setPullUp(true);
		} else {
			mPullableListView.setPullUp(false);
		}
	}

	/**
	 * 广告图片
	 * 
	 * @param retObj
	 * @throws JSONException
	 */
	private void advDataHandler(JSONObject retObj) throws JSONException {

		JSONArray advArray = retObj.getJSONArray("cmsdateList");

		// Only the first ad is used; an empty array leaves the header image as it was.
		if (advArray.length() >= 1) {
			JSONObject object = advArray.getJSONObject(0);
			// 设置列表头部广告图片
			BaseApplication.imageLoader.displayImage(object.getString("imgUrl"), titleImage, BaseApplication.advOptions);
		}
	}

	/**
	 * 获取最新数据
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Restarting at page 0 makes setDataToListView clear the old rows before adding the fresh
		// ones.
		pageIndex = 0;
		httpPost(3);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Raised before the request; the catch in FeatureTask lowers it again if the reply fails
		// to parse, so the same page is asked for next time.
		pageIndex++;
		httpPost(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class FeatureTask extends AsyncCallBack {

		/**
		 * Fixed per request; it decides both the handler and which pull gesture gets finished.
		 */
		private int flag = 1;

		public FeatureTask(Context context, int flag) {
			super(context);
			this.flag = flag;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {

				JSONObject object = result.getJSONObject("data");

				// 加载ListView数据(包括加载更多)
				if (flag == 1 || flag == 2 || flag == 3) {
					// If parsing throws, the loadmore and refresh finish calls are made in the
					// catch below. Flag 1 has no pull gesture to finish.
					setDataToListView(object);
					if (flag == 2) {// 加载更多
						mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else if (flag == 3) {// 最新数据
						mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}
				// 中间广告
				else if (flag == 4) {
					advDataHandler(object);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (flag == 2) {// 加载更多
					// Rolls back the increment from onLoadMore so that pageIndex matches the rows
					// actually loaded.
					pageIndex--;
					mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				} else if (flag == 3) {// 最新数据
					mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

			// ListVie数据为空时，显示相应的内容
			mPullToRefreshLayout.checkListViewNoData();
		}

		@Override
		public boolean isCancelable() {
			return true;
		}

		@Override
		public void onStart() {
			super.onStart();
			mPullToRefreshLayout.setNoDataView(false, true);
		}
	}
}
