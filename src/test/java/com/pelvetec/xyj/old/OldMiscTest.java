package com.pelvetec.xyj.old;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers of the tests of the older version's classify, search, theme, coupon, promotion and points screens. */
public abstract class OldMiscTest extends OldTest {

    /** The texts the rows of a list show in their views of this id, in order. */
    static List<String> shown(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The value of a key in each of the list's rows (the rows are the server's JSON as maps). */
    @SuppressWarnings("unchecked")
    static List<String> values(AdapterView<?> list, String key) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Map) {
                out.add(String.valueOf(((Map<String, Object>) row).get(key)));
            }
        }
        return out;
    }

    /** Waits until the list shows this many rows. */
    static void rowsShown(final AdapterView<?> list, final int n) throws Exception {
        waitFor(n + " rows", () -> {
            frames();
            return list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() >= Math.min(n, 1);
        });
    }

    /** A tap on the row at this position of the list. */
    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        frames();
    }

    /** The first view of this class inside v. */
    static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = first(((ViewGroup) v).getChildAt(i), cls);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
