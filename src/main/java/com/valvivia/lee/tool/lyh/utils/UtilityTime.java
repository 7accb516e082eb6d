/*
 * Converts between formatted date strings and epoch milliseconds with SimpleDateFormat in the
 * default time zone, using yyyy-MM-dd HH:mm:ss unless a pattern is given.
 */
package com.valvivia.lee.tool.lyh.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilityTime {

	/* get time */
	public static String getNowDate() {
		Date currentTime = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String dateString = formatter.format(currentTime);

		return dateString;
	}

	/* get time by the pattern */
	public static String getNowDate(String style) {
		// A null or empty pattern falls back to the default one.
		if (style == null || style.equals("")) {
			style = "yyyy-MM-dd HH:mm:ss";
		}
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(style);
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/*
	 * current time in milliseconds, or the given date parsed by the pattern
	 * to milliseconds (0 if it cannot be parsed)
	 */

	public static long getTimeSecond() {
		Date currentTime = new Date();
		return currentTime.getTime();
	}

	/**
	 * Result is in milliseconds; if parsing fails, the exception is printed and 0 is returned.
	 */
	public static long getTimeSecond(String date, String style) {
		long myTime = 0;
		SimpleDateFormat formatter = new SimpleDateFormat(style);

		try {
			Date date1 = formatter.parse(date);
			myTime = date1.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return myTime;
	}

	/* seconds to format: 2012-08-30 20:48:40 */
	public static String getDateStr(long millSecond) {

		// 0 counts as no value and yields the literal "not data".
		if (millSecond == 0) {
			return "not data";
		}

		@SuppressWarnings("static-access")
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Input is taken as seconds and scaled to milliseconds, e.g. 1346330920 becomes
		// 1346330920000.
		Long time = new Long(millSecond * 1000);
		String date = format.format(time);
		return date;
	}

	public static String getDateSecondStr(long millSecond) {

		if (millSecond == 0) {
			return "not data";
		}

		@SuppressWarnings("static-access")
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Unlike getDateStr, input is already in milliseconds and is not scaled.
		Long time = new Long(millSecond);
		String date = format.format(time);
		return date;
	}

	/**
	 * No zero check here, so 0 formats as the epoch start.
	 */
	public static String getDateSecondStr(long millSecond, String style) {
		return new SimpleDateFormat(style).format(new Date(millSecond));
	}

	/* number of days to milliseconds */
	public static long getDataTimeSecond(int day) {
		// 24L makes the product long, so large day counts don't overflow int; e.g. 2 days gives
		// 172800000.
		return day * 24L * 60 * 60 * 1000;
	}
}
