package com.pelvetec.xyj.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvetec.xyj.AppTest;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.user.LoginActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers of the order area's tests. A tall screen, so lists lay out all their rows. */
@Config(qualifiers = "w360dp-h3000dp")
public abstract class OrderTestBase extends AppTest {

    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static final Map<Activity, ActivityController<?>> shown = new HashMap<>();

    /** Creates and shows a screen as the system does. */
    static <T extends Activity> T show(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shown.put(c.get(), c);
        return c.get();
    }

    /** The screen the last tap opened, created and shown as the system does. */
    static <T extends Activity> T opened(Class<T> cls) {
        return show(cls, openedIntent(cls));
    }

    /** The screen comes to the front again (paused and resumed). */
    static void showAgain(Activity a) {
        shown.get(a).pause().resume();
    }

    /** Back on the screen that opened another one for a result: the result arrives, then it resumes. */
    static void returnTo(Activity caller, Intent opening, Activity finished) {
        ActivityController<?> c = shown.get(caller);
        c.pause();
        shadowOf(caller).receiveResult(opening, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        c.resume();
    }

    @After
    public void forgetScreens() {
        shown.clear();
    }

    /** The row (a child of list) showing text in its view id. */
    static View row(ViewGroup list, int id, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(id);
            if (t instanceof TextView && label.equals(((TextView) t).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Shows tab i of a tabbed order list; the list of that tab. */
    static RecyclerView tab(Activity a, int i) {
        ((TabLayout) a.findViewById(R.id.orderTl)).getTabAt(i).select();
        frames();
        ViewPager vp = (ViewPager) a.findViewById(R.id.orderVp);
        return recycler(((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView());
    }

    /** The texts of view id in the rows a list shows, once it shows n rows. */
    static List<String> rows(final RecyclerView list, final int n, int id) throws Exception {
        waitFor(n + " rows", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return list.getAdapter().getItemCount() == n && list.getChildCount() == n;
            }
        });
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Confirms the alert popup that is open. */
    static void confirmAlert() {
        popup().findViewById(R.id.confirmBtn).performClick();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w == null || !w.isShowing() ? null : w.getContentView();
    }

    /** Whether a text view under v shows label. */
    static boolean shows(View v, String label) {
        if (v instanceof TextView && v.isShown() && label.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The button (a clickable text) under v whose text is label. */
    static View button(View v, String label) {
        if (v instanceof TextView && v.isClickable() && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = button(((ViewGroup) v).getChildAt(i), label);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Fills in and sends the login screen that is open; waits until it closed. */
    static LoginActivity login(Intent opening, String account) throws Exception {
        return login(opening, account, "123456");
    }

    static LoginActivity login(Intent opening, String account, String password) throws Exception {
        final LoginActivity login = show(LoginActivity.class, opening);
        ((TextView) login.findViewById(R.id.accountCet)).setText(account);
        ((TextView) login.findViewById(R.id.pwdNpet)).setText(password);
        button(root(login), login.getString(R.string.loginLogin)).performClick();
        waitFor("the login", new Cond() {
            @Override
            public boolean ok() {
                return login.isFinishing();
            }
        });
        return login;
    }
}
