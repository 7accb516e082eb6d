/*
 * Converts between JSON text and maps or lists of maps with org.json, and checks passwords,
 * postcodes, emails and network state. jsonArrToList sends each array element through jsonToMap.
 * Both parse methods catch their errors and return what they have built so far.
 */
package com.pelvetec.xyj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串校验(同 com.pelvetec.share.tool.utils.BasicTool) 与 JSON 和 Map 的互转
 */
public class BasicTool extends com.pelvetec.share.tool.utils.BasicTool {

	public static JSONObject mapToJsonObj(Map<String, Object> map) {
		return map == null ? new JSONObject() : new JSONObject(map);
	}

	/**
	 * 出错时返回空 Map
	 */
	public static Map<String, Object> jsonToMap(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(json);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values stay as org.json gives them, so a nested object stays a JSONObject and a
				// JSON null becomes JSONObject.NULL, not a Java null.
				map.put(key, obj.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 出错时返回空列表
	 */
	public static List<Map<String, Object>> jsonArrToList(String json) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++)
				list.add(jsonToMap(arr.getJSONObject(i).toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static String listToJsonString(List<Map<String, Object>> list) {
		JSONArray arr = new JSONArray();
		// A null list throws NullPointerException here.
		for (Map<String, Object> map : list)
			arr.put(mapToJsonObj(map));
		return arr.toString();
	}

	/**
	 * 6 到 16 位字母或数字
	 */
	public static boolean isPassWord(String str) {
		// abc123 passes; abc12 (five characters) and abc_123 (underscore) fail.
		return str != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", str);
	}

	public static boolean isPostcode(String str) {
		// Exactly six digits, so 123456 passes and 12345 fails.
		return str != null && Pattern.matches("^\\d{6}$", str);
	}

	public static boolean isEmail(String str) {
		return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
