/*
 * Builds a screen that shows a header banner image, up to three featured entries and a paged,
 * sortable grid, all loaded by POST requests. initView sends three requests in a row: flag 1 for
 * the first grid page, 5 for the featured entries and 4 for the banner. Each request gets its own
 * FeatureTask carrying the flag, so every response is routed to its renderer whatever order the
 * responses arrive in. Paging state is shared through pageIndex, sortype, data and adapter.
 * Refresh and the sort buttons reset pageIndex, load-more advances it, and a failed load-more
 * rolls it back.
 */
package com.pelvetec.xyj.main.industry;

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

/**
 * 行业专题列表
 *
 */
public class IndustryActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {
	private static final String TAG = IndustryActivity.class.getSimpleName();
	private TextView hotBtn;
	private TextView synthesize_Btn;
	private PullToRefreshLayout mPullToRefreshLayout;
	private PullableGridView mPullableGridView;
	private ImageView titleImage;
	/**
	 * Sent as the page size for grid requests and reused by showPage to work out the last page, so
	 * the two stay consistent.
	 */
	private int pageSize = 10;
	/**
	 * Zero-based page number of the grid; setDataToListView clears the list only when it is 0.
	 */
	private int pageIndex = 0;
	/**
	 * Grid rows shared with the adapter; later pages are appended to this same list and it is
	 * cleared in place, so the adapter keeps seeing it.
	 */
	private List<Map<String, Object>> data = null;
	private CommAdapter<String> adapter = null;
    /**
     * Sort key for grid requests: feature_synthesize sets "0" and feature_hot sets "1";
     * setTypeBtnStyle highlights the matching button.
     */
    private String sortype = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_industry);
		initView();
	}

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

		mPullableGridView = (PullableGridView) findViewById(R.id.feature_PullableGridView);
		httpPost(1);
		httpPost(5);
		httpPost(4);
		
		mPullableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map<String, Object> map;
                try {
                    // Assumes grid items are maps; a failed cast or conversion is printed and the
                    // click does nothing.
                    map = (Map<String, Object>) parent.getItemAtPosition(position);
                    Intent intent = new Intent(IndustryActivity.this,ShopListActivity.class);
                    intent.putExtra("data", BasicTool.mapToJsonObj(map).toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		});
	}

	private void initTitle() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		ImageView caidanBtn = (ImageView) findViewById(R.id.title_right_caidan);

		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.home_industry));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		caidanBtn.setVisibility(View.VISIBLE);

		backBtn.setOnClickListener(this);
		caidanBtn.setOnClickListener(this);
	}

	
	/**
	 * type[flag] 1 获取组合列表：分页查询,刚开始查询 2 上拉加载数据 3
	 * 下拉刷新数据 4轮播广告 5人气组合
	 */
	private void httpPost(int flag) {

		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();

		try {
			String relativeUrl = "";
			// Flags 1 to 3 all request the grid page at pageIndex with the current sortype; only
			// flag 1 also restyles the sort buttons.
			if (flag == 1 || flag == 2 || flag == 3) {
				object.put("pageIndex", pageIndex);
				object.put("pageSize", pageSize);
				object.put("rowCount", "1");
				object.put("type", 2);
                object.put("sortype", sortype);
                
				params.put("param", object);
				relativeUrl = "member/999999/combinationList";
				if (flag == 1) {
                    setTypeBtnStyle(sortype);
				}
			} else if (flag == 4) {
				object.put("key", "shuffling_tsg");
				params.put("param", object);
				relativeUrl = "cmsad/999999/cmsadList";
			} else if (flag == 5) {
				// Featured entries use the current pageIndex, a page size of 3 and a fixed sortype
				// "1", independent of the selected sort.
				object.put("pageIndex", pageIndex);
				object.put("pageSize", 3);
				object.put("rowCount", "1");
				object.put("type", 2);
				object.put("sortype", "1");
                params.put("param", object);
				relativeUrl = "member/999999/combinationList";
			}
			// The callback keeps the flag so resultCallBack knows which renderer and which
			// pull-layout state to update.
			ConnectUtil.postRequest(this, relativeUrl, params,
					new FeatureTask(this, flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setDataToRenQi(JSONObject object) throws JSONException {
		// Entry i of the array fills image view i (rq1 to rq3); a click opens ShopListActivity
		// with that entry's JSON.
		JSONArray array = object.getJSONArray("combinationList");
		int len = array.length();
		for (int i = 0; i < len; i++) {
			ImageView mView = null;
			if( i == 0){
				mView = (ImageView) findViewById(R.id.industry_rq1);
			}else if(i ==1){
				mView = (ImageView) findViewById(R.id.industry_rq2);
			}else if(i ==2){
				mView = (ImageView) findViewById(R.id.industry_rq3);
			}
			JSONObject object2 = array.getJSONObject(i);
			BaseApplication.imageLoader.displayImage(object2
					.getString("imgUrl"), mView, BaseApplication.productListOptions);
			// A final copy lets the anonymous listener capture the entry of this iteration.
			final JSONObject object2_cp = object2;
			mView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IndustryActivity.this,ShopListActivity.class);
					 intent.putExtra("data", object2_cp.toString());
					 startActivity(intent);
				}
				
			});
		}
	}
	
	/**
	 * 获取数据写到页面上
	 * 
	 * @param object
	 * @throws JSONException
	 */
	private void setDataToListView(JSONObject object) throws JSONException {
		// The server's total count decides both whether anything is rendered and whether pull-up
		// loading stays enabled.
		int rowCount = object.getInt("total");
		
		JSONArray array = object.getJSONArray("combinationList");
		
		// If the total is 0 and nothing is shown yet, nothing happens. If the total is 0 but rows
		// exist, the list is emptied. On page 0 with rows (refresh or sort), old rows are cleared
		// before the new page is appended. Later pages are just appended.
		if (rowCount >= 1 || null != data) {
			if (rowCount < 1 && null != data) {
				data.clear();
			} else if (null != data && pageIndex < 1) {
				data.clear();
			}
			initViewData(array);
			showPage(rowCount);
		}
	}

	private void initViewData(JSONArray array) {
		// The first response creates the list and the adapter; later responses add rows and only
		// notify the existing adapter.
		if (data == null) {
			data = BasicTool.jsonArrToList(array.toString());
		} else {
			data.addAll(BasicTool.jsonArrToList(array.toString()));
		}

		if (adapter == null) {
			adapter = AdapterParse.getIndustryAdapter(this, data);

			mPullableGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void showPage(int rowCount) {
		// Gives the last zero-based page index. Example: total 25, pageSize 10 → ceil(2.5) = 3,
		// minus 1 = 2, so pull-up stays on at pageIndex 0 or 1 and turns off at 2; a total of 0
		// gives -1.
		int totalPage = (int) Math.ceil(((double) rowCount) / pageSize) - 1;
		if (totalPage > pageIndex) {
			mPullableGridView.setPullUp(true);
		} else {
			mPullableGridView.setPullUp(false);
		}
	}

	private void advDataHandler(JSONObject retObj) throws JSONException {
		// Only the first ad entry is used for the banner; an empty array leaves the banner
		// unchanged.
		JSONArray advArray = retObj.getJSONArray("cmsdateList");
		if (advArray.length() >= 1) {
			JSONObject object = advArray.getJSONObject(0);
			BaseApplication.imageLoader.displayImage(object
					.getString("imgUrl"), titleImage,
					BaseApplication.advOptions);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex = 0;
		httpPost(3);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Incremented before the request so it asks for the next page; FeatureTask undoes this if
		// the response cannot be parsed.
		pageIndex++;
		httpPost(2);
	}

	private void setTypeBtnStyle(String stype) {
		// Values other than "0" and "1" leave both buttons as they are.
		if (stype.equals("1")) {
			ViewSetUtil.setBackground(this, hotBtn,R.color.transparent_white_55);
			ViewSetUtil.setBackground(this, synthesize_Btn,android.R.color.transparent);
		} else if (stype.equals("0")) {
			ViewSetUtil.setBackground(this, synthesize_Btn,R.color.transparent_white_55);
			ViewSetUtil.setBackground(this, hotBtn,android.R.color.transparent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back:
			finish();
			break;
		case R.id.title_right_caidan:
			Intent intent = new Intent(this, ThreeSelectActivity.class);
			intent.putExtra("type", "caidan");
			this.startActivity(intent);
			break;
		case R.id.feature_hot:
            sortype = "1";
			// Resetting to page 0 makes setDataToListView replace the rows instead of appending
			// under the new sort.
			pageIndex = 0;
			httpPost(1);
			break;
		case R.id.feature_synthesize:
            sortype = "0";
			pageIndex = 0;
			httpPost(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Response handler for one request; only flag 1 returns a loading tip, and the other flags
	 * return an empty string.
	 */
	private class FeatureTask extends AsyncCallBack {
		private int flag;

		public FeatureTask(Context context, int flag) {
			super(context);
			this.flag = flag;
		}

		@Override
		public String getLoadingMsg() {
			if (flag == 1) {
				return getString(R.string.loading_tip);
			}
			return "";
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject object = result.getJSONObject("data");
				// Pull-up and pull-down states are closed only after the rows have been rendered.
				if (flag == 1 || flag == 2 || flag == 3) {
					setDataToListView(object);
					if (flag == 2)
						mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					else if (flag == 3)
						mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}  else if (flag == 4) {
					advDataHandler(object);
				}else if(flag == 5){
					setDataToRenQi(object);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A failed load-more rolls back the page so the next pull asks for the same page
				// again; a failed refresh is marked failed; flags 1, 4 and 5 only print the error.
				if (flag == 2) {
					pageIndex--;
					mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				} else if (flag == 3) {
					mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				}
			}
		}

	}

}
