/*
 * Encrypts text with DES in ECB mode and returns Base64 on one line. Any failure is printed and
 * gives an empty string.
 */
package com.td.macaupay.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 用随机数对密码控件的密文再做一次 DES 加密（DES/ECB/PKCS5Padding，密钥取前 8 字节，Base64 输出）；
 * 失败时返回空串
 */
public class DESCryptUtils {
	public static String encrypt(String data, String key) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec uses the first 8 bytes of the key and throws if there are fewer, which
			// leads to the empty result.
			c.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			return Base64.encodeToString(c.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
