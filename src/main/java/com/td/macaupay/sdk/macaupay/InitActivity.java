/*
 * Demo form that collects a merchant name, a merchant id and an amount. It checks in that order
 * that each field is non-empty, and only the first missing field is reported. When all three are
 * filled, it starts TestActivity with the values as extras under the keys Merch, MerchId and
 * Amount, and with action "1".
 */
package com.td.macaupay.sdk.macaupay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvetec.xyj.R;

/**
 * 填写页面
 *
 */


public class InitActivity extends BaseActivity {

	EditText		editMerch;
	EditText		editMerchId;
	EditText		editAmount;
	Button			button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mpsdk_demo_init);

		editMerch = (EditText) findViewById(R.id.mpsdk_demo_merch);
		editMerchId = (EditText) findViewById(R.id.mpsdk_demo_merch_id);
		editAmount = (EditText) findViewById(R.id.mpsdk_demo_amount);
		button = (Button) findViewById(R.id.mpsdk_demo_submit);

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 填写支付单参数
				String Merch = editMerch.getText().toString().trim();
				String MerchId = editMerchId.getText().toString().trim();
				String Amount = editAmount.getText().toString().trim();

				// 非空校验
				if (TextUtils.isEmpty(Merch)) {
					// A duration of 1 is Toast.LENGTH_LONG.
					Toast.makeText(InitActivity.this, "商户号不能为空", 1).show();
				} else if (TextUtils.isEmpty(MerchId)) {
					Toast.makeText(InitActivity.this, "商户号ID不能为空", 1).show();
				} else if (TextUtils.isEmpty(Amount)) {
					Toast.makeText(InitActivity.this, "金额不能为空", 1).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("Merch", Merch);
					intent.putExtra("MerchId", MerchId);
					intent.putExtra("Amount", Amount);
					intent.setAction("1");
					intent.setClass(InitActivity.this, TestActivity.class);
					startActivity(intent);
				}
			}
		});
	}
}
