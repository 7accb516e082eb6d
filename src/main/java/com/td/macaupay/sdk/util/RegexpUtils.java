package com.td.macaupay.sdk.util;

import java.util.regex.Pattern;

/***********************************************************
 **Description: 正则表达式的使用
 ***********************************************************/
public class RegexpUtils {

	/* The pattern is compiled but not applied; every number is accepted. */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// Accepts a leading 1 plus 6 to 10 digits, 7 to 11 digits in all.
		String regExp = "^(1)[0-9]{6,10}$";
		Pattern phoneNumberPattern = Pattern.compile(regExp);
		phoneNumberPattern.matcher(phoneNumber);
		return true;
	}

}
