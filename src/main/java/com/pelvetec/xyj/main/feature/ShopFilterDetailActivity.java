/*
 * Lets the user pick one filter value, either a price range or a brand of one shop, and returns it
 * to the caller as an activity result. The "type" extra decides the mode: initData sets the
 * request flag and shows either the fixed price list with its custom price inputs or the
 * pull-to-refresh brand list, and onCreate then posts the request. FilterTask feeds each response
 * through setDataToListView into the shared data list and adapter. The field position holds the
 * current choice, which the click handlers and the text watcher update and sendData reads when
 * confirm is tapped.
 */
package com.pelvetec.xyj.main.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.common.cusview.MyListView;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 提供品牌,价格选择   
 */
public class ShopFilterDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	public static final String TAG = ShopFilterDetailActivity.class.getSimpleName();
	private MyListView mListView;
	private View view1;
	private PullableListView mPullableListView;
	private ImageView allSelected;
	private ImageView etSelected;
	private LinearLayout linear;
	private EditText beginPriceET;
	private EditText endPriceET;
	private String keyWord;
	private String type;
	private String shopId;//商户id
	/**
	 * Rows of the current list. The first non-empty response creates this list, and later
	 * responses clear or extend it in place, so the adapter built on it keeps seeing the same list
	 * object.
	 */
	private List<Map<String, Object>> data = null;
	private CommAdapter<String> adapter;
	private PullToRefreshLayout mPullToRefreshLayout;
	private int pageSize = 10;
	/**
	 * Zero-based page sent with brand requests. onRefresh resets it to 0, onLoadMore raises it,
	 * and a failed load-more lowers it again.
	 */
	private int pageIndex = 0;
	/**
	 * -1 means unlimited, -2 means the typed price range, and any other value is a row index in
	 * data.
	 */
	private int position = -1;// 选择定位
	/**
	 * initData sets this to 1 for price mode or 2 for brand mode; it stays 0 if type is neither.
	 */
	private int flag;//数据请求标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, because Android rejects window features once the
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop_filter_detail);
		// initView also runs initData, so flag is set before the first request below.
		initView();
		httpPost(flag);
	}

	private void initView() {
		TextView cencelTv = (TextView) findViewById(R.id.tv_cancel);
		TextView confirmTv = (TextView) findViewById(R.id.tv_confirm);
		view1 = findViewById(R.id.view1);
		allSelected = (ImageView) findViewById(R.id.all_selected);
		etSelected = (ImageView) findViewById(R.id.price_selecte);
		beginPriceET = (EditText) findViewById(R.id.start_price);
		endPriceET = (EditText) findViewById(R.id.end_price);
		beginPriceET.addTextChangedListener(mTextWatcher);
		endPriceET.addTextChangedListener(mTextWatcher);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.filter_PullToRefreshLayout);
		mPullToRefreshLayout.setOnRefreshListener(this, true);
		mPullableListView = (PullableListView) findViewById(R.id.filter_PullableListView);
		mListView = (MyListView) findViewById(R.id.filter_listview);
		mListView.setOnItemClickListener(onitemClickListener);
		mPullableListView.setOnItemClickListener(onitemClickListener);
		linear = (LinearLayout) findViewById(R.id.linearlayout);
		cencelTv.setOnClickListener(this);
		confirmTv.setOnClickListener(this);
		view1.setOnClickListener(this);

		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras; "type" is expected to be "fromPrice" or
		// "fromBrand".
		type = bundle.getString("type");
		
		if("fromPrice".equals(type)){
			flag = 1;
			// Price mode hides the pull-to-refresh brand list and shows the section with the fixed
			// price list.
			mPullToRefreshLayout.setVisibility(View.GONE);
			linear.setVisibility(View.VISIBLE);
		}else if("fromBrand".equals(type)){
			// Brand mode needs the shop id for the request and keeps only the pageable list
			// visible.
			shopId = bundle.getString("shopId");
			flag = 2;
			
			linear.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
		}
	}

	/** 
	 * Desc 数据请求
	 * @param flag 1:价格区间列表, 2:品牌列表, 3:上拉加载更多, 4:下拉刷新
	 */
	private void httpPost(int flag) {
		RequestParams params = new RequestParams();
		JSONObject param = new JSONObject();
		String actionId = "";

		// Price ranges come from one unpaged request with empty params. Flags 2 to 4 all load a
		// brand page and differ only in how FilterTask ends the pull gesture.
		if (flag == 1) {
			actionId = "common/999999/pricerange/list";
		
		} else if (flag == 2 || flag == 3 || flag == 4) {
			try {
				param.put("pageIndex", pageIndex);
				param.put("pageSize", pageSize);
				param.put("rowCount", "1");
				param.put("keyWord", keyWord);
				param.put("shopId", shopId);
				// The whole JSON object is sent as one form field named "param".
				params.put("param", param);
				actionId = "common/999999/brand/list";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The flag travels with the callback, so the response is handled as the same kind of
		// request.
		ConnectUtil.postRequest(this, actionId, params, new FilterTask(this,flag));

	}
	
	/** 
	 * Desc 获取数据完成后,将数据填充值列表
	 * @param object
	 * @param flag
	 * @throws JSONException
	 */
	private void setDataToListView(JSONObject object, int flag) throws JSONException {
		JSONArray jsonArray;
		int rowCount;
		
		if(flag != 1){
			 rowCount = object.getInt("total");
			 jsonArray = object.getJSONArray("brandlist");
			// With a zero total and no earlier rows nothing is built, so the adapter stays unset.
			if (rowCount >= 1 || data != null) {
				// Old rows are dropped when the total is zero or on the first page (initial load
				// or pull-down refresh), so a refresh replaces the list instead of appending to
				// it.
				if (rowCount < 1 && data != null || (data != null && pageIndex < 1)) {
					data.clear();
				}
				initViewData(jsonArray);
				showPage(rowCount);
			}
		}else if(flag == 1){
			 // Price ranges are appended without clearing, because they are loaded only once.
			 jsonArray = object.getJSONArray("priceRangeList");
			initViewData(jsonArray);
		}
	}
	
	private void initViewData(JSONArray jsonArray) {
		// The first batch creates the list; later batches go into the same list, so the adapter's
		// reference stays valid.
		if (data == null) {
			data = BasicTool.jsonArrToList(jsonArray.toString());
		} else {
			data.addAll(BasicTool.jsonArrToList(jsonArray.toString()));
		}

		if (adapter == null) {
			initListView();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressWarnings("unchecked")
	private void initListView() {
		adapter = new CommAdapter<String>(this, data, R.layout.item_price) {

			@Override
			public void convert(CommViewHolder helper, Map<String, Object> item) {
				// Each row shows its "name" value. The check mark is redrawn from the current
				// selection on every bind.
				helper.setText(R.id.tv_price, String.valueOf(item.get("name")));
				isSelect(helper.getPosition(), helper);
			}
		};

		// Price rows go to the plain list and brand rows to the pullable list, matching the views
		// that initData left visible.
		if ("fromPrice".equals(type)) {
			mListView.setAdapter(adapter);
		} else if ("fromBrand".equals(type)) {
			mPullableListView.setAdapter(adapter);
		}
	}

	/** 
	 * Desc 判断哪项被选中
	 */
	private void isSelect(int postion, CommViewHolder helper) {
		ImageView checkImg = (ImageView) helper.getView(R.id.selected);
		checkImg.setVisibility(View.GONE);
		// The mark is hidden first and shown only for the matching row, so -1 and -2 leave every
		// row unchecked.
		if (this.position == postion) {
			checkImg.setVisibility(View.VISIBLE);
		}
	}

	/** 
	 * Desc 控制上拉刷新
	 * @param rowCount
	 */
	private void showPage(int rowCount) {
		// 计算总页数
		int result = (int) Math.ceil((double) rowCount / pageSize);
		// Example: 25 rows with pageSize 10 give 3 pages, so the last index is 2. Pull-up stays on
		// at pageIndex 0 or 1 and turns off at 2.
		int tempPage = result - 1;
		if (tempPage > pageIndex) {
			mPullableListView.setPullUp(true);
		} else {
			mPullableListView.setPullUp(false);
		}
	}

	private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Choosing a row clears the unlimited and custom markers. The field is qualified
			// because the parameter hides it.
			allSelected.setVisibility(View.GONE);
			etSelected.setVisibility(View.GONE);
			ShopFilterDetailActivity.this.position = position;//选择项定位
			adapter.notifyDataSetChanged();
		}
	};

	/** 
	 * Desc 不限点击事件
	 * @param v
	 */
	public void allSelect(View v) {
		// Selecting unlimited stores -1, which matches no row, so refreshing the adapter clears
		// any row check mark.
		position = -1;
		allSelected.setVisibility(View.VISIBLE);
		etSelected.setVisibility(View.GONE);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/** 
	 * Desc 输入框点击事件
	 * @param v
	 */
	public void priceEt(View v) {
		// -2 tells sendData to read the two price inputs instead of a row.
		position = -2;
		if (adapter != null)
			adapter.notifyDataSetChanged();
		allSelected.setVisibility(View.GONE);
		etSelected.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_confirm:
			sendData();
			break;
		case R.id.view1:
			// Tapping view1 closes with result code 1 and no data; cancel finishes without setting
			// a result.
			setResult(1);
			finish();
		}

	}

	/** 
	 * Desc select item
	 */
	private void sendData() {
		String value = "";
		String beginPrice = "";
		String endPrice = "";
		String id = "";

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		if (position == -1) {

			value = getResources().getString(R.string.shop_filter_all);
		} else if (position == -2) {
			beginPrice = beginPriceET.getText().toString();
			endPrice = endPriceET.getText().toString();

			// Both bounds are required. Otherwise a toast appears and the screen stays open.
			if ("".equals(beginPrice) || "".equals(endPrice)) {
				Toast.makeText(this, getResources().getString(R.string.shop_start_price_null), 2000)
						.show();
				return;
			} else {
				// Example: typing 100 and 500 gives the value "100-500".
				value = beginPrice + "-" + endPrice;
			}
		} else {
			// A brand row supplies its id and a price row supplies its bounds; in both cases
			// "name" becomes the display value.
			if ("fromBrand".equals(type)) {
				id = data.get(position).get("id").toString();

			} else if ("fromPrice".equals(type)) {
				beginPrice = data.get(position).get("beginPrice").toString();
				endPrice = data.get(position).get("endPrice").toString();
			}
			value = data.get(position).get("name").toString();
		}

		// Every key is put in the result, and keys that the chosen mode doesn't fill stay as empty
		// strings.
		bundle.putString("value", value);
		bundle.putString("type", type);
		bundle.putString("beginPrice", beginPrice);
		bundle.putString("endPrice", endPrice);
		bundle.putString("id", id);
		intent.putExtras(bundle);

		setResult(RESULT_OK, intent);
		finish();
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
			// Typing in either field switches to the custom range. Clearing both fields only hides
			// its marker and leaves position unchanged.
			if (beginPriceET.length() <= 0 && endPriceET.length() <= 0) {
				etSelected.setVisibility(View.GONE);
			} else {
				etSelected.setVisibility(View.VISIBLE);
				position = -2;
				allSelected.setVisibility(View.GONE);
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Desc 数据请求
	 * @ClassName FilterTask
	 */
	private class FilterTask extends AsyncCallBack{
		private int flag;
		
		public FilterTask(Context context,int flag) {
			super(context);
			this.flag = flag;
		}
		
		@Override
		public String getLoadingMsg() {
			return ShopFilterDetailActivity.this.getString(R.string.loading_tip);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				// Every request kind reads its payload from the "data" object.
				JSONObject data = result.getJSONObject("data");
				if(flag == 1 || flag == 2 || flag ==3 || flag ==4){
					setDataToListView(data,flag);
					// Only the pull requests (3 and 4) have a gesture to end.
					if(flag == 3){
						mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}else if(flag == 4){
						mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(flag == 3){
					// This undoes the increment from onLoadMore, so the next pull asks for the
					// same page.
					pageIndex--;
					mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}else if(flag == 4){
					mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				}
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Going back to page 0 makes setDataToListView clear the old rows before adding the new
		// page.
		pageIndex = 0;
		httpPost(4);//下拉刷新
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex++;
		httpPost(3);//上拉加载跟多
	}
}
