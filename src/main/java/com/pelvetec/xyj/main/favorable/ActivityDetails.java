/*
 * Shows one promotion's detail screen: the activity id comes from the launching intent, then two
 * POST requests go out, one for the promotion's products and one for its description. Each request
 * gets its own ActivityDetailTask carrying a flag. The callback unwraps the "data" object and
 * sends it either to the product handler, which fills the grid and its click handling, or to the
 * detail handler, which sets the header image, HTML body and title. Nothing in the code orders the
 * two replies, and each handler writes only its own views. initView must bind those views before
 * initData sends anything.
 */
package com.pelvetec.xyj.main.favorable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.common.cusview.MyGridView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.share.tool.utils.WebViewInitTool;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动专区，活动详细
 * 
 */
public class ActivityDetails extends BaseActivity {

	private static final String TAG = ActivityDetails.class.getSimpleName();
	// 产品Listview
	private MyGridView acitivityProductsGridView;
	// 加载更多产品
	private TextView loadMore;
	// web
	private WebView mWebView;
	// 产品详情头部图片
	private ImageView productDetailPic;
	/**
	 * Activity id from the "id" extra. It is the "aid" filter of the product query and the last
	 * path segment of the detail URL.
	 */
	private String aid;
	/**
	 * Grid rows parsed from the server array. Rows are changed in place when clicked, because
	 * "Pid" is added to the map.
	 */
	private List<Map<String,Object>> mProList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_activity_details);
		// Must run before initData, because the callbacks of the requests started there write into
		// the views bound here.
		initView();
		initData();
	}

	/**
	 * 初始化 控件
	 */
	private void initView() {
		acitivityProductsGridView = (MyGridView) findViewById(R.id.activity_details_MyGridView);
		loadMore = (TextView) findViewById(R.id.activity_details_more);
		productDetailPic = (ImageView) findViewById(R.id.product_detail_picture);
		mWebView = (WebView) findViewById(R.id.product_detail_text);

		// Configured here so the web view is ready before the detail handler loads HTML into it.
		WebViewInitTool.init(this, mWebView);
	}

	private void initData() {
		Intent intent = getIntent();
		try {
			// getStringExtra gives null when the extra is absent, and aid is then sent as given.
			aid = intent.getStringExtra("id");

			httpPost(1);// 加载活动产品
			httpPost(2);// 活动详细
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	
	/**
	 * 根据不同标识提交服务器
	 * 
	 * @param flag
	 *            1、获取活动产品；2、获取活动详细;
	 */
	private void httpPost(int flag) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			String relativeUrl = "";

			// Page 0 with page size 2 asks for at most two products. The returned total decides
			// whether the "more" link appears.
			if (flag == 1) {
				object.put("aid", aid);
				object.put("cid", "");
				object.put("pageIndex", 0);
				object.put("pageSize", 2);
				object.put("rowCount", 1);
				
				params.put("param", object);

				relativeUrl = "search/999999/getActivity/productList";
			}
			// 活动详细
			else if (flag == 2) {
				// No JSON body is sent for the detail request, so params stays empty and the id
				// travels only in the path.
				relativeUrl = "search/999999/getActivityId/" + aid;
			}

			// The flag passed to the callback is the only thing that tells the two replies apart
			// in resultCallBack.
			ConnectUtil.postRequest(ActivityDetails.this, relativeUrl, params,
					new ActivityDetailTask(ActivityDetails.this, flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 活动产品获取成功后处理
	 * @param object
	 * @throws JSONException 
	 */
	public void activityProductsDataHandler(JSONObject object) throws JSONException {

			// getInt throws JSONException when "total" is missing. The exception reaches
			// resultCallBack, which only logs it.
			int total = object.getInt("total");// 产品数量
			// When total is zero or negative, no adapter is set and the "more" link keeps its
			// layout state.
			if (total > 0) {
				// 2个产品以上才显示“查看更多”
				if (total > 2) {
					loadMore.setVisibility(View.VISIBLE);
					loadMore.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							startActivity(intent);
							
						}
					});
				}
				JSONArray mArray = object.getJSONArray("activitProductList");
				mProList = BasicTool.jsonArrToList(mArray.toString());
				// A new adapter is built over mProList on every successful reply rather than
				// updating an existing one.
				CommAdapter<String> adapter = AdapterParse.getProductListAdapter(this, mProList,2);
				acitivityProductsGridView.setAdapter(adapter);

				acitivityProductsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							@SuppressWarnings("unchecked")
							Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
							// Mutates the shared row map, so repeated clicks on the same item just
							// overwrite the same key.
							item.put("Pid", item.get("pid"));// 产品id统一用Pid
							Intent intent = new Intent(ActivityDetails.this, ProductDetailsActivity.class);
							// The whole row, including the added Pid, is serialized as JSON into
							// "data", and "from" marks where the product was opened.
							intent.putExtra("data", BasicTool.mapToJsonObj(item).toString());
							intent.putExtra("from", "shop");
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
	}
	
	/**
	 * 活动详细
	 * @param object
	 * @throws JSONException 
	 */
	public void activityProductsDetailDataHandler(JSONObject object) throws JSONException {
		// Each getString below throws if its key is missing. A missing "name" therefore leaves the
		// image and HTML shown but the title unset.
		JSONObject acivit = object.getJSONObject("activit");
		String imgurl = acivit.getString("imgUrl");
		BaseApplication.imageLoader.displayImage(imgurl, productDetailPic, BaseApplication.advOptions);
		String customHtml = acivit.getString("detailDesc");
		// The content is loaded as-is with an explicit UTF-8 encoding.
		mWebView.loadDataWithBaseURL(null, customHtml, "text/html", "UTF-8", null);
		// The title text comes from the server, so the title bar is filled only after the detail
		// request succeeds.
		initTitle(acivit.getString("name"));
	}

	/**
	 * Fills the shared title bar; its back button finishes this screen.
	 */
	private void initTitle(String title) {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);

		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(title);
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Callback for one request. The flag fixed at construction picks the handler for the reply.
	 */
	private class ActivityDetailTask extends AsyncCallBack {

		/**
		 * The default of 1 is always replaced by the constructor argument.
		 */
		private int flag = 1;

		public ActivityDetailTask(Context context, int flag) {
			super(context);
			this.flag = flag;
		}

		@Override
		public String getLoadingMsg() {
			return ActivityDetails.this.getString(R.string.loading_tip);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				// Response envelope: the "data" object holds "state". A state of "0" means
				// success; any other value has its "msg" shown as a short toast.
				JSONObject object = result.getJSONObject("data");

				String state = object.getString("state");
				if ("0".equals(state)) {
					// 1、活动产品；2、活动详细
					if (flag == 1) {
						activityProductsDataHandler(object);
					} else if (flag == 2) {
						activityProductsDetailDataHandler(object);
					}

				} else {
					Tshow.showShort(ActivityDetails.this,
							object.getString("msg"));
				}
			} catch (JSONException e) {
				// JSON errors are only logged, so the affected views keep whatever they showed
				// before.
				e.printStackTrace();
			}
		}
	}

}
