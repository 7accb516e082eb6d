/*
 * Does arithmetic and formatting on doubles through BigDecimal built from each value's shortest
 * decimal text, so add(0.1, 0.2) gives 0.3 rather than 0.30000000000000004.
 */
package com.app.librock.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * @description . 精确的金额运算
 */
public class Arith {

	public static double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/**
	 * 保留两位小数
	 */
	public static String formatDotTwoStr(double v) {
		// DecimalFormat rounds half-even by default, e.g. 2.345 gives "2.34" and 2.355 gives
		// "2.36"; the separator follows the default locale.
		return new DecimalFormat("0.00").format(new BigDecimal(Double.toString(v)));
	}
}
