/*
 * Lists the products of one order and whether each has been commented, fetched from the server
 * each time the screen resumes. httpPost sends the member id and the intent's orderId. Its
 * callback passes the reply's "data" object to initViewData, which builds an adapter over the
 * "cocomments" array. Each row's button opens CommentDetailActivity for a commented item or
 * CommentingActivity otherwise, and hands over the row as a JSON string under "data".
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.pelvetec.xyj.utils.ShowView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表
 */
public class CommentListActivity extends BaseActivity {
	public static final String TAG = CommentListActivity.class.getSimpleName();
	/**
	 * Holds the activity so the adapter and the row click handlers inside anonymous classes can
	 * build intents.
	 */
	private Context context;
	private String orderId;
	private ListView lvComments;
	private List<Map<String, Object>> commentData;
	private CommAdapter<String> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_comment_list);
		getIntentDta();
		// Assigned before any request can start, since requests begin only in onResume.
		context = this;
		initView();
	}

	private void getIntentDta() {
		orderId = getIntent().getStringExtra("orderId");
	}

	private void httpPost() {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("mid", BaseMainApp.getInstance().mid);
			object.put("orderId", orderId);
			params.put("param", object);
			String relativeUrl = "member/999999/commentList";
			// The callback runs super.resultCallBack first, then reads "data"; a missing key is
			// printed and the list is left unchanged.
			ConnectUtil.postRequest(this, relativeUrl, params, new AsyncCallBack(this) {
				
				@Override
				public String getLoadingMsg() {
					return getString(R.string.loading_tip);
				}
				
				@Override
				protected void resultCallBack(JSONObject result) {
					super.resultCallBack(result);
					try {
						JSONObject data = result.getJSONObject("data");
						initViewData(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initView() {
		initHeadView();
		lvComments = (ListView) findViewById(R.id.lvMyComment);
	}
	
	private void initHeadView() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.my_comment));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume means returning from the commenting screen shows the updated
		// status.
		httpPost();
	}
	
	private void initViewData(JSONObject data) throws JSONException {
		JSONArray commentArray = data.getJSONArray("cocomments");
		// Each reply creates a new list and adapter instead of refilling the old ones; a null
		// conversion result returns early and leaves the previous adapter in place.
		commentData = BasicTool.jsonArrToList(commentArray.toString());
		if (commentData == null) {
			return;
		}
		adapter = new CommAdapter<String>(context, commentData, R.layout.item_my_comment) {
			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> item) {
				TextView tvStatus = (TextView) holder.getView(R.id.tvStatus);
				// Only "1" counts as commented; any other value, including a missing key (the text
				// "null"), is shown as not yet commented.
				final String isComment = String.valueOf(item.get("isCommented"));
				TextView tvToComment = (TextView) holder.getView(R.id.tvToComment);
				// Fills the product part of the row with the same helper and mode value that
				// CommentDetailActivity uses.
				ShowView.initProductItemData(holder.getView(R.id.layoutProductItem), item, 1);
				if (isComment.equals("1")) {
					tvStatus.setText(getString(R.string.has_comment));
					tvStatus.setTextColor(getResources().getColor(R.color.color_99));
					tvToComment.setText(getString(R.string.order_my_comment));
					tvToComment.setTextColor(getResources().getColor(R.color.color_99));
					tvToComment.setBackgroundResource(R.drawable.edit_shape1);
				} else {
					tvStatus.setText(getString(R.string.has_not_comment));
					tvStatus.setTextColor(getResources().getColor(R.color.color_b4));
					tvToComment.setText(getString(R.string.order_comment));
					tvToComment.setTextColor(getResources().getColor(R.color.color_b4));
					tvToComment.setBackgroundResource(R.drawable.edit_shape2);
				}
				
				tvToComment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Both targets receive the same extra, the row map as JSON under "data";
						// CommentDetailActivity parses it and reads its "commentMap" object.
						Intent intent;
						if (isComment.equals("1")) {
							//跳转到查看评论详情页面
							intent = new Intent(context, CommentDetailActivity.class);
						} else {
							//跳转到单个评论页,并把数据传过去
							intent = new Intent(context, CommentingActivity.class);
						}
						try {
							intent.putExtra("data", BasicTool.mapToJsonObj(item).toString());
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
			}
		};
		lvComments.setAdapter(adapter);
	}
}
