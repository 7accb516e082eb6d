/*
 * Lets a user rate and review one product from an order. The launching intent carries a JSON
 * string under "data", which is parsed twice: into a map that draws the product row, and into a
 * JSONObject whose ids go into the request. Pressing commit reads the rating bar and the text. It
 * posts them with the member id to the submitComment endpoint, and the screen closes once the
 * server answers with state "0". getIntentData must run before initView, because the product row
 * is drawn from the map.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.ShowView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentingActivity extends BaseActivity implements OnClickListener {
	private Context context;
	
	private TextView tvCommit;
	
	private RatingBar gradeRatingBar;
	private EditText etCommentContent;
	/**
	 * Map form of the intent JSON, used only to fill the product row.
	 */
	private Map<String, Object> data;
	/**
	 * Object form of the same intent JSON; httpPost reads companyId, orderId, pName, pId and skuId
	 * from it. It stays null if the string fails to parse.
	 */
	private JSONObject jsonData;
	/**
	 * Set on each commit click from the rating bar, just before httpPost reads it together with
	 * contents.
	 */
	private String peLevel;
	private String contents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_commenting);
		context = this;
		getIntentData();
		initView();
	}
	
	private void getIntentData() {
		String jsonStr = getIntent().getStringExtra("data");
		data = BasicTool.jsonToMap(jsonStr);
		try {
			jsonData = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initHeadView() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.product_comment));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}

	private void initView() {
		initHeadView();
		View view = findViewById(R.id.layoutProductItem);
		tvCommit = (TextView) findViewById(R.id.tvCommit);
		gradeRatingBar = (RatingBar) findViewById(R.id.gradeRatingBar);
		etCommentContent = (EditText) findViewById(R.id.etCommentContent);
		ShowView.initProductItemData(view, data, 1);
		
		tvCommit.setOnClickListener(this);
	}
	
	private void httpPost() {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("mid", BaseMainApp.getInstance().mid);
			object.put("commanyId", jsonData.getString("companyId"));
			object.put("orderId", jsonData.getString("orderId"));
			object.put("pName", jsonData.getString("pName"));
			object.put("pId", jsonData.getString("pId"));
			object.put("skuId", jsonData.getString("skuId"));
			object.put("pelevel", peLevel);
			object.put("contents", contents);
			params.put("param", object);
			String relativeUrl = "member/999999/submitComment";
			ConnectUtil.postRequest(context, relativeUrl, params, new AsyncCallBack(context){
				public String getLoadingMsg(){
					return getString(R.string.loading_tip);
				}
				
				@Override
				protected void resultCallBack(JSONObject result) {
					try {
						// The reply is read from its data object: msg is always shown, and only
						// state "0" closes the screen, so a failed submit leaves the form open to
						// try again.
						JSONObject data = result.getJSONObject("data");
						String msg = data.getString("msg");
						String state = data.getString("state");
						Toast.makeText(context, msg, 2000).show();
						if(state.equals("0")){//成功
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back:
			finish();
			break;
		case R.id.tvCommit:
			// The bar's integer progress, not its float rating, is sent as text; a progress of 4
			// becomes "4".
			peLevel = gradeRatingBar.getProgress() + "";
			contents = etCommentContent.getText().toString();
			// Empty text blocks the request with a toast, so a rating alone cannot be submitted.
			if(BasicTool.isNotEmpty(contents)){
				httpPost();
			} else {
				Toast.makeText(context, getString(R.string.toast_comment_null), 2000).show();
			}
			break;

		default:
			break;
		}
	}
}
