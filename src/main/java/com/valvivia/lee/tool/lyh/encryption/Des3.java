/*
 * Decrypts Base64 text with Triple DES in CBC mode with PKCS5 padding, using a key and IV fixed in
 * the class, and reads the plaintext as UTF-8.
 */
package com.valvivia.lee.tool.lyh.encryption;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (CBC, PKCS5) 加密的本地保存的密码, Base64 文字
 */
public class Des3 {
	private static final String SECRET_KEY = "xyj.local.password.key.3des";
	private static final String IV = "01234567";

	/**
	 * 解密; 不是本类加密的文字时返回 ""
	 */
	public static String decode(String encryptText) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			// DESedeKeySpec takes the first 24 key bytes and throws if there are fewer; the 8-byte
			// IV matches the DES block size that CBC needs.
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes("UTF-8"))),
					new IvParameterSpec(IV.getBytes("UTF-8")));
			return new String(cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			// Any failure, such as bad Base64, bad padding from text made with another key, or
			// null input, becomes "", which callers cannot tell apart from an empty plaintext.
			return "";
		}
	}
}
