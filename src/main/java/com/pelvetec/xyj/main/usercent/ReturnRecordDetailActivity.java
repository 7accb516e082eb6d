/*
 * Shows one return request. It posts the member id and the "rejectedId" intent extra to the detail
 * endpoint, then fills in the status, codes, description, time, photos and log list from the
 * returned "detail" object. The numeric status decides the layout: status 1 shows the
 * add-logistics link and status 4 shows the logistics block. The add-logistics link opens
 * SubmitLogisticsActivity with request code 1. A result code of 2 from that screen sends the same
 * request again, so this screen reloads with the new state.
 */
package com.pelvetec.xyj.main.usercent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.common.cusview.MyListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请记录详情
 */
public class ReturnRecordDetailActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = ReturnRecordDetailActivity.class.getSimpleName();
	
	private MyListView myLogListView;
	private Context context ;
	private LayoutInflater inf;
	
	private TextView tvStatus;//状态
	private TextView tvRejectCode;//退货编号
	private TextView tvOrderCode;//订单号
	private TextView tvTransportCode;//物流编号
	private TextView tvTime;//申请时间
	private TextView tvTransportCompany;//物流公司
	private LinearLayout linTransport;//物流信息所在区域
	private TextView tvDiscription;//描述
	private TextView tvAddTransport;//添加物流信息，仅当状态为 1 时显示
	private LinearLayout linImgs;//申请图片容器
	
	/**
	 * Indexed by status, so status must be 0 to 4. Statuses 0 and 1 use color_b4, and 2 to 4 use
	 * color_99. statusTexts is read with the same index, so the return_status array needs an entry
	 * for every status the server can send.
	 */
	private int[] statusColors = new int[]{R.color.color_b4,R.color.color_b4,R.color.color_99,R.color.color_99,R.color.color_99};
	private String[] statusTexts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_return_record_detail);
		context = this;
		inf = LayoutInflater.from(context);
		initView();
	}
	
	private void initHeadView(){
		TextView contentTV = (TextView) this.findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) this.findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.return_record_detail_title));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}
	
	private void initView(){
		// Loaded before httpPost is called, because initData indexes this array when the response
		// arrives.
		statusTexts = getResources().getStringArray(R.array.return_status);
		initHeadView();
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvRejectCode = (TextView) findViewById(R.id.tvRejectCode);
		tvOrderCode = (TextView) findViewById(R.id.tvOrderCode);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTransportCompany = (TextView) findViewById(R.id.tvTransportCompany);
		tvTransportCode = (TextView) findViewById(R.id.tvTransportCode);
		linTransport = (LinearLayout) findViewById(R.id.linTransport);
		tvDiscription = (TextView) findViewById(R.id.tvDiscription);
		tvAddTransport = (TextView) findViewById(R.id.tvAddTransport);
		linImgs = (LinearLayout) findViewById(R.id.linImgs);
		myLogListView = (MyListView) findViewById(R.id.return_listview);
		
		tvAddTransport.setOnClickListener(this);
		httpPost();
	}
	
	/**
	 * 网络请求
	 */
	private void httpPost() {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("mid", BaseMainApp.getInstance().mid);
			// The screen that starts this one must pass the id under "rejectedId", and onClick
			// later reads it again from the same intent.
			String rejectId = getIntent().getStringExtra("rejectedId");
			object.put("rejectedId", rejectId);
			params.put("param", object);
			String relativeUrl = "member/999999/detailReturnGoodsRecord";
			ConnectUtil.postRequest(context, relativeUrl, params, new AsyncCallBack(context) {
				@Override
				protected void resultCallBack(JSONObject result) {
					try {
						JSONObject data = result.getJSONObject("data");
						JSONObject detail = data.getJSONObject("detail");
						initData(detail);
					} catch (JSONException e) {
						e.printStackTrace();
					}catch(NumberFormatException e){}
				}
				@Override
				public String getLoadingMsg() {
					return getString(R.string.loading_tip);
				}});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载数据
	 */
	private void initData(JSONObject data) throws NumberFormatException, JSONException {
		// status arrives as a string. For example, "4" gives 4: the add-logistics link is hidden,
		// the logistics block shows the carrier and number, and the label uses statusTexts[4] in
		// color_99.
		int status = Integer.parseInt(data.getString("status"));//状态
		if (1 == status) {
			tvAddTransport.setVisibility(View.VISIBLE);
		}else {
			tvAddTransport.setVisibility(View.GONE);
		}
		if (4 == status) {//已填物流信息
			linTransport.setVisibility(View.VISIBLE);
			// These keys match what SubmitLogisticsActivity sends: logisCompanyNo is the tracking
			// number and logisCompany is the carrier.
			tvTransportCode.setText(data.getString("logisCompanyNo"));//物流单号
			tvTransportCompany.setText(data.getString("logisCompany"));//物流公司
		}else {
			linTransport.setVisibility(View.GONE);
		}
		
		tvStatus.setText(statusTexts[status]);
		tvStatus.setTextColor(getResources().getColor(statusColors[status]));
		tvRejectCode.setText(data.getString("rejectedCode"));//退货单号
		tvOrderCode.setText(data.getString("orderCode"));//订单编号
		tvDiscription.setText(data.getString("description"));//描述
		tvTime.setText(data.getString("postTime"));//申请时间
		
		// Photos are rebuilt before logs, so a JSONException in initImgData means initLogData is
		// never reached and the log list stays unset.
		initImgData(data);
		initLogData(data);
	}
	
	@SuppressLint("InflateParams")
	private void initImgData(JSONObject data) throws JSONException{
		// Clearing first stops a reload after adding logistics from adding a second copy of each
		// photo.
		linImgs.removeAllViews();
		JSONArray imgArray = data.getJSONArray("rejectImg");
		for (int i = 0; i < imgArray.length(); i++) {
			View view =  inf.inflate(R.layout.item_imageview, null);
			ImageView img = (ImageView) view.findViewById(R.id.commonImgView);
			BaseApplication.imageLoader.displayImage(imgArray.getString(i), img, BaseApplication.headOptions);
			linImgs.addView(view);
			// Every photo after the first gets a 10-pixel left margin, so three photos sit at
			// margins 0, 10 and 10.
			if (0 != i) {
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				param.setMargins(10, 0, 0, 0);
				view.setLayoutParams(param);
			}
		}
	}
	
	@SuppressLint("InflateParams")
	private void initLogData(JSONObject data) throws JSONException{
		JSONArray logarray = data.getJSONArray("logs");//log信息
		// The log array is turned back into a string and converted by BasicTool into one map per
		// entry.
		List<Map<String, Object>> logList = BasicTool.jsonArrToList(logarray.toString());
		// With no entries the method returns before setAdapter, so any adapter from an earlier
		// load stays on the list.
		if (logList == null || logList.size() < 1) {
			return;
		}
		CommAdapter<String> adapter = new CommAdapter<String>(this, logList, R.layout.item_reject_log) {
			@Override
			public void convert(CommViewHolder holder, Map<String, Object> item) {
				// String.valueOf turns a missing key into the text "null" instead of throwing.
				holder.setText(R.id.tvLogTime, String.valueOf(item.get("createTime")));
				holder.setText(R.id.tvLogDetail, String.valueOf(item.get("remark")));
			}
		};
		myLogListView.setAdapter(adapter);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_back:
				finish();
				break;
			case R.id.tvAddTransport://添加物流信息
				Intent intent = new Intent(this, SubmitLogisticsActivity.class);
				// The id is read again from this screen's intent and passed on under "rejectId",
				// the key SubmitLogisticsActivity reads.
				String rejectId = getIntent().getStringExtra("rejectedId");
				intent.putExtra("rejectId", rejectId);//rejectId
			    startActivityForResult(intent, 1);
				break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2 is the code SubmitLogisticsActivity sets once the server accepts the logistics. Other
		// result codes, such as leaving with back, skip the reload.
		if (1 == requestCode && 2 == resultCode) {//回调成功后，重新网络请求
			//重新加载
			httpPost();
		}
	}
	
}
