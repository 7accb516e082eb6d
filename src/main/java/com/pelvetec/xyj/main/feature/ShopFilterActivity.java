/*
 * Filter screen for a shop's product list. It opens showing the current price range and brand from
 * the intent, and either one can be picked through ShopFilterDetailActivity. Picks return through
 * onActivityResult with request code 1 and stay in fields until confirm puts them in the result
 * intent. Clear resets them, while cancel, the back key or a tap on view1 finishes with
 * RESULT_FIRST_USER and no data.
 */
package com.pelvetec.xyj.main.feature;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.utils.BasicTool;

/**
 * 店铺的筛选
 */
public class ShopFilterActivity extends BaseActivity implements View.OnClickListener {
	private TextView priceTV, brandTV;
	private TextView clear;
	private View view;
	private String brandId;
	/**
	 * getData overwrites these defaults, and each one becomes null when its extra is absent.
	 */
	private String beginPrice = "", endPrice = "";
	private String brandName = "";
	private int style;
	private String shopId;
	public static final String TAG = ShopFilterActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop_filter);
		initView();
	}

	private void initView() {
		TextView cancel = (TextView) findViewById(R.id.tv_cancel);
		TextView confirm = (TextView) findViewById(R.id.tv_confirm);
		clear = (TextView) findViewById(R.id.filter_clear);
		view = findViewById(R.id.view1);

		priceTV = (TextView) findViewById(R.id.tv_price);
		brandTV = (TextView) findViewById(R.id.tv_brand);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		clear.setOnClickListener(this);
		view.setOnClickListener(this);
		getData();
	}

	private void getData() {
		Intent intent = getIntent();
		style = intent.getIntExtra("style", -1);
		shopId = intent.getStringExtra("shopId");
		brandId = intent.getStringExtra("brandId");
		beginPrice = intent.getStringExtra("beginPrice");
		endPrice = intent.getStringExtra("endPrice");
		brandName = intent.getStringExtra("brandName");
		// A missing end shows as empty; for example, a beginPrice of "10" with no endPrice shows
		// "10-".
		if (BasicTool.isNotEmpty(beginPrice) || BasicTool.isNotEmpty(endPrice)) {
			priceTV.setText((beginPrice == null ? "" : beginPrice) + "-" + (endPrice == null ? "" : endPrice));
		}
		if (BasicTool.isNotEmpty(brandName)) {
			brandTV.setText(brandName);
		}
		// Style 9 hides the brand row, so only price can be filtered.
		if (style == 9) {
			findViewById(R.id.relaBrand).setVisibility(View.GONE);
		}
	}

	/**
	 * Both pickers use request code 1; onActivityResult tells them apart by the returned "type".
	 */
	public void price(View view) {
		Intent intent = new Intent();
		intent.setClass(this, ShopFilterDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "fromPrice");
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	public void brand(View view) {
		Intent intent = new Intent();
		intent.setClass(this, ShopFilterDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "fromBrand");
		bundle.putString("shopId", shopId);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			cancel();
			break;
		case R.id.tv_confirm:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("brandId", brandId);
			bundle.putString("valuePrice", priceTV.getText().toString());
			bundle.putString("title", brandTV.getText().toString());
			bundle.putString("beginPrice", beginPrice);
			bundle.putString("endPrice", endPrice);
			intent.putExtras(bundle);
			// Returns brandId, the shown price and brand texts and the raw range ends, with the
			// result code RESULT_CANCELED.
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.view1:
			cancel();
			break;
		// Clear only resets the fields and labels; nothing reaches the caller until confirm.
		case R.id.filter_clear:
			priceTV.setText(R.string.shop_filter_all);
			brandTV.setText(R.string.shop_filter_all);
			brandId = "";
			beginPrice = "";
			endPrice = "";
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String type = bundle.getString("type");
			String value = bundle.getString("value");
			// brandId is overwritten only by a brand result.
			if ("fromPrice".equals(type)) {
				// A price result replaces both the label and the two range ends.
				priceTV.setText(value);
				beginPrice = bundle.getString("beginPrice");
				endPrice = bundle.getString("endPrice");
			}
			// 品牌
			else {
				// Any type other than "fromPrice" lands here and reads the brand id from the "id"
				// extra.
				brandId = bundle.getString("id");
				brandTV.setText(value);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is taken over; repeated events go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			cancel();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void cancel() {
		// Returns RESULT_FIRST_USER with no intent, then plays the slide-out animation after
		// finish.
		setResult(RESULT_FIRST_USER);
		finish();
		overridePendingTransition(R.anim.out_to_right_anim, R.anim.out_to_right_anim);
	}
}
