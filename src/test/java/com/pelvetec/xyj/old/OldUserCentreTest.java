package com.pelvetec.xyj.old;

import android.app.Activity;
import android.view.View;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.MainActivity;
import com.pelvetec.xyj.main.user.LoginActivity;

import org.robolectric.android.controller.ActivityController;

/** Helpers of the older user centre's tests: its user tab, reached with the member logged in where the tab sends a guest. */
public abstract class OldUserCentreTest extends OldTest {
    /** The older home that {@link #userTab} opened. */
    static ActivityController<MainActivity> home;

    /** The older home on its user tab, logged in as this member on the main login that a guest's tap there opens. */
    static View userTab(String account) throws Exception {
        home = launch(MainActivity.class, null);
        final View root = home.get().getWindow().getDecorView();
        click(root, R.id.tab_user);
        click(root, R.id.user_center_info);
        LoginActivity login = opened(LoginActivity.class);
        home.pause().stop();
        login(login, account);
        home.restart().start().resume();
        waitFor("the member's header", () -> !text(root, R.id.user_center_username).isEmpty());
        requestsDone();
        return root;
    }

    /** Taps the view with this id and opens the screen the tap asked for. */
    static <T extends Activity> T tap(View root, int id, Class<T> cls) {
        click(root, id);
        return opened(cls);
    }

    /** Taps the row (the parent) of the shown text with this string id, as the user taps a labelled row. */
    static void tapRow(Activity a, int textId) {
        ((View) find(root(a), a.getString(textId)).getParent()).performClick();
        frames();
    }

    /** Taps the shown view with the text of this string id. */
    static void tapText(Activity a, int textId) {
        find(root(a), a.getString(textId)).performClick();
        frames();
    }

    /** The screen the last tap asked for, with its controller (to leave and come back to it). */
    static <T extends Activity> ActivityController<T> openedScreen(Class<T> cls) {
        return launch(cls, openedIntent(cls));
    }

    static <T extends Activity> ActivityController<T> openedScreen(Class<T> cls, View root, int id) {
        click(root, id);
        return openedScreen(cls);
    }

    /** Leaves a screen for another and comes back to it once that one is closed. */
    static void back(ActivityController<?> from) {
        from.pause().stop().restart().start().resume();
        frames();
    }

    /** Waits for the toast that tells the server's answer. */
    static void waitToast(String s) throws Exception {
        waitFor("the toast " + s, () -> s.equals(toast()));
    }
}
