/*
 * Converts Chinese text between simplified and traditional forms with JChineseConvertor. It also
 * reports, from the default locale's country code (TW or HK, either case), whether traditional
 * output is wanted.
 */
package com.valvivia.lee.tool.lyh.utils;

import java.io.IOException;
import java.util.Locale;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 与语言相关的类
 */
public class UtilityLanguage {
	/* return true for TW or HK */
	public static boolean isTw() {

		String countryCode = Locale.getDefault().getCountry();
		if (countryCode.equals("TW") || countryCode.equals("tw")
				|| countryCode.equals("HK") || countryCode.equals("hk")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 如果当前是繁体环境则简转繁，否则返回原字符串
	 * @param cnStr
	 * @return
	 */
	public static String getCnChangeTw(String cnStr){
		// Only TW or HK locales convert; any other locale gets the input back unchanged.
		if(isTw()){
			return cnChangeTw(cnStr);
		}else {
			return cnStr;
		}
	}

	/**
	 * 简体转换成繁体
	 * 
	 * @param cnStr
	 * @return
	 */
	public static String cnChangeTw(String cnStr) {
		// Null or empty input is returned as is; if the converter fails to load, the IOException
		// is logged and the original string is returned.
		if (cnStr != null && !cnStr.equals("")) {
			JChineseConvertor jChineseConvertor;
			try {
				jChineseConvertor = JChineseConvertor.getInstance();
				/* s2t(subject) 简转繁 */
				cnStr = jChineseConvertor.s2t(cnStr);
			} catch (IOException e) {
				e.printStackTrace();
				L.e("简转繁体出错");
			}
		}
		return cnStr;
	}

	/**
	 * 繁体转换成简体
	 * 
	 * @param twStr
	 * @return
	 */
	public static String twChangeCn(String twStr) {
		// Same null, empty and failure handling as cnChangeTw, using t2s.
		if (twStr != null && !twStr.equals("")) {
			JChineseConvertor jChineseConvertor;
			try {
				jChineseConvertor = JChineseConvertor.getInstance();
				/* t2s(subject) 繁转简 */
				twStr = jChineseConvertor.t2s(twStr);
			} catch (IOException e) {
				e.printStackTrace();
				L.e("繁转简体出错");
			}
		}
		return twStr;
	}
}
