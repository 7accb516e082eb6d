package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.AdWebActivity;
import com.pelvetec.xyj.main.MainActivity;
import com.pelvetec.xyj.main.ThreeSelectActivity;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.frag.HomeFrag;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.State;

/** The older home (main.MainActivity), its home-list tab and the home's delayed update check. */
public class OldHomeTest extends OldTest {

    private static MainActivity home() throws Exception {
        final MainActivity home = launch(MainActivity.class, null).get();
        waitFor("the home list", () -> rows(home).size() == expectedRows());
        return home;
    }

    private static ListView list(MainActivity home) {
        return (ListView) home.findViewById(R.id.listview);
    }

    /** The home list's rows (the banner header left out). */
    private static List<Object> rows(MainActivity home) {
        ListAdapter a = list(home).getAdapter();
        List<Object> out = new ArrayList<>();
        for (int i = 1; a != null && i < a.getCount(); i++) {
            out.add(a.getItem(i));
        }
        return out;
    }

    /** The shops two to a row, then one row per entry of the two activity slots. */
    private static int expectedRows() {
        return (state().cms("index_shop").size() + 1) / 2 + state().cms("mobile_index2").size()
                + state().cms("mobile_index3").size();
    }

    private static void pull(View layout, float fromY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, fromY + 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, fromY + 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, fromY + 300, 0));
    }

    @Test
    public void homeOpensOnItsListTabsSwitchBackTwiceLeavesAndTheUpdateIsChecked() throws Exception {
        MainActivity home = home();
        View root = home.getWindow().getDecorView();
        assertTrue(root.findViewById(R.id.listview).isShown());
        // a guest: the cart tab shows the empty phone cart, the orders tab offers login
        click(root, R.id.tab_shop_cart);
        assertTrue(root.findViewById(R.id.empty_layout).isShown());
        assertFalse(root.findViewById(R.id.listview).isShown());
        click(root, R.id.tab_order);
        assertTrue(root.findViewById(R.id.order_to_login).isShown());
        click(root, R.id.tab_user);
        assertTrue(root.findViewById(R.id.user_center_username).isShown());

        // back on another tab returns to the home list; there, the first back warns, the second leaves
        home.onBackPressed();
        frames();
        assertTrue(((RadioButton) root.findViewById(R.id.tab_home)).isChecked());
        assertTrue(root.findViewById(R.id.listview).isShown());
        home.onBackPressed();
        assertEquals(home.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // five seconds after the start the home asks the server for the newest version; the installed one is
        // the newest, so nothing is offered and the time of the check is kept for the next one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the update check", () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("INFO_VALUE", Context.MODE_PRIVATE).contains("updateTime"));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeListShowsTheServersSlotsRefreshesAndOpensItsItems() throws Exception {
        MainActivity home = home();
        View root = home.getWindow().getDecorView();
        // the banner: one dot per entry of the banner slot
        assertEquals(state().cms("shuffling_index").size(),
                ((android.view.ViewGroup) root.findViewById(R.id.frag_main_dot_border)).getChildCount());
        // the activity rows: the entries of the two slots in their order, each under its title
        List<String> titles = new ArrayList<>(), expected = new ArrayList<>();
        for (Object row : rows(home)) {
            com.pelvetec.xyj.bean.MoreListLayoutMessageModel m = (com.pelvetec.xyj.bean.MoreListLayoutMessageModel) row;
            if (m.getLayoutType() == 1) {
                titles.add(String.valueOf(m.getItemMap().get("adFullTitle")));
            }
        }
        for (String slot : new String[] {"mobile_index2", "mobile_index3"}) {
            for (State.Cms c : state().cms(slot)) {
                expected.add(c.adFullTitle);
            }
        }
        assertEquals(expected, titles);

        // a pull below the banner reloads the slots: an entry added on the server shows
        State.Cms added = new State.Cms();
        added.adFullTitle = "新品速遞";
        added.adLinkType = 2;
        added.adLink = "1003";
        state().cms("mobile_index2").add(added);
        pull(root.findViewById(R.id.listLayout), 320);
        waitFor("the refreshed list", () -> rows(home).size() == expectedRows());

        // scrolled to the end, a double tap on the title's logo scrolls the list back to its top
        ListView list = list(home);
        list.smoothScrollToPosition(list.getCount() - 1);
        View logo = root.findViewById(R.id.logoIv);
        logo.performClick();
        assertEquals(list.getCount() - 1, shadowOf(list).getSmoothScrolledPosition());
        logo.performClick();
        assertEquals(0, shadowOf(list).getSmoothScrolledPosition());

        // an activity row of adLinkType 1 opens its web page, one of type 2 the older product detail
        int web = -1, product = -1;
        List<Object> rows = rows(home);
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> m = ((com.pelvetec.xyj.bean.MoreListLayoutMessageModel) rows.get(i)).getItemMap();
            if (m != null && "1".equals(String.valueOf(m.get("adLinkType")))) web = i;
            if (m != null && product < 0 && "2".equals(String.valueOf(m.get("adLinkType")))) product = i;
        }
        list.performItemClick(null, web + 1, web + 1);
        Intent page = openedIntent(AdWebActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("/page/notice"));
        AdWebActivity webScreen = launch(AdWebActivity.class, page).get();
        assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) webScreen.findViewById(R.id.adWebView)).getLastLoadedUrl());
        list.performItemClick(null, product + 1, product + 1);
        Intent detail = openedIntent(ProductDetailsActivity.class);
        assertEquals(String.valueOf(((com.pelvetec.xyj.bean.MoreListLayoutMessageModel) rows.get(product)).getItemMap().get("adLink")),
                new JSONObject(detail.getStringExtra("data")).getString("Pid"));

        // the menu and search buttons open the three-way screen in their type
        click(root, R.id.home_caidan);
        assertEquals("caidan", openedIntent(ThreeSelectActivity.class).getStringExtra("type"));
        click(root, R.id.home_search);
        assertEquals("search", openedIntent(ThreeSelectActivity.class).getStringExtra("type"));
    }

    @Test
    public void theOlderHomeFragmentShowsTheServersSlots() throws Exception {
        MainActivity home = home();
        HomeFrag frag = new HomeFrag();
        home.getSupportFragmentManager().beginTransaction().add(R.id.home_frame_content, frag).commitNow();
        frames();
        final ListView activities = (ListView) frag.getView().findViewById(R.id.frag_main_activity_listview);
        waitFor("the activity rows", () -> activities.getAdapter() != null && activities.getAdapter().getCount()
                == state().cms("mobile_index2").size() + state().cms("mobile_index3").size());
        final android.view.ViewGroup dots = (android.view.ViewGroup) frag.getView().findViewById(R.id.frag_main_dot_border);
        waitFor("the banner's dots", () -> dots.getChildCount() > 0);
        assertEquals(state().cms("shuffling_index").size(), dots.getChildCount());
    }
}
