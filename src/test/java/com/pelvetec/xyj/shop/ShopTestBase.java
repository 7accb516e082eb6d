package com.pelvetec.xyj.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvetec.xyj.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the shop area's tests. A tall screen, so lists lay out all their rows. */
@Config(qualifiers = "w360dp-h3000dp")
public abstract class ShopTestBase extends AppTest {

    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The screen the last tap opened, created and shown as the system does. */
    static <T extends Activity> T opened(Class<T> cls) {
        return Robolectric.buildActivity(cls, openedIntent(cls)).setup().get();
    }

    /** The texts of view id in the rows a list shows. */
    static List<String> rows(final RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(((TextView) t).getText().toString());
            }
        }
        return out;
    }

    static void waitRows(final RecyclerView list, final int n) throws Exception {
        waitFor(n + " rows", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return list.getAdapter().getItemCount() == n && list.getChildCount() == n;
            }
        });
    }

    /** A finger drags the list up from near the bottom of the pull layout and lets go. */
    static void pullUp(View pull) {
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float y0 = pull.getHeight() - 20;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int d = 20; d <= 400; d += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, x, y0 - d, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y0 - 400, 0));
    }
}
