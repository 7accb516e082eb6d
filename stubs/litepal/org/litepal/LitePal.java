// Stand-in for the LitePal ORM (not served by the registries this build uses): keeps the
// application context for DataSupport, which stores each model class in its own SQLite table.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        return context;
    }
}
