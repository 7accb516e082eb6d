/*
 * Converts an amount in fen to yuan text with two decimals.
 */
package com.td.macaupay.sdk.util;

import java.math.BigDecimal;

/**
 * 金额换算：分转元，"1234" 得 "12.34"；不是数字时原样返回
 */
public class AmountUtils {
	public static String changeFen2Yuan(String fen) {
		try {
			// "5" gives "0.05" and "12345" gives "123.45". Null or non-numeric input ends in the
			// catch and comes back unchanged.
			return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return fen;
		}
	}
}
