package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.librock.http.ConnectRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvetec.xyj.AppTest;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.utils.ConnectUtil;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.server.State;

/**
 * Helpers of the older version's tests: screens are opened as the system opens them and closed
 * after each test, once the requests of both versions' clients have finished. A tall screen, so
 * lists lay out all their rows.
 */
@Config(qualifiers = "w360dp-h3000dp")
public abstract class OldTest extends AppTest {
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() throws Exception {
        requestsDone();
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
        ImageLoader.getInstance().stop();
    }

    /**
     * Waits until the requests of both versions' clients have finished and their answers were handled
     * (an answer may send the next request: the loop ends when none is left after the answers ran).
     * loopj parses a JSON answer on a thread of its own before it posts it: a short wait lets it.
     */
    static void requestsDone() throws Exception {
        Field f = ConnectUtil.class.getDeclaredField("client");
        f.setAccessible(true);
        AsyncHttpClient[] clients = {(AsyncHttpClient) f.get(null), ConnectRequest.client};
        Cond idle = () -> {
            for (AsyncHttpClient c : clients) {
                ThreadPoolExecutor pool = (ThreadPoolExecutor) c.getThreadPool();
                if (pool.getCompletedTaskCount() != pool.getTaskCount()) {
                    return false;
                }
            }
            return true;
        };
        do {
            waitFor("the app's requests to finish", idle);
            Thread.sleep(150);
            frames();
        } while (!idle.ok());
    }

    /** Creates, starts and resumes a screen from its intent, as the system does. */
    static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i);
        screens.add(c);
        c.setup();
        frames();
        return c;
    }

    /** The screen the last tap opened, created as the system would. */
    static <T extends Activity> T opened(Class<T> cls) {
        return launch(cls, openedIntent(cls)).get();
    }

    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        frames();
    }

    /** The shown view with this text outside the title bar, as a user picks a button by its word. */
    static View find(View v, String s) {
        if (v.getVisibility() != View.VISIBLE || v.getId() == R.id.titleBarFrame) {
            return null;
        }
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), s);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    static void type(Activity a, int id, String s) {
        type(root(a), id, s);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a shown dialog that holds the view of this id (a loading dialog may be shown after it). */
    static Dialog shownDialog(int id) throws Exception {
        final Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + id, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Submits the main version's order form once its requests are done; waits until it closes on the server's order. */
    static void submit(Activity form) throws Exception {
        requestsDone();
        find(root(form), form.getString(R.string.configOrderSubmitBtn)).performClick();
        waitFor("the order", form::isFinishing);
    }

    /** The order form starts on pick-up at shop 30's (澳門數碼館) first pick-up address; submitted, the member's order is made for it. */
    static State.Order submittedForPickUp(Activity form, long mid) throws Exception {
        String address = "澳門數碼館 新馬路門市（新馬路12號）";
        assertEquals(address, ((TextView) form.findViewById(R.id.takeAddressTv)).getText().toString());
        submit(form);
        State.Order o = state().ordersOf(mid).get(0);
        assertEquals(2, o.logisticsType);
        assertEquals(address, o.takeDeliveryAddress);
        return o;
    }

    /** Logs in on the main version's login screen (the one the older screens open) as the user does. */
    static void login(LoginActivity login, String account) throws Exception {
        ((TextView) login.findViewById(R.id.accountCet)).setText(account);
        ((TextView) login.findViewById(R.id.pwdNpet)).setText("123456");
        find(login.getWindow().getDecorView(), login.getString(R.string.loginLogin)).performClick();
        waitFor("the login", login::isFinishing);
    }
}
