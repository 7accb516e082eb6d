/*
 * Displays one written comment, passed in as a JSON string under "data": its time, text, rating,
 * product and any replies. getIntentdata parses the string into jsonData before initView binds the
 * views and fills them from the "commentMap" object. The reply section is shown only when replies
 * exist.
 */
package com.pelvetec.xyj.main.usercent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ShowView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = CommentDetailActivity.class.getSimpleName();
	/**
	 * Parsed intent extra; stays null if parsing fails.
	 */
	private JSONObject jsonData;
	private TextView tvTime;
	private TextView tvContent;
	private RatingBar gradeRatingBar;
	private View layoutProductItem;
	private ListView lvCommentReply;
	private LinearLayout linReply;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_comment_detail);
		getIntentdata();
		initView();
	}
	
	private void getIntentdata() {
		String jsonStr = getIntent().getStringExtra("data");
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
		contentTV.setText(getString(R.string.comment_detail));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		
		backBtn.setOnClickListener(this);
	}
	
	private void initView() {
		initHeadView();
		tvContent = (TextView) findViewById(R.id.tvCommentContent);
		layoutProductItem = findViewById(R.id.layoutProductItem);
		tvTime = (TextView) findViewById(R.id.tvTime);
		gradeRatingBar = (RatingBar) findViewById(R.id.gradeRatingBar);
		lvCommentReply = (ListView) findViewById(R.id.lvCommentReply);
		linReply = (LinearLayout) findViewById(R.id.linReply);
		
		// A JSONException stops the remaining fields from being filled but keeps the screen open;
		// fields set before the failing key keep their values.
		try {
			initViewData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initViewData() throws JSONException {
		JSONObject commentMap = jsonData.getJSONObject("commentMap");
		String time = commentMap.getString("postTime");
		tvTime.setText(time);
		
		String content = commentMap.getString("contents");
		tvContent.setText(content);
		
		// pelevel is applied as the bar's progress value, not through setRating.
		gradeRatingBar.setProgress(commentMap.getInt("pelevel"));
		
		// The whole intent object, not just commentMap, is converted to a map for the shared
		// product row.
		ShowView.initProductItemData(layoutProductItem, BasicTool.jsonToMap(jsonData.toString()), 1);
		
		initReplyList(commentMap);
	}

	/**
	 * linReply is made visible only when commentReplayList holds at least one entry; a missing key
	 * throws JSONException, which is caught with no output, so the reply section is left as laid
	 * out.
	 */
	private void initReplyList(JSONObject commentMap) {
		JSONArray replyArray;
		try {
			replyArray = commentMap.getJSONArray("commentReplayList");
			if (null == replyArray || replyArray.length() <= 0) {
				return;
			}
			linReply.setVisibility(View.VISIBLE);
			List<Map<String, Object>> replyData = BasicTool.jsonArrToList(replyArray.toString());
			// Each reply row shows its contents and replayTime.
			CommAdapter<String> adapter = new CommAdapter<String>(this, replyData, R.layout.item_comment_reply) {

				@Override
				public void convert(CommViewHolder holder, Map<String, Object> item) {
					holder.setText(R.id.tvContent, String.valueOf(item.get("contents")));
					holder.setText(R.id.tvTime, String.valueOf(item.get("replayTime")));
				}
			};
			
			lvCommentReply.setAdapter(adapter);
		} catch (JSONException e) {
		}
		
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
