/*
 * Lets the user pick a delivery way and shipping template for each product being bought. It
 * requests a template list for every product from the intent's products array, collects the
 * replies in models by position, and builds one row per product only after as many state "0"
 * replies as there are products have arrived. Radio listeners write the chosen transType,
 * transModelId and transModelName into submitJsonArray, a copy of the products array. The commit
 * button returns that array as "data" with result code 1.
 */
package com.pelvetec.xyj.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.DensityUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 购买 载具选择 SelectTransportWayActivity
 */
@SuppressLint("InflateParams")
public class SelectTransportWayActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout linProducts;
	private TextView tvCommit;
	private String addressId;
	/**
	 * Products parsed from the intent. Its indexes line up with models and submitJsonArray.
	 */
	private JSONArray pArray;
	private Context context;
	/**
	 * models[i] holds the template list text for product i. Each reply is stored at its own
	 * position, so replies can arrive in any order.
	 */
	private String[] models;
	/**
	 * Counts successful replies. When it equals models.length, the screen is built.
	 */
	private int times = 0;
	/**
	 * Stays null until all templates have arrived, and onClick treats null as "nothing to return".
	 */
	private JSONArray submitJsonArray;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_transport);
		// Must run before initView, which loops over pArray. context is set before initView
		// because httpPost passes it to the request.
		getIntentData();
		context = this;
		initView();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		addressId = intent.getStringExtra("addressId");
		String products = intent.getStringExtra("products");
		try {
			pArray = new JSONArray(products);
			// Sized to the product count. If parsing fails, both pArray and models stay null.
			models = new String[pArray.length()];
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化头部标题栏
	 */
	private void initHeadView() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.order_check_title));

		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}

	private void initView() {
		initHeadView();
		linProducts = (LinearLayout) findViewById(R.id.linProducts);
		tvCommit = (TextView) findViewById(R.id.tvCommit);
		tvCommit.setOnClickListener(this);

		// One request per product, each tagged with its index.
		for (int i = 0; i < pArray.length(); i++) {
			httpPost(i);
		}
	}

	private void httpPost(int position) {
		final RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("mid", BaseMainApp.getInstance().mid);
			object.put("addressId", addressId);
			// The product id comes from each entry's "pId" field.
			object.put("productId", pArray.getJSONObject(position).getString("pId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String relativeUrl = "member/999999/getLogcTemplate";
		params.put("param", object);
		// The position passed to the task tells its callback which models slot to fill.
		ConnectUtil.postRequest(context, relativeUrl, params, new GetTransportTask(context, position));
	}

	/**
	 * 获取服务器JSON数据初始化界面数据
	 * 
	 * @param array
	 * @throws JSONException
	 */
	private void initViewData(JSONArray array) throws JSONException {
		LayoutInflater inf = LayoutInflater.from(context);
		for (int i = 0; i < array.length(); i++) {
			// A final copy of the loop index, so the listeners below write into this product's
			// entry of submitJsonArray.
			final int index = i;
			final JSONArray modelArray = new JSONArray(models[i]);
			JSONObject obj = array.getJSONObject(i);
			String logisticsType = obj.getString("logisticsType");
			View view = inf.inflate(R.layout.item_select_transport, null);
			ImageView imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			BaseApplication.imageLoader.displayImage(obj.getString("imgUrl"), imgProduct);
			tvName.setText(obj.getString("pName"));
			RadioButton rBtnWay1 = (RadioButton) view.findViewById(R.id.rBtnWay1);
			RadioButton rBtnWay2 = (RadioButton) view.findViewById(R.id.rBtnWay2);
			RadioButton rBtnWay3 = (RadioButton) view.findViewById(R.id.rBtnWay3);
			final LinearLayout linTransportModel = (LinearLayout) view.findViewById(R.id.linTransportModel);
			final RadioGroup rgModel = (RadioGroup) view.findViewById(R.id.rgModel);
			// Clears any children from the layout so that the group holds only the template
			// buttons generated below.
			rgModel.removeAllViews();
			for (int j = 0; j < modelArray.length(); j++) {
				final int modelIndex = j;
				RadioButton rBtnModel = new RadioButton(context);
				RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
				param.setMargins(DensityUtils.dp2px(context, 15), 0, 0, 0);
				rBtnModel.setLayoutParams(param);
				// A transparent button drawable hides the radio circle, leaving the background
				// drawable to show the checked state.
				rBtnModel.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
				rBtnModel.setPadding(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 5));
				rBtnModel.setText(modelArray.getJSONObject(modelIndex).getString("name"));
				rBtnModel.setTextSize(12);
				rBtnModel.setTextColor(getResources().getColorStateList(R.color.btn_text_color4));
				rBtnModel.setBackgroundResource(R.drawable.edit_bg_sel);
				// Checking a template writes its tid and name into this product's submit entry.
				rBtnModel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							try {
								submitJsonArray.getJSONObject(index).put("transModelId", modelArray.getJSONObject(modelIndex).getString("tid"));
								submitJsonArray.getJSONObject(index).put("transModelName", modelArray.getJSONObject(modelIndex).getString("name"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
				rgModel.addView(rBtnModel);
			}
			// Way "0" shows the template row and checks the first template, whose own listener
			// stores its tid and name. The next line then stores that tid again.
			rBtnWay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						linTransportModel.setVisibility(View.VISIBLE);
						try {
							submitJsonArray.getJSONObject(index).put("transType", "0");
							((RadioButton) rgModel.getChildAt(0)).setChecked(true);
							submitJsonArray.getJSONObject(index).put("transModelId", modelArray.getJSONObject(0).getString("tid"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Way "1" does the same as way "0" but stores transType "1".
			rBtnWay2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						linTransportModel.setVisibility(View.VISIBLE);
						try {
							submitJsonArray.getJSONObject(index).put("transType", "1");
							((RadioButton) rgModel.getChildAt(0)).setChecked(true);
							submitJsonArray.getJSONObject(index).put("transModelId", modelArray.getJSONObject(0).getString("tid"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Way "2" hides the template row and stores transType "2". Template fields already
			// written for this entry are left in place.
			rBtnWay3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						linTransportModel.setVisibility(View.GONE);
						try {
							submitJsonArray.getJSONObject(index).put("transType", "2");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			// submitJsonArray already exists at this point, so the setChecked calls below can fire
			// listeners that write into it.
			linProducts.addView(view);
			// logisticsType is matched by containment. For example, "02" keeps ways 1 and 3
			// visible and hides way 2.
			if (!logisticsType.contains("0")) {
				rBtnWay1.setVisibility(View.GONE);
			}
			if (!logisticsType.contains("1")) {
				rBtnWay2.setVisibility(View.GONE);
			}
			if (!logisticsType.contains("2")) {
				rBtnWay3.setVisibility(View.GONE);
			}
			// The default is way 1 if it is allowed and templates exist, otherwise way 2 under the
			// same test, otherwise way 3. For example, "12" with templates hides way 1 and checks
			// way 2.
			if (logisticsType.contains("0") && rgModel.getChildCount() > 0) {
				rBtnWay1.setChecked(true);
			} else {
				rBtnWay1.setVisibility(View.GONE);
				if (logisticsType.contains("1") && rgModel.getChildCount() > 0) {
					rBtnWay2.setChecked(true);
				} else {
					rBtnWay2.setVisibility(View.GONE);
					rBtnWay3.setChecked(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Committing before the templates have loaded closes the screen without setting a result.
		if (submitJsonArray == null) {
			finish();
			return;
		}
		try {
			for (int i = 0; i < submitJsonArray.length(); i++) {
				Log.e("dasffs", submitJsonArray.get(i).toString());
			}
			Intent intent = new Intent();
			intent.putExtra("data", submitJsonArray.toString());
			// Result code 1 carries the per-product selections as JSON text under "data".
			setResult(1, intent);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Network callback for a single product's template request. It remembers which product
	 * position it belongs to.
	 */
	private class GetTransportTask extends AsyncCallBack {
		private int position;

		public GetTransportTask(Context context, int position) {
			super(context);
			this.position = position;
		}

		@Override
		public String getLoadingMsg() {
			return getString(R.string.loading_tip);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			try {
				JSONObject data = result.getJSONObject("data");
				// Only state "0" counts toward times. Any other state leaves the count short, so
				// the rows are never built.
				if (data.getString("state").equals("0")) {
					JSONArray transportModelJson = data.getJSONArray("tplist");
					models[position] = transportModelJson.toString();
					times++;
					// 所有商品的物流模板都返回后再初始化界面
					if (times == models.length) {
						String jsonStr = pArray.toString();
						// The copy is made by reparsing the text, so the listeners' edits do not
						// change pArray. It must exist before initViewData triggers the listeners.
						submitJsonArray = new JSONArray(jsonStr);
						initViewData(pArray);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
