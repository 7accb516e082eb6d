/*
 * Holds two view helpers. dateSetOnCli opens a date-time picker prefilled with the current time
 * and writes the picked value into a TextView through a Handler. initProductItemData fills one
 * product row view from a map of product fields.
 */
package com.pelvetec.xyj.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;

import java.util.Map;

public class ShowView {
	
	/**
	 * TextView 日期 设置
	 */
	public static void dateSetOnCli(final TextView textView,Activity activity) {
		// Created without a Looper argument, so it binds to the calling thread's Looper; call it
		// from the UI thread so setText runs there.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				String birthday = msg.getData().getString("date");
				textView.setText(birthday);
				super.handleMessage(msg);
			}
		};
		showDate(handler,activity);
		
	}

	private static void showDate(Handler handler, Activity activity) {
		Time t = new Time(); 
		t.setToNow(); 
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		int hour = t.hour;
		int minute = t.minute; 
		StringBuffer birth = new StringBuffer(52);
		// Time.month is zero-based, hence the +1; fields are not zero-padded, so hour 9 and minute
		// 5 give 9:5.
		birth.append(year).append("年").append(month + 1).append("月").append(date).append("日")
				.append(" ").append(hour).append(":").append(minute);
		String birthday = birth.toString();
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				activity, birthday,false);// 日期控件
		dateTimePicKDialog.dateTimePicKDialog(handler);
	}
	
	
	public static void initProductItemData(View layoutProductItem,
			Map<String, Object> item, int type) {
		// 获得数据
		ImageView imgProduct = (ImageView) layoutProductItem
				.findViewById(R.id.imgProduct);
		TextView tvProductName = (TextView) layoutProductItem
				.findViewById(R.id.tvProductName);
		TextView tvProductdiscription = (TextView) layoutProductItem
				.findViewById(R.id.tvProductdiscription);
		TextView tvPrice = (TextView) layoutProductItem
				.findViewById(R.id.tvPrice);
		TextView tvCount = (TextView) layoutProductItem
				.findViewById(R.id.tvCount);
		// 赋值
		tvProductdiscription.setText(String.valueOf(item.get("property")));
		tvProductName.setText(String.valueOf(item.get("pName")));
		BaseApplication.imageLoader.displayImage(
				String.valueOf(item.get("imgUrl")), imgProduct,
				BaseApplication.headOptions);
		// Type 1 shows pPrice and type 2 shows skuPrice; any other value leaves the price text
		// unchanged.
		if (type == 1) {// 商品（非活动）
			tvPrice.setText("MOP " + item.get("pPrice"));
		} else if (type == 2) {// sku（活动）
			tvPrice.setText("MOP " + item.get("skuPrice"));
		}
		tvCount.setText("×" + item.get("pCount"));
		// 隐藏退货按钮
		layoutProductItem.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
		((TextView) layoutProductItem.findViewById(R.id.tvApply))
				.setVisibility(View.GONE);
		
	}
}
