package taobe.tec.jcc;

import android.icu.text.Transliterator;

import java.io.IOException;

/**
 * Stand-in for the JCC simplified/traditional Chinese converter (not served by any registry): the
 * members the app calls, converting with the platform's ICU transliterations (Android 10 and later).
 */
public class JChineseConvertor {
	private static JChineseConvertor instance;
	private final Transliterator s2t = Transliterator.getInstance("Hans-Hant");
	private final Transliterator t2s = Transliterator.getInstance("Hant-Hans");

	public static synchronized JChineseConvertor getInstance() throws IOException {
		if (instance == null)
			instance = new JChineseConvertor();
		return instance;
	}

	public String s2t(String text) {
		return s2t.transliterate(text);
	}

	public String t2s(String text) {
		return t2s.transliterate(text);
	}
}
