package com.pelvetec.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Server;
import stubs.server.State;

/**
 * Base of the app's tests: stubs/server runs in-process on the port of R.string.main_url, started
 * once per JVM and reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** A condition to wait for (the build targets Java 8 without java.util.function in android-all's way). */
    public interface Cond {
        boolean ok() throws Exception;
    }

    @Before
    public void resetServer() {
        Server.start(Server.DEFAULT_PORT).reset();
    }

    protected static State state() {
        return Server.get().state();
    }

    /** Runs the main looper (where loopj answers arrive) with short sleeps until cond holds, at most seconds. */
    public static void waitFor(String what, int seconds, Cond cond) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.ok()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    public static void waitFor(String what, Cond cond) throws Exception {
        waitFor(what, 30, cond);
    }

    /** Creates, starts and resumes the activity, as the system does when it is opened. */
    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** What the last tap asked to open; its class is checked. */
    protected static Intent openedIntent(Class<?> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list (RecyclerView) inside a view, e.g. a pull layout. */
    protected static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
