/*
 * Static helpers that read trimmed text from views and check it against phone and email patterns,
 * split, intersect and join comma lists, convert JSON through Gson, and parse numbers leniently to
 * 0.
 */
package com.app.librock.util;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvetec.xyj.utils.Tshow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @description . 取值与校验
 */
public class GetValueUtil {

	/**
	 * 去掉首尾空格的文字
	 */
	public static String getEditTextValue(TextView tv) {
		return tv.getText().toString().trim();
	}

	/**
	 * 没有输入内容时为 true
	 */
	public static boolean isEditTextValue(TextView tv) {
		return getEditTextValue(tv).length() == 0;
	}

	/**
	 * 内地或澳门手机号
	 */
	public static boolean isPhone(TextView tv) {
		String str = getEditTextValue(tv);
		return isCellphone(str) || isMacaoCellphone(str);
	}

	public static boolean isCellphone(String str) {
		// Eleven digits with 1 first and 3 to 9 second, e.g. 13812345678 passes and 12812345678
		// fails; matches tests the whole string.
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
	}

	public static boolean isMacaoCellphone(String str) {
		// Eight digits starting with 6, e.g. 61234567.
		return str != null && Pattern.matches("^6\\d{7}$", str);
	}

	public static boolean isEmail(TextView tv) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", getEditTextValue(tv));
	}

	public static String[] getStringSplitCommaArray(Object obj) {
		// A null obj gives an empty array rather than splitting the text "null".
		return getStringSplitCommaArray(obj == null ? null : obj.toString(), ",");
	}

	public static String[] getStringSplitCommaArray(String str) {
		return getStringSplitCommaArray(str, ",");
	}

	/**
	 * regex 为分隔的正则
	 */
	public static String[] getStringSplitCommaArray(String str, String regex) {
		// Null and empty both give zero elements, whereas split on "" would give one empty
		// element.
		if (str == null || str.length() == 0)
			return new String[0];
		// split drops trailing empty strings, so "a,b,," gives [a, b] while "a,,b" keeps the
		// middle empty entry.
		return str.split(regex);
	}

	/**
	 * 各数组共有的值
	 */
	public static String[] intersectList(List<String[]> list) {
		if (list == null || list.isEmpty())
			return new String[0];
		// Copied into an ArrayList because the Arrays.asList view cannot shrink and retainAll
		// removes from it.
		List<String> result = new ArrayList<String>(Arrays.asList(list.get(0)));
		// Order follows the first array and its duplicates survive if present in the others, e.g.
		// [a, a, b] and [a] give [a, a].
		for (int i = 1; i < list.size(); i++)
			result.retainAll(Arrays.asList(list.get(i)));
		return result.toArray(new String[result.size()]);
	}

	/**
	 * 数组以逗号连接
	 */
	public static String getArrayStr(String[] arr) {
		StringBuilder sb = new StringBuilder();
		// A null array gives an empty string.
		for (int i = 0; arr != null && i < arr.length; i++) {
			if (i > 0)
				sb.append(",");
			sb.append(arr[i]);
		}
		return sb.toString();
	}

	public static <T> T getJsonStrToObj(String json, Class<T> classOfT) {
		// A new Gson per call; a null or empty json string gives null.
		return new Gson().fromJson(json, classOfT);
	}

	public static String getJsonObjToStr(Object obj) {
		return new Gson().toJson(obj);
	}

	public static int getColorRes(Context context, int colorId) {
		return context.getResources().getColor(colorId);
	}

	public static String[] getArray(Context context, int arrayId) {
		return context.getResources().getStringArray(arrayId);
	}

	public static int getObjStrToIntValue(Object obj) {
		try {
			// String.valueOf turns null into "null", which fails to parse and gives 0, as does an
			// out-of-range "3000000000"; " 42 " gives 42 after trim.
			return Integer.parseInt(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static long getObjStrToLongValue(Object obj) {
		try {
			// Same rule as the int version, over the long range.
			return Long.parseLong(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 资源文字后接 msg 提示
	 */
	public static void showJointMes(Context context, int strId, String msg) {
		// A null msg adds nothing, instead of the text "null".
		Tshow.showShort(context, context.getString(strId) + (msg == null ? "" : msg));
	}
}
