// Stand-in for the secure password input SDK (com.lorvatix.mobile): the cryptor's work, done in Java where the SDK has a
// native library. It keeps each field's typed characters apart from the view and hands them out only encrypted: the
// text under a fresh client random (AES), and that client random under the server's random (AES), so only the server
// that issued the random can read the input.
package com.lorvatix.mobile.sipcryptor;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SipCryptorJni {
	private static final Map<Long, StringBuilder> inputs = new HashMap<Long, StringBuilder>();
	private static final SecureRandom random = new SecureRandom();
	private static long next;

	private SipCryptorJni() {
	}

	static synchronized long Create() {
		inputs.put(++next, new StringBuilder());
		return next;
	}

	public static synchronized JniResult InsertCharacter(long handle, String character) {
		StringBuilder b = inputs.get(handle);
		if (b == null || character == null || character.length() != 1) {
			return new JniResult(-1, null);
		}
		b.append(character);
		return new JniResult(0, null);
	}

	public static synchronized JniResult DeleteCharacter(long handle) {
		StringBuilder b = inputs.get(handle);
		if (b == null || b.length() == 0) {
			return new JniResult(-2, null);
		}
		b.setLength(b.length() - 1);
		return new JniResult(0, null);
	}

	public static synchronized JniResult ClearAll(long handle) {
		StringBuilder b = inputs.get(handle);
		if (b != null) {
			b.setLength(0);
		}
		return new JniResult(b == null ? -1 : 0, null);
	}

	/** value "1" when the input matches regex. */
	public static synchronized JniResult Match(long handle, String regex) {
		StringBuilder b = inputs.get(handle);
		if (b == null) {
			return new JniResult(-1, null);
		}
		return new JniResult(0, regex == null || Pattern.matches(regex, b) ? "1" : "0");
	}

	/**
	 * value "cipher,encryptedRandom": cipher is the input under the client random in outputType 0 Base64,
	 * 1 lower-case hex or 2 upper-case hex; encryptedRandom is the client random under serverRandom, Base64.
	 */
	public static synchronized JniResult Encrypt(long handle, String serverRandom, int outputType) {
		StringBuilder b = inputs.get(handle);
		try {
			byte[] serverKey = Base64.decode(serverRandom, Base64.DEFAULT);
			if (b == null || (serverKey.length != 16 && serverKey.length != 24 && serverKey.length != 32)) {
				return new JniResult(-3, null);
			}
			byte[] clientKey = new byte[16];
			random.nextBytes(clientKey);
			byte[] cipher = aes(clientKey, b.toString().getBytes("UTF-8"));
			String out;
			if (outputType == 0) {
				out = Base64.encodeToString(cipher, Base64.NO_WRAP);
			} else {
				StringBuilder hex = new StringBuilder();
				for (byte x : cipher) {
					hex.append(String.format(outputType == 1 ? "%02x" : "%02X", x & 0xff));
				}
				out = hex.toString();
			}
			return new JniResult(0, out + "," + Base64.encodeToString(aes(serverKey, clientKey), Base64.NO_WRAP));
		} catch (Exception e) {
			return new JniResult(-4, null);
		}
	}

	private static byte[] aes(byte[] key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return c.doFinal(data);
	}
}
