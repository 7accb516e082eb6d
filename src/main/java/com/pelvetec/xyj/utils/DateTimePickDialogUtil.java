/*
 * Shows a date picker, then a 24-hour time picker when isShowTime is set, and posts the chosen
 * value back as text. The shared calendar carries the value from the parsed start text through
 * both dialogs to send. It keeps the last pick, so a later call on the same object opens at that
 * value.
 */
package com.pelvetec.xyj.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期 (和时间) 选择框: 初始值为 "yyyy年M月d日 H:m" 格式的文字, 选好后把同样格式的文字放在 Message 的 "date" 里发给 handler
 */
public class DateTimePickDialogUtil {
	private final Activity activity;
	private final boolean isShowTime;
	/**
	 * Starts at the current time and keeps it when the start text does not parse.
	 */
	private final Calendar calendar = Calendar.getInstance();

	public DateTimePickDialogUtil(Activity activity, String initDateTime, boolean isShowTime) {
		this.activity = activity;
		this.isShowTime = isShowTime;
		// find accepts surrounding text. The hour and minute groups are optional, so a date-only
		// text leaves the current hour and minute.
		Matcher m = Pattern.compile("(\\d+)年(\\d+)月(\\d+)日(?:\\s+(\\d+):(\\d+))?").matcher(initDateTime == null ? "" : initDateTime);
		if (m.find()) {
			// Calendar months count from 0, hence the minus one. Seconds and milliseconds are not
			// touched.
			calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
			if (m.group(4) != null) {
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
				calendar.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
			}
		}
	}

	public void dateTimePicKDialog(final Handler handler) {
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// Only the date fields change, so without a time picker the start hour and minute
				// stay in the calendar but are not sent.
				calendar.set(year, month, day);
				if (!isShowTime) {
					send(handler);
					return;
				}
				new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						send(handler);
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void send(Handler handler) {
		// Minutes are not zero-padded, so five past nine prints as 9:5. The constructor's pattern
		// reads this text back, so the output of send can seed a new dialog.
		StringBuilder date = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("年")
				.append(calendar.get(Calendar.MONTH) + 1).append("月").append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
		if (isShowTime)
			date.append(" ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE));
		// obtainMessage ties the message to this handler, and sendMessage delivers it on the
		// handler's own thread.
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("date", date.toString());
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
