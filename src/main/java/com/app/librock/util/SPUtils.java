/*
 * Stores and reads preference values with the type picked from the value itself, either through an
 * instance bound to one private file or static helpers given a SharedPreferences.
 */
package com.app.librock.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description . SharedPreferences 存取, 按值的类型选择对应的方法
 */
public class SPUtils {
	private SharedPreferences sp;

	public SPUtils(Context context, String fileName) {
		sp = getSharedPreferences(context, fileName);
	}

	public Object getObj(String key, Object defaultObject) {
		return getObjectValue(sp, key, defaultObject);
	}

	public void putObj(String key, Object object) {
		put(sp, key, object);
	}

	public static SharedPreferences getSharedPreferences(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void put(SharedPreferences sp, String key, Object object) {
		SharedPreferences.Editor editor = sp.edit();
		// Any other type, including Double and null, is saved as its string form, so 1.5 stores
		// "1.5" and null stores "null".
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, String.valueOf(object));
		}
		// apply writes to disk in the background, while a read right after already sees the new
		// value in memory.
		editor.apply();
	}

	public static Object getObjectValue(SharedPreferences sp, String key, Object defaultObject) {
		// The default's type chooses the getter, so it must match how the key was stored: reading
		// a key saved as int with a String default throws ClassCastException.
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A null default reads as a string and gives null when the key is missing.
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}

	public static void clear(Context context, String fileName) {
		getSharedPreferences(context, fileName).edit().clear().apply();
	}
}
