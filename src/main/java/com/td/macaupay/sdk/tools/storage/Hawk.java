/*
 * Static string key-value store over one private SharedPreferences file. init must run first,
 * because every other method and Chain use the prefs field it sets. Values are saved with
 * String.valueOf, so reads give strings cast to the requested type.
 */
package com.td.macaupay.sdk.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.td.macaupay.sdk.tools.LogLevel;

/**
 * 键值存储（SharedPreferences），保存随机数、证书、SAM 号与登录信息；值均为字符串
 */
public class Hawk {

	private static SharedPreferences prefs;

	public interface Callback {
		void onSuccess();

		void onFail(Exception e);
	}

	/** 可在后台线程调用；回调在主线程执行 */
	public static void init(Context context, String password, LogLevel logLevel, final Callback callback) {
		Exception error = null;
		try {
			prefs = context.getApplicationContext().getSharedPreferences("mpsdk_hawk", Context.MODE_PRIVATE);
		} catch (Exception e) {
			error = e;
		}
		final Exception fail = error;
		// The result is posted to the main looper even when init runs there, so the callback
		// always runs after init has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (fail == null) {
					callback.onSuccess();
				} else {
					callback.onFail(fail);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(String key) {
		// Only the cast is checked at compile time. Asking for a type other than String throws
		// ClassCastException where the value is used.
		return (T) prefs.getString(key, null);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(String key, T defaultValue) {
		// The default is returned only for an absent key; a stored key gives its string.
		return prefs.contains(key) ? (T) prefs.getString(key, null) : defaultValue;
	}

	public static boolean put(String key, Object value) {
		// commit writes synchronously and returns whether it succeeded. A null value is stored as
		// the text "null".
		return prefs.edit().putString(key, String.valueOf(value)).commit();
	}

	public static boolean contains(String key) {
		return prefs.contains(key);
	}

	public static boolean remove(String key) {
		return prefs.edit().remove(key).commit();
	}

	public static Chain chain() {
		return new Chain();
	}

	public static class Chain {
		/**
		 * The editor is taken when the chain is made, so prefs must already be set. Puts stay
		 * pending until commit.
		 */
		private final SharedPreferences.Editor editor = prefs.edit();

		public Chain put(String key, Object value) {
			editor.putString(key, String.valueOf(value));
			return this;
		}

		public boolean commit() {
			return editor.commit();
		}
	}
}
