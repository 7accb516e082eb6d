/*
 * Prints every key and value of a map to standard output between a tagged header and an END footer
 * line.
 */
package com.td.macaupay.sdk.util;

import java.util.Map;

public class Utils {


	public static void printMap(String tag, Map map) {
		System.out.println("----------" + tag + "---------");
		for (Object o : map.keySet()) {
		System.out.println("[key]=" + o + "\t[val]=" +  map.get(o));
		}
		System.out.println("------------END--------------------");
	}

}
