/*
 * Static helpers for form input and images: emptiness checks that ignore surrounding spaces,
 * removal or detection of the characters in ILLEGAL_REGEX, regex checks for phone numbers, ID
 * numbers and integers, and JPEG Base64 encoding and scaling of bitmaps.
 */
package com.pelvetec.share.tool.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

/**
 * 字符串校验与图片处理
 */
public class BasicTool {

	/**
	 * 不允许的特殊字符
	 */
	private static final String ILLEGAL_REGEX = "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]";

	public static boolean isNotEmpty(String str) {
		// Text made only of whitespace counts as empty.
		return str != null && str.trim().length() > 0;
	}

	public static boolean isNotEmpty(TextView tv) {
		return tv != null && isNotEmpty(tv.getText().toString());
	}

	/**
	 * 规格名以 "||" 分隔, 换成空格; tv 不为空时显示出来
	 */
	public static String setReplaceTypeStr(TextView tv, String str) {
		String value = str == null ? "" : str.replace("||", " ");
		if (tv != null)
			tv.setText(value);
		return value;
	}

	public static String stringFilterIllegalCharacter(String str) {
		// Removes every character in the class, then trims; null gives an empty string.
		return str == null ? "" : str.replaceAll(ILLEGAL_REGEX, "").trim();
	}

	/**
	 * 搜索词不含特殊字符 (空词也算, 调用方自己判断空)
	 */
	public static boolean isStringFilterSearch(String str) {
		// Passes when removing the characters changes nothing beyond trimming; e.g. "a b" passes,
		// but "a@b" becomes "ab" and fails.
		return str != null && str.trim().equals(stringFilterIllegalCharacter(str));
	}

	/**
	 * 名字不含特殊字符
	 */
	public static boolean isStringFilterName(String str) {
		return isStringFilterSearch(str);
	}

	public static boolean isInt(String str) {
		// An optional minus sign and then digits, with no limit on length, so the number may not
		// fit in an int.
		return str != null && Pattern.matches("^-?\\d+$", str.trim());
	}

	/**
	 * 密码 6 到 16 位
	 */
	public static boolean isPwdSize(String str) {
		// Counts UTF-16 units without trimming, so spaces count toward the length.
		return str != null && str.length() >= 6 && str.length() <= 16;
	}

	public static boolean isCellphone(String str) {
		// Eleven digits, starting with 1 followed by a digit from 3 to 9.
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
	}

	public static boolean isMacaoCellphone(String str) {
		// Eight digits starting with 6.
		return str != null && Pattern.matches("^6\\d{7}$", str);
	}

	/**
	 * 收货人名字 2 到 20 个字
	 */
	public static boolean isAddressNameSize(TextView tv) {
		// tv must not be null; spaces at the ends are not counted.
		int len = tv.getText().toString().trim().length();
		return len >= 2 && len <= 20;
	}

	/**
	 * 内地身份证号 (15 位或 18 位)
	 */
	public static boolean isIdCard(String str) {
		// The 18-digit form may end in X or x; no checksum is tested.
		return str != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", str);
	}

	/**
	 * 图片转为 JPEG 的 Base64 文字
	 */
	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100; NO_WRAP keeps the result on a single line.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 缩放到 width x height
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// Each axis has its own factor, so the aspect ratio can change; e.g. 200x100 to 100x100
		// scales x by 0.5 and y by 1.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
