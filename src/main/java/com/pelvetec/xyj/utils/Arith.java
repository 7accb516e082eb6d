/*
 * Decimal arithmetic on doubles through BigDecimal, adding division and half-up rounding to the
 * inherited methods.
 */
package com.pelvetec.xyj.utils;

import java.math.BigDecimal;

/**
 * 精确的金额运算, 在 com.app.librock.util.Arith 上加除法与舍入
 */
public class Arith extends com.app.librock.util.Arith {
	private static final int DEF_DIV_SCALE = 10;

	public static double div(double v1, double v2) {
		// Double.toString keeps the shown decimal, so 0.1 stays 0.1 and not its binary expansion.
		// The quotient keeps 10 places, and a v2 of 0 throws ArithmeticException.
		return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)),
				DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 四舍五入到 scale 位小数
	 */
	public static double round(double v, int scale) {
		return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static int roundedInteger(double v) {
		// Half-up rounds ties away from zero: 2.5 gives 3 and -2.5 gives -3.
		return (int) round(v, 0);
	}
}
