/*
 * Builds a two-level category menu from a single class list request. For each top-level entry it
 * inflates a row with the entry's name, keeps the entry's child list, and attaches a click handler
 * to the row's header. Clicking a header first closes every row in the container, then opens the
 * clicked row unless it was already open, so at most one child grid is visible at a time. Opening
 * a row gives its grid a fresh adapter over that entry's children, and tapping a child opens the
 * product list with the child's name and id.
 */
package com.pelvetec.xyj.main.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.AdapterParse;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.common.cusview.MyGridView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.shop.ProductListActivity;
import com.pelvetec.xyj.utils.BasicTool;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以可展开菜单的形式展示品类
 * 
 */
public class ClassifyClassFrag extends BaseFragment {
	private Activity activity;
	private View view;
	private LinearLayout contentLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The request is sent on every view creation, after contentLayout is looked up, because
		// the response callback writes into that layout.
		this.view = inflater.inflate(R.layout.layout_reclassify, container,
				false);
		initView();
		httpPost();
		return this.view;
	}

	private void initView() {
		contentLayout = (LinearLayout) this.view
				.findViewById(R.id.reclassify_menu_layout);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void httpPost() {
		String relativeUrl = "common/999999/class/list";
		postRequest(activity, relativeUrl, null, new AsyncCallBack(activity) {

			@Override
			public String getLoadingMsg() {
				return ClassifyClassFrag.this.getString(R.string.loading_tip);
			}

			@Override
			public boolean isCancelable() {
				return true;
			}

			@Override
			protected void resultCallBack(JSONObject result) {
				super.resultCallBack(result);
				try {
					contentLayoutAddViews(contentLayout,
							result.getJSONObject("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * 往contentLayout里面加菜单子项
	 */
	@SuppressLint({ "InflateParams" })
	private void contentLayoutAddViews(final LinearLayout contentLayout,
			JSONObject data) throws JSONException {
		// Clearing first stops a repeated response from stacking duplicate menu rows.
		contentLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(activity);

		JSONArray firstLevelArray = data.getJSONArray("classList");
		for (int i = 0; i < firstLevelArray.length(); i++) {
			JSONObject firstLevelObj = firstLevelArray.getJSONObject(i);

			// This list is captured per row, so each header's listener opens only its own
			// children.
			final List<Map<String, Object>> dataList = BasicTool
					.jsonArrToList(firstLevelObj.getJSONArray("classList")
							.toString());
			View contentView = inflater.inflate(R.layout.item_left_menu, null);
			final RelativeLayout head = (RelativeLayout) contentView
					.findViewById(R.id.item_left_menu_head);
			TextView tvClassName = (TextView) contentView
					.findViewById(R.id.item_left_menu_head_text);
			tvClassName.setText(firstLevelObj.getString("name"));

			head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// This relies on every child of contentLayout being an item_left_menu row: a
					// LinearLayout whose child 0 is the header with a CheckBox at index 1, and
					// whose child 1 is a MyGridView. Any other child would fail these casts.
					int len = contentLayout.getChildCount();
					CheckBox checkedBox = (CheckBox) head.getChildAt(1);
					// The state is read before the loop below unchecks every box, including this
					// one, and the saved value decides whether this click closes or opens the row.
					boolean isChecked = checkedBox.isChecked();
					for (int j = 0; j < len; j++) {
						LinearLayout contentViewParent = (LinearLayout) contentLayout
								.getChildAt(j);
						RelativeLayout headView = (RelativeLayout) contentViewParent
								.getChildAt(0);
						CheckBox box = (CheckBox) headView.getChildAt(1);
						box.setChecked(false);
						MyGridView linearLayout = (MyGridView) contentViewParent
								.getChildAt(1);
						if (linearLayout.isShown()) {
							linearLayout.setVisibility(View.GONE);
						}
					}

					LinearLayout pLayout = (LinearLayout) head.getParent();
					MyGridView thisconlLayout = (MyGridView) pLayout
							.getChildAt(1);
					// Clicking an open row leaves all rows closed; clicking a closed row leaves
					// only this row open.
					if (isChecked) {
						checkedBox.setChecked(false);
						thisconlLayout.setVisibility(View.GONE);
					} else {
						checkedBox.setChecked(true);
						thisconlLayout.setVisibility(View.VISIBLE);
						// A new adapter is built from this row's captured list each time the row
						// opens.
						thisconlLayout.setAdapter(AdapterParse
								.getTypeChildAdapter(getActivity(), dataList));
						thisconlLayout
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										final Map<String, Object> item = (Map<String, Object>) arg0
												.getItemAtPosition(arg2);
										// The id is parsed from its string form, so a missing or
										// non-numeric id throws inside the click handler.
										ProductListActivity.goActivity(activity, item.get(
												"name").toString(), Long.parseLong(String.valueOf(item.get("id"))), 6);
									}
								});
					}
				}
			});

			// Rows are added in the order the server returns them, which is also the order the
			// header listener walks through.
			contentLayout.addView(contentView);
		}
	}

}
