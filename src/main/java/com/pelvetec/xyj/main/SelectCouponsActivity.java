/*
 * Loads the member's coupons for one company from the server and shows them in a list. Tapping a
 * row returns that coupon's JSON to the caller with result code 2, and backing out returns result
 * code 3 with no data. Control runs onCreate → initView → httpPost, and the network callback then
 * goes through initListView → initViewData. The raw response array is kept in dataArray so the
 * click handler can return the JSON for the tapped position.
 */
package com.pelvetec.xyj.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 优惠券列表界面 SelectCouponsActivity
 */
public class SelectCouponsActivity extends BaseActivity implements View.OnClickListener {
	private ListView lvProducts;
	private CommAdapter<String> adapter;
	/**
	 * Rows backing the adapter. The first load creates this list and any later load appends to it.
	 */
	private List<Map<String, Object>> couponData;
	private int pageIndex = 0;
	private String companyId;
	/**
	 * Raw volumeList from the latest response. The item click reads from it by row position.
	 */
	private JSONArray dataArray;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_ximi_coupons);
		initView();
	}

	private void initView() {
		initHeadView();
		lvProducts = (ListView) findViewById(R.id.lvProducts);
		lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent();
					// The row position is used directly as the index into dataArray, and the whole
					// coupon object is sent back as JSON text.
					intent.putExtra("data", dataArray.getJSONObject(position).toString());
					// Result code 2 means a coupon was chosen. onBackPressed sets 3 instead, so
					// the caller can tell the two apart.
					setResult(2, intent);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Read before httpPost because the request body includes it. If the extra is absent the
		// value is null, and org.json's put then drops the companyId key.
		companyId = getIntent().getStringExtra("companyId");
		httpPost();
	}

	private void httpPost() {
		final RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			// The request body holds mid, companyId and onState "00", and is sent wrapped under
			// the "param" key.
			object.put("mid", BaseMainApp.getInstance().mid);
			object.put("companyId", companyId);
			object.put("onState", "00");

			params.put("param", object);
			String relativeUrl = "member/999999/listAccountVolume";
			ConnectUtil.postRequest(this, relativeUrl, params, new AsyncCallBack(this) {
				@Override
				public String getLoadingMsg() {
					return super.getLoadingMsg();
				}

				@Override
				protected void resultCallBack(JSONObject result) {
					try {
						// Expects result.data.volumeList. A missing key throws JSONException,
						// which is only printed, so the list stays as it was.
						JSONObject data = result.getJSONObject("data");
						initListView(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void initListView(JSONObject object) throws JSONException {
		dataArray = object.getJSONArray("volumeList");
		initViewData(dataArray);
	}

	private void initViewData(JSONArray array) {
		// The first call builds the list from the array text. Later calls add the new rows after
		// the existing ones.
		if (couponData == null) {
			couponData = BasicTool.jsonArrToList(array.toString());
		} else {
			couponData.addAll(BasicTool.jsonArrToList(array.toString()));
		}
		// The adapter is created and attached once. Later calls only notify it after couponData
		// has grown.
		if (adapter == null) {
			adapter = new CommAdapter<String>(this, couponData, R.layout.item_my_coupon) {
				@SuppressLint("InflateParams")
				@Override
				public void convert(CommViewHolder holder, Map<String, Object> item) {
					// String.valueOf turns a missing key into the text "null" rather than
					// throwing.
					holder.setText(R.id.tvCouponCost, String.valueOf(item.get("salesPrice")));
					holder.setText(R.id.tvPrice, String.valueOf(item.get("price")));
					holder.setText(R.id.tvShopName, String.valueOf(item.get("companyName")));
					holder.setText(R.id.tvTime, String.valueOf(item.get("createTime")));
				}
			};
			lvProducts.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化头部标题栏
	 */
	private void initHeadView() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.select_coupon_title));

		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		TextView rightTV = (TextView) findViewById(R.id.tvCommit);
		// The title bar's commit button is not used on this screen.
		rightTV.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The result is set before calling super so that code 3 is in place when the activity
		// closes.
		setResult(3, intent);
		super.onBackPressed();
	}
}
