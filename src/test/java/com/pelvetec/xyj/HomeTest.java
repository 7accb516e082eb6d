/*
 * Robolectric tests of starting the app and of the home screen, run against the server from
 * stubs.server that the base class resets before each test. launch opens whatever activity the
 * manifest names as launcher, so the tests cover the real start path, and frames runs the main
 * looper so posted work and arrived data reach the views. The home checks compare what the views
 * show with the entries the server state holds for each CMS slot, so they follow the seed rather
 * than fixed strings. One test edits that state and pulls to refresh; another stops the server and
 * restarts it afterwards.
 */
package com.pelvetec.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetec.xyj.main.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Server;
import stubs.server.State;

/** The start and the home screen. A tall screen, so every home row is laid out. */
@Config(qualifiers = "w360dp-h3000dp")
public class HomeTest extends AppTest {

    /**
     * Builds the activity from the launch intent with setup, so it goes through create, start and
     * resume as on a tap of the app icon.
     */
    private Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by the name in the manifest's launcher entry, so the test follows
        // whatever that entry names.
        Class<?> cls = Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls.asSubclass(Activity.class), launcher).setup().get();
    }

    private static void frames() {
        // Runs the main looper's tasks due in the next 1.5 s of virtual time; it does not wait for
        // network threads, which is why waitFor loops call it repeatedly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /**
     * Reads the view with this id in each grid child, in order; only children the grid has laid
     * out are read.
     */
    private static List<String> texts(GridView grid, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Short titles label the tab row, full titles the activity rows; it reads the live server
     * state, so entries a test adds show up here.
     */
    private static List<String> slot(String key, boolean shortTitle) {
        List<String> out = new ArrayList<>();
        for (State.Cms c : Server.get().state().cms(key)) {
            out.add(shortTitle ? c.adShortTitle : c.adFullTitle);
        }
        return out;
    }

    @Test
    public void startOpensHomeWithHomeTitleAndMenu() throws Exception {
        Activity home = launch();
        frames();
        // The launcher must end on the main tab screen, whatever activity it starts from.
        assertTrue(home instanceof MainTabActivity);
        assertTrue(home.findViewById(R.id.homeLogoIb).isShown());
        assertTrue(home.findViewById(R.id.zxingIbs).isShown());
        assertTrue(home.findViewById(R.id.homeSearchIbs).isShown());
        assertFalse(home.findViewById(R.id.backIb).isShown());
        // the bottom menu, with the home button disabled on the home screen
        assertTrue(home.findViewById(R.id.homeIb).isShown());
        assertFalse(home.findViewById(R.id.homeIb).isEnabled());
        assertTrue(home.findViewById(R.id.shopCartIb).isEnabled());
        assertTrue(home.findViewById(R.id.userIb).isEnabled());
    }

    @Test
    public void browseHomeShowsServerItemsAndPullRefreshes() throws Exception {
        final Activity home = launch();
        final GridView tabs = (GridView) home.findViewById(R.id.tabGv);
        // The RecyclerView sits somewhere inside the pull layout; recycler searches the tree for
        // it.
        final RecyclerView rows = recycler(home.findViewById(R.id.pullLayout));
        waitFor("the home lists", new Cond() {
            @Override
            public boolean ok() {
                frames();
                // More than four items: the banner and recommend rows plus at least three activity
                // rows.
                return tabs.getChildCount() > 0 && rows.getAdapter().getItemCount() > 2 + 2;
            }
        });
        List<String> tabTitles = slot("mobile_column_title", true);
        assertTrue(tabTitles.size() > 1);
        assertEquals(tabTitles, texts(tabs, R.id.tabTv));

        // banner: one dot per entry of the slot; recommend block: one image per entry
        LinearLayout dots = (LinearLayout) rows.getChildAt(0).findViewById(R.id.frag_main_dot_border);
        assertEquals(state().cms("shuffling_index").size(), dots.getChildCount());
        assertTrue(dots.getChildCount() > 1);
        GridView recommend = (GridView) rows.getChildAt(1);
        assertEquals(state().cms("index_shop").size(), recommend.getAdapter().getCount());
        assertTrue(recommend.getAdapter().getCount() > 1);

        // activity rows: mobile_index2 then mobile_index3, each row titled by its entry
        List<String> activities = slot("mobile_index2", false);
        activities.addAll(slot("mobile_index3", false));
        List<String> shown = new ArrayList<>();
        // Rows from index 2 on are the activity rows, read from laid-out children only.
        for (int i = 2; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(activities, shown);

        // pull to refresh asks the server again: a tab added there shows up
        State.Cms added = new State.Cms();
        added.adShortTitle = "新欄目";
        added.adLinkType = 2;
        added.adLink = "1001";
        state().cms("mobile_column_title").add(added);
        pullDown(home.findViewById(R.id.pullLayout));
        // Taken from the titles read before the change, so exactly one new tab is expected.
        final int before = tabTitles.size();
        waitFor("the refreshed tab row", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return tabs.getChildCount() == before + 1;
            }
        });
        // The whole row must now match the server's list, the new tab included, in the same order.
        assertEquals(slot("mobile_column_title", true), texts(tabs, R.id.tabTv));
    }

    @Test
    public void failedRequestShowsTheError() throws Exception {
        // With the server down, the home request fails when it tries to connect.
        Server.get().stop();
        try {
            launch();
            // Any toast ends the wait; the check below only needs it to begin with the app's error
            // message, so extra detail after it is allowed.
            waitFor("the error toast", 30, new Cond() {
                @Override
                public boolean ok() {
                    return ShadowToast.getTextOfLatestToast() != null;
                }
            });
            assertTrue(ShadowToast.getTextOfLatestToast(),
                    ShadowToast.getTextOfLatestToast().startsWith(
                            RuntimeEnvironment.getApplication().getString(R.string.r_error_call_back_no_error)));
        } finally {
            // Restarted even when the test fails, since later tests in the same JVM reuse the
            // server; their reset restores its seed.
            Server.start(Server.DEFAULT_PORT);
        }
    }

    /** A finger drags down the list from near its top and lets go. */
    private static void pullDown(View pull) {
        // Every event shares downTime t, and event times step with y, so the gesture spans 440 ms.
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        // Twenty moves from y 40 to 420 in 20 px steps, a 400 px drag below the touch-down point
        // at y 20.
        for (int y = 40; y <= 420; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Letting go at the last position ends the pull with its full drag distance.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, x, 420, 0));
    }
}
