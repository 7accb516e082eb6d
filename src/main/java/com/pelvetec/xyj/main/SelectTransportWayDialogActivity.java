/*
 * Dialog-style chooser for buy-now delivery: the window is 70% of the display width and ignores
 * touches outside it. Templates are fetched for the first product only and shown as radio buttons
 * once a state "0" reply arrives. On commit or back, the single chosen way (selectWay) and
 * template index (selectTag), both -1 until set, are written into every entry of submitJsonArray.
 * That array is returned with result code 1 and an "isSelect" flag.
 */
package com.pelvetec.xyj.main;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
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
 * 立即购买 配送方式选择的弹出界面 SelectTransportWayDialogActivity
 */
public class SelectTransportWayDialogActivity extends BaseActivity implements View.OnClickListener {
	private RadioGroup linProducts;// 物流模板
	private RadioGroup wayRg;// 配送方式
	private RadioButton rBtnWay1;
	private RadioButton rBtnWay3;
	private TextView tvCommit;
	private String addressId;
	private JSONArray pArray;
	private Context context;
	/**
	 * Index into mList of the chosen template, taken from the button's Integer tag. -1 means none
	 * is chosen.
	 */
	private int selectTag = -1;
	/**
	 * Chosen way, parsed from the way button's String tag. -1 means none is chosen, and 2 means
	 * the template is cleared.
	 */
	private int selectWay = -1;
	private JSONArray submitJsonArray;
	/**
	 * Template maps from the reply. This stays null until a state "0" reply is handled.
	 */
	private List<Map<String, Object>> mList = null;
	private ScrollView selectSv;
	/**
	 * Shown while loading, then replaced by selectSv once templates arrive.
	 */
	private View loadingTv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_transport_way_dialog);
		// 点击窗口外部时不关闭
		setFinishOnTouchOutside(false);
		selectSv = (ScrollView) findViewById(R.id.selectSv);
		loadingTv = findViewById(R.id.loadingTv);
		// 设置界面宽度
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// For example, a 1080 px wide display gives a 756 px window.
		p.width = (int) (d.getWidth() * 0.7);
		getWindow().setAttributes(p);
		getIntentData();
		// Set before httpPost, which passes context to the request.
		context = this;
		ininView();

		// Only the first product's pId is queried, and the resulting choice is applied to every
		// product entry.
		httpPost(0);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		addressId = intent.getStringExtra("addressId");
		String products = intent.getStringExtra("products");
		try {
			pArray = new JSONArray(products);
			String jsonStr = pArray.toString();
			// The copy is made by reparsing the text, so finishDialog's edits do not change
			// pArray.
			submitJsonArray = new JSONArray(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void httpPost(int position) {
		final RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("mid", BaseMainApp.getInstance().mid);
			object.put("addressId", addressId);
			object.put("productId", pArray.getJSONObject(position).getString("pId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String relativeUrl = "member/999999/getLogcTemplate";
		params.put("param", object);
		ConnectUtil.postRequest(context, relativeUrl, params, new GetTransportTask(context, position));
	}

	/**
	 * 初始化头部标题栏
	 */
	private void initHeadView() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView view = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.select_transport_title));
		contentTV.setVisibility(View.VISIBLE);
	}

	private void ininView() {
		initHeadView();
		linProducts = (RadioGroup) findViewById(R.id.linProducts);
		wayRg = (RadioGroup) findViewById(R.id.wayRg);
		rBtnWay1 = (RadioButton) findViewById(R.id.rBtnWay1);
		rBtnWay3 = (RadioButton) findViewById(R.id.rBtnWay3);
		// Choosing a template also checks way 1, and sets selectWay to 0 directly.
		linProducts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View rb = group.findViewById(checkedId);
				// The Integer tags come from rb.setTag(i) in initData and match positions in
				// mList.
				selectTag = (Integer) rb.getTag();
				rBtnWay1.setChecked(true);
				selectWay = 0;
			}
		});
		wayRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View rb = group.findViewById(checkedId);
				selectWay = Integer.parseInt((String) rb.getTag());
				// Templates are listed only for way 0. Any other way hides them.
				if (selectWay == 0) {
					linProducts.setVisibility(View.VISIBLE);
				} else {
					linProducts.setVisibility(View.GONE);
				}
			}
		});
		tvCommit = (TextView) findViewById(R.id.tvCommit);
		tvCommit.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (mList != null) {
			int size = mList.size();
			// With no templates, way 1 is hidden so that only way 3 can be chosen.
			if (size <= 0) {
				rBtnWay1.setVisibility(View.GONE);
			} else {
				rBtnWay1.setVisibility(View.VISIBLE);
			}
			rBtnWay3.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < size; i++) {
				RadioButton rb = (RadioButton) inflater.inflate(R.layout.item_select_transport_way_dialog_radio, null);
				ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
				rb.setLayoutParams(lp);
				rb.setText(mList.get(i).get("name").toString());
				// The tag links this button to its mList index, which finishDialog uses to look up
				// tid and name.
				rb.setTag(i);
				linProducts.addView(rb);
			}
		} else {
			rBtnWay3.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 返回键时提交当前选择并关闭
	 */
	@Override
	public void onBackPressed() {
		finishDialog();
	}

	private void finishDialog() {
		Intent intent = new Intent();
		// The same selection is applied to every product entry.
		for (int i = 0; i < submitJsonArray.length(); i++) {
			JSONObject jo;
			try {
				jo = submitJsonArray.getJSONObject(i);
				// 获取物流模板列表==0时不设置物流模板
				if (mList == null || mList.size() == 0 || selectWay == 2 || selectTag == -1) {
					jo.put("transModelId", "");
					jo.put("transModelName", "");
				} else {
					jo.put("transModelId", mList.get(selectTag).get("tid"));
					jo.put("transModelName", mList.get(selectTag).get("name"));
				}
				// transType is stored as an int here, so -1 is written when no way was chosen.
				jo.put("transType", selectWay);
				if (selectWay == 2) {
					// For way 2, the name field carries the way's display text from resources
					// instead of a template name.
					jo.put("transModelName", getString(R.string.order_product_transport_way3));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// && binds before ||, so isSelect is false only for way 0 with no template, or for no way
		// at all. For example, selectWay 2 with selectTag -1 gives true.
		if (selectWay == 0 && selectTag == -1 || selectWay == -1) {
			intent.putExtra("isSelect", false);
		} else {
			intent.putExtra("isSelect", true);
		}
		intent.putExtra("data", submitJsonArray.toString());
		setResult(1, intent);
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCommit:
			finishDialog();
			break;
		default:
			break;
		}
	}

	private class GetTransportTask extends AsyncCallBack {
		private int position;

		public GetTransportTask(Context context, int position) {
			super(context);
			this.position = position;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			try {
				JSONObject data = result.getJSONObject("data");
				if (data.getString("state").equals("0")) {
					// Swaps the loading view for the choices once a valid reply arrives.
					loadingTv.setVisibility(View.GONE);
					selectSv.setVisibility(View.VISIBLE);
					JSONArray transportModelJson = data.getJSONArray("tplist");
					mList = BasicTool.jsonArrToList(transportModelJson.toString());
					// initData runs only after mList is set, and adds one button per template.
					initData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
