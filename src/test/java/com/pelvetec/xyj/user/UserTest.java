package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.librock.http.ConnectRequest;
import com.pelvetec.xyj.AppTest;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;
import com.pelvetec.xyj.utils.SpUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** What the user-area tests share: opening screens the way the app does, typing, clicking, toasts. */
public abstract class UserTest extends AppTest {

    /** The screens a test opened, closed after it as the system closes a task. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The app's requests still under way are let finish (they would otherwise answer into the next test),
     * then the screens are closed, which stops what they keep running (the banners' timers stop on pause),
     * and the image loads they asked for are dropped.
     */
    @After
    public void closeScreens() throws Exception {
        final ExecutorService pool = ConnectRequest.client.getThreadPool();
        if (pool instanceof ThreadPoolExecutor) {
            waitFor("the app's requests to finish", new Cond() {
                @Override
                public boolean ok() {
                    return ((ThreadPoolExecutor) pool).getActiveCount() == 0;
                }
            });
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
        // the image loader outlives the test: its pending loads are for the closed screens
        ImageLoader.getInstance().stop();
        ConnectRequest.client.getHttpClient().getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
    }

    /** Creates, starts and resumes a screen from its intent, as the system does when it is opened. */
    static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i);
        screens.add(c);
        c.setup();
        frames();
        return c;
    }

    /** Lets the title bar, pop-ups and animations settle. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The activity the app asked for last from a, created as the system would; its class is checked. */
    static <T extends Activity> T next(Activity a, Class<T> cls) {
        return open(a, cls).get();
    }

    static <T extends Activity> ActivityController<T> open(Activity a, Class<T> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return launch(cls, i);
    }

    /** The screen comes back to the front after the one it opened has closed. */
    static <T extends Activity> T back(ActivityController<T> c) {
        c.pause().stop().restart().start().resume();
        frames();
        return c.get();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        frames();
    }

    /** Clicks the shown view with this text, outside the title bar (as a user picks a button by its word). */
    static void clickText(Activity a, int textId) {
        View v = find(a.findViewById(android.R.id.content), str(textId));
        assertNotNull("no button " + str(textId), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        frames();
    }

    static View find(View v, String s) {
        if (v.getId() == R.id.titleBarFrame || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits for a toast with this text (a server answer or the screen's own message). */
    static void waitToast(final String s) throws Exception {
        waitFor("toast " + s + " (last: " + toast() + ")", new Cond() {
            @Override
            public boolean ok() {
                return s.equals(toast());
            }
        });
    }

    static void waitFinish(final Activity a) throws Exception {
        waitFor(a.getClass().getSimpleName() + " to close", new Cond() {
            @Override
            public boolean ok() {
                return a.isFinishing();
            }
        });
    }

    /** The texts of view id in each shown row of a list. */
    static java.util.List<String> rows(android.support.v7.widget.RecyclerView rv, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The pop-up window shown last. */
    static android.widget.PopupWindow popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** In a wheel pop-up: scrolls the wheel to row index, lets go, and presses the finish button. */
    static void pick(android.widget.PopupWindow pop, int index) {
        View wheel = pop.getContentView().findViewById(R.id.listWv);
        wheel.scrollTo(0, index * wheel.getHeight() / 3);
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        frames();
        pop.getContentView().findViewById(R.id.finishBtn).performClick();
        frames();
    }

    /** The start screen, then the bottom menu's user button. */
    static ActivityController<UserCentActivity> userCentFromHome() {
        ActivityController<MainTabActivity> home = launch(MainTabActivity.class, null);
        click(home.get(), R.id.userIb);
        ActivityController<UserCentActivity> uc = open(home.get(), UserCentActivity.class);
        home.pause().stop();
        return uc;
    }

    /** Logs in on the login screen as the user does and waits until it closes. */
    static void login(LoginActivity login, String account, String pwd) throws Exception {
        type(login, R.id.accountCet, account);
        type(login, R.id.pwdNpet, pwd);
        clickText(login, R.string.loginLogin);
        waitFinish(login);
        assertEquals(true, SpUser.isLogin(login));
    }

    /** Logged in as a seeded member through the login screen. */
    static void loginAs(String account, String pwd) throws Exception {
        login(launch(LoginActivity.class, null).get(), account, pwd);
    }
}
