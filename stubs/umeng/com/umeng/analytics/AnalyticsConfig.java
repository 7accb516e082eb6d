// Stand-in for Umeng analytics' AnalyticsConfig (the served 6.x jar lacks these members).
// It keeps the settings it is given and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
    static boolean encrypt;
    static String appkey;
    static String channel;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static void setAppkey(Context context, String key) {
        appkey = key;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }
}
