/*
 * Gives one lazily created parser subclassing the library's character parser; getInstance is
 * synchronized, so concurrent first calls still create just one.
 */
package com.valvivia.lee.tool.lyh.view.sortlist;

/**
 * 汉字转拼音, 同 com.app.librock.view.sortlist.utils.SortListCharacterParser
 */
public class SortListCharacterParser extends com.app.librock.view.sortlist.utils.SortListCharacterParser {
	private static SortListCharacterParser instance;

	public static synchronized SortListCharacterParser getInstance() {
		if (instance == null)
			instance = new SortListCharacterParser();
		return instance;
	}
}
