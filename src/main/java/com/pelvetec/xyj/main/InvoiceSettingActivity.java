/*
 * Lets the user choose how an invoice is issued and saves that choice in the "spInvoice"
 * SharedPreferences. Checking a radio button records the choice in isInvoice and invoiceType and
 * shows or hides the invoice-title row. The commit button validates the title and writes the
 * fields, and the title bar's right text opens a notice dialog.
 */
package com.pelvetec.xyj.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.utils.BasicTool;

/**
 * 发票设置
 * 
 */
@SuppressLint("InflateParams")
public class InvoiceSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * SharedPreferences发票
	 */
	public static final String SP_INVOICE = "spInvoice";

	private RadioButton rBtnTypePager, rBtnTypeElectric, rBtnTypeNoNeed;
	private EditText etInvoiceHead;
	private TextView tvCommit;
	/**
	 * Values written to preferences: isInvoice is "1" for rBtnTypeNoNeed and "0" otherwise;
	 * invoiceType is "1" for rBtnTypePager and "0" for rBtnTypeElectric.
	 */
	private String isInvoice,invoiceType,invoiceName;
	private LinearLayout linInvoiceHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_invoice_setting);
		initView();
	}
	
	private void initHeadView(){
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		TextView titleRight = (TextView)findViewById(R.id.title_right_text);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setText(R.string.setting_invoice_need_know);
		titleRight.setBackgroundResource(R.drawable.bg_transparent_selector);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.setting_invoice_title));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		titleRight.setOnClickListener(this);
	}

	private void initView() {
		initHeadView();
		rBtnTypePager = (RadioButton) findViewById(R.id.rBtnTypePager);
		rBtnTypeElectric = (RadioButton) findViewById(R.id.rBtnTypeElectric);
		rBtnTypeNoNeed = (RadioButton) findViewById(R.id.rBtnTypeNoNeed);
		etInvoiceHead = (EditText) findViewById(R.id.etInvoiceHead);
		linInvoiceHead = (LinearLayout) findViewById(R.id.linInvoiceHead);
		tvCommit = (TextView) findViewById(R.id.tvCommit);
		tvCommit.setOnClickListener(this);
		// The listeners are attached before rBtnTypePager is checked, so onCheckedChanged runs at
		// once and isInvoice is set before any commit.
		rBtnTypePager.setOnCheckedChangeListener(this);
		rBtnTypeElectric.setOnCheckedChangeListener(this);
		rBtnTypeNoNeed.setOnCheckedChangeListener(this);
		rBtnTypePager.setChecked(true);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back:
			finish();
			break;
		case R.id.title_right_text:
			showDialog();
			break;
		case R.id.tvCommit:
			invoiceName = etInvoiceHead.getText().toString();
			// A title is required unless rBtnTypeNoNeed is checked.
			if(rBtnTypeNoNeed.isChecked()==false&&BasicTool.isNotEmpty(invoiceName)==false){
				Toast.makeText(this, getString(R.string.setting_invoice_head_null), 2000).show();
				break;
			}
			SharedPreferences sp = getSharedPreferences(SP_INVOICE,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("isInvoice", isInvoice);
			// When no invoice is chosen, only isInvoice is written, and any type and title saved
			// earlier stay in the preferences.
			if(isInvoice.equals("0")){
				editor.putString("invoiceType", invoiceType);
				editor.putString("invoiceName", invoiceName);
			}
			// commit writes synchronously, so the saved values are in place before the activity
			// finishes.
			editor.commit();
			Toast.makeText(this, getString(R.string.setting_invoice_set_success), 2000).show();
			finish();
			break;
		default:
			break;
		}
	}

	private AlertDialog dialog;

	/**
	 * 显示发票须知对话框
	 */
	private void showDialog() {
		// Each call builds a new dialog and replaces the field, so tvSure dismisses the one
		// currently showing.
		dialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dia_invoice, null);
		TextView tvSure = (TextView) view.findViewById(R.id.tvSure);
		tvSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		dialog.show();
		// The custom view is set after show(), once the AlertDialog has created its window.
		dialog.setContentView(view);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored; only the newly checked button updates the visible row and
		// the stored values.
		if(isChecked){
			if(buttonView.getId()==R.id.rBtnTypeNoNeed){
				linInvoiceHead.setVisibility(View.GONE);
				isInvoice = "1";
			}else if(buttonView.getId()==R.id.rBtnTypePager){
				linInvoiceHead.setVisibility(View.VISIBLE);
				isInvoice = "0";
				invoiceType = "1";
			}else if(buttonView.getId()==R.id.rBtnTypeElectric){
				linInvoiceHead.setVisibility(View.VISIBLE);
				isInvoice = "0";
				invoiceType = "0";
			}
		}
	}
}
