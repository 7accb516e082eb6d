package com.app.librock.view.sortlist.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Spells text in pinyin for the letter-sorted lists, e.g. "澳門" gives "aomen": each Chinese
 * character becomes its pinyin without tone marks (the platform's ICU Han-Latin transliteration,
 * Android 10 and later); all other characters are kept. Before Android 10 the text is returned
 * unchanged, so Chinese names then sort under "#".
 */
public class SortListCharacterParser {
	private static SortListCharacterParser instance;
	private Transliterator hanToLatin;

	public static synchronized SortListCharacterParser getInstance() {
		if (instance == null)
			instance = new SortListCharacterParser();
		return instance;
	}

	public String getSelling(String text) {
		if (text == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
			return text;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			String ch = new String(Character.toChars(cp));
			if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
				if (hanToLatin == null)
					hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
				ch = hanToLatin.transliterate(ch).trim();
			}
			sb.append(ch);
			i += Character.charCount(cp);
		}
		return sb.toString();
	}
}
