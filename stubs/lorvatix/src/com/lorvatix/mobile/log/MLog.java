// Stand-in for the secure password input SDK (com.lorvatix.mobile), written from its callers: its trace log.
package com.lorvatix.mobile.log;

import android.util.Log;

public class MLog {
	public static void traceInfo(String msg) {
		Log.i("SipKeyboard", msg);
	}

	public static void traceError(String msg) {
		Log.e("SipKeyboard", msg);
	}
}
