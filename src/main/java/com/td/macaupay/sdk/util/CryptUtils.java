/*
 * Decrypts Base64 text with AES in ECB mode and returns it as UTF-8 text. Errors are thrown to the
 * caller.
 */
package com.td.macaupay.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密服务器下发的数据（随机数、签名密钥）：AES/ECB/PKCS5Padding，16 字符密钥，Base64 密文
 */
public class CryptUtils {
	public static String decrypt(String data, String key) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The UTF-8 bytes of the key must be 16, 24 or 32 long, or init throws.
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(c.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}
}
