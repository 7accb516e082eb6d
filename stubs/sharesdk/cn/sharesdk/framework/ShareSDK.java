// Stand-in for ShareSDK's entry class (not served by any registry): the member the app calls. The
// stand-in's OnekeyShare hands content to Android's share chooser, which needs no set-up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
        // nothing to register: no share platform is signed in to
    }
}
