// Stand-in for Umeng analytics' MobclickAgent: the members the app calls, recording nothing
// beyond its own flags and sending nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    static boolean durationTrack = true;
    static boolean debug;
    static String profileId;

    public static void openActivityDurationTrack(boolean open) {
        durationTrack = open;
    }

    public static void setDebugMode(boolean isDebug) {
        debug = isDebug;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }
}
