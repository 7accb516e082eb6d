/*
 * Decodes a hex string into UTF-8 text in strict mode and returns the input unchanged whenever any
 * check fails.
 */
package com.td.macaupay.sdk.tools;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * 十六进制串（UTF-8 字节）转为文字；不是这种串时原样返回
 */
public class ChageStr {
	public static String toStringHex(String s) {
		// The input needs an even length and hex digits only: "414243" goes on, and "ABC" (odd
		// length) comes back as it is.
		if (s == null || s.length() == 0 || s.length() % 2 != 0 || !s.matches("[0-9A-Fa-f]+")) {
			return s;
		}
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			// Each pair of digits becomes one byte, so "414243" gives the bytes of "ABC".
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		try {
			// REPORT makes invalid byte sequences throw instead of becoming replacement
			// characters, so they end in the catch.
			CharsetDecoder dec = Charset.forName("UTF-8").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
			String text = dec.decode(ByteBuffer.wrap(b)).toString();
			for (char c : text.toCharArray()) {
				// A control character, such as one from "00", means the bytes were not text, so
				// the hex string is kept.
				if (Character.isISOControl(c)) {
					return s;
				}
			}
			return text;
		} catch (Exception e) {
			return s;
		}
	}
}
