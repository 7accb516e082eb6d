/*
 * Robolectric tests for search and scan, each starting on the home screen and following the intent
 * its title-bar icon starts. open builds the activity named by an intent and runs the looper,
 * fromHome chains home, tap and open, and type enters a keyword and fires the keyboard's search
 * action. Expected texts come from the server's seed: hot words, matching products, brands with
 * their letters and ids, shops, and the product and sku a scanned code names. The scan test grants
 * the camera permission, feeds frames through CameraStandIn, and hands the scan result back to
 * home by hand.
 */
package com.pelvetec.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.librock.view.pull.PullLayout;
import com.pelvetec.xyj.main.MainSearchActivity;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.ZxingActivity;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ProductListActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.camera.CameraStandIn;

/** Search (products, brands, shops) and scan, both opened from the home title bar. */
@Config(qualifiers = "w360dp-h1600dp")
public class SearchTest extends AppTest {

    /**
     * The last home screen started, by fromHome or by the scan test.
     */
    private MainTabActivity home;

    private static void frames() {
        // 500 ms of virtual main-looper time per call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts of the views with this id under root, in screen order (0: the root's children). */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // With id 0 every direct child of root must be a TextView, as the rows of the hot-word
        // grid and history list are; otherwise the tree is walked depth-first.
        if (id == 0) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.add(((TextView) ((ViewGroup) root).getChildAt(i)).getText().toString());
        } else if (root.getId() == id && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open(Intent intent) throws Exception {
        // The intent's component names the class; setup runs create, start and resume, then frames
        // lets first requests post their results.
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> c = Robolectric.buildActivity(cls, intent).setup();
        frames();
        return c;
    }

    /** Home, then a tap on its title-bar icon; the screen the tap opened. */
    private ActivityController<Activity> fromHome(int iconId) throws Exception {
        home = start(MainTabActivity.class);
        frames();
        home.findViewById(iconId).performClick();
        // The tap must have started an activity; getNextStartedActivity removes it from the queue,
        // so later checks only see newer starts.
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static ListView sortList(Activity a) {
        // On the brand and shop tabs the pull layout's pullable view is the letter-sorted
        // ListView.
        return (ListView) ((PullLayout) a.findViewById(R.id.pullLayout)).getPullableInterface();
    }

    private static void type(Activity a, String text) {
        EditText et = a.findViewById(R.id.searchCet);
        et.setText(text);
        // IME_ACTION_SEARCH runs the field's editor action as the keyboard's search key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        frames();
    }

    @Test
    public void searchProductsShowsHotWordsAndKeepsTheKeyword() throws Exception {
        ActivityController<Activity> sc = fromHome(R.id.homeSearchIbs);
        Activity search = sc.get();
        assertTrue(search instanceof MainSearchActivity);
        // The product tab is the one selected when search opens.
        assertTrue(search.findViewById(R.id.sCommodityBtn).isSelected());
        final View hot = search.findViewById(R.id.hotSearchKeyGv);
        // The grid's direct children are the hot words, compared in the order the server sends
        // them.
        waitFor("hot words", () -> texts(hot, 0).size() == 8);
        assertEquals(Arrays.asList("手機", "耳機", "杏仁餅", "T恤", "咖啡", "保溫杯", "蛋捲", "連衣裙"), texts(hot, 0));

        type(search, "咖啡");
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        // typeStr is 4 for this keyword search and 5 for the brand opened later.
        assertEquals(4, next.getIntExtra("typeStr", 0));
        final Activity products = open(next).get();
        waitFor("matching products", () -> !texts(products.getWindow().getDecorView(), R.id.item_product_name).isEmpty());
        // Exactly one seeded product matches the keyword.
        assertEquals(Arrays.asList("滴漏咖啡"), texts(products.getWindow().getDecorView(), R.id.item_product_name));

        // back on the search screen: the keyword is in the history; the server now counts it first
        sc.pause().resume();
        frames();
        View history = search.findViewById(R.id.historyKeyLv);
        assertEquals(Arrays.asList("咖啡"), texts(history, 0));
        // A new search screen asks the server again, and the search just made must now put 咖啡
        // first among the hot words.
        final View hot2 = fromHome(R.id.homeSearchIbs).get().findViewById(R.id.hotSearchKeyGv);
        waitFor("hot words", () -> !texts(hot2, 0).isEmpty());
        assertEquals("咖啡", texts(hot2, 0).get(0));

        // a history row searches again; the clear button empties the history
        ((ListView) history).performItemClick(((ListView) history).getChildAt(0), 0, 0);
        // The history row starts the search with its keyword as dataJsonStr.
        assertEquals("咖啡", shadowOf(search).getNextStartedActivity().getStringExtra("dataJsonStr"));
        search.findViewById(R.id.clearKeyBtn).performClick();
        frames();
        assertTrue(texts(history, 0).isEmpty());
        // Once the history is empty the clear button is hidden.
        assertFalse(search.findViewById(R.id.clearKeyBtn).isShown());
    }

    @Test
    public void emptyOrSymbolKeywordIsRefused() throws Exception {
        Activity search = fromHome(R.id.homeSearchIbs).get();
        // Whitespace alone counts as empty and gets the hint text as a toast.
        type(search, "  ");
        assertEquals(search.getString(R.string.mainSearchProductEdittextHint), ShadowToast.getTextOfLatestToast());
        // A symbol in the keyword is refused with the filter-error toast while the text stays in
        // the field.
        type(search, "咖啡!");
        assertEquals(search.getString(R.string.mainSearchProductKeyFilterError), ShadowToast.getTextOfLatestToast());
        assertEquals("咖啡!", ((EditText) search.findViewById(R.id.searchCet)).getText().toString());
        // Neither refused keyword started a screen or reached the history.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(texts(search.findViewById(R.id.historyKeyLv), 0).isEmpty());
    }

    /**
     * A short screen, so the six brands do not all fit and the side-bar jump has to scroll.
     */
    @Test
    @Config(qualifiers = "w360dp-h400dp")
    public void searchBrandsSortedByLetterWithSideBar() throws Exception {
        Activity search = fromHome(R.id.homeSearchIbs).get();
        search.findViewById(R.id.sOnlineBrandBtn).performClick();
        frames();
        assertTrue(search.findViewById(R.id.sOnlineBrandBtn).isSelected());
        assertFalse(search.findViewById(R.id.sCommodityBtn).isSelected());
        final ListView list = sortList(search);
        // The seed holds six brands.
        waitFor("brands", () -> list.getAdapter().getCount() == 6);
        frames();
        // Only laid-out rows are read, so the expected list is cut to getChildCount.
        assertEquals(Arrays.asList("濠江", "海風", "蓮花", "葡韻", "聲悅", "星河").subList(0, list.getChildCount()),
                texts(list, R.id.title));
        // A catalog letter shows only on the first row of its letter, so the two H brands give one
        // H before L.
        assertEquals(Arrays.asList("H", "L"), texts(list, R.id.catalog).subList(0, 2));

        // the side bar: touching "S" jumps to 聲悅 and shows the letter
        View bar = search.findViewById(R.id.atozSlsb);
        // The middle of the 19th of 27 equal slices of the bar's height, the slice the test
        // expects to hold S; a 540 px bar gives y = 370.
        float y = bar.getHeight() * 18.5f / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        frames();
        assertEquals("S", ((TextView) search.findViewById(R.id.chooseTv)).getText().toString());
        assertTrue(search.findViewById(R.id.chooseTv).isShown());
        int first = list.getFirstVisiblePosition();
        // 聲悅 is item 4: the jump must have scrolled down, so first > 0, while item 4 is still
        // visible.
        assertTrue(first > 0 && first <= 4 && list.getLastVisiblePosition() >= 4);

        // The child index is the adapter position minus the first visible position.
        list.performItemClick(list.getChildAt(4 - first), 4, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(5, next.getIntExtra("typeStr", 0));
        // The brand at position 4 carries id 52 in the seed.
        assertEquals(52, next.getLongExtra("idStr", 0));
        final Activity products = open(next).get();
        final RecyclerView rows = (RecyclerView) ((PullLayout) products.findViewById(R.id.pullLayout)).getPullableInterface();
        // The seed gives this brand two products.
        waitFor("the brand's products", () -> rows.getAdapter().getItemCount() == 2);
        assertEquals("藍牙耳機 B2", texts(rows, R.id.item_product_name).get(0));
        // The second row is scrolled into view so that it is laid out before its name is read.
        rows.scrollToPosition(1);
        frames();
        assertTrue(texts(rows, R.id.item_product_name).contains("行動電源 P3"));
    }

    @Test
    public void searchShopsOpensTheShop() throws Exception {
        Activity search = fromHome(R.id.homeSearchIbs).get();
        search.findViewById(R.id.sShopBtn).performClick();
        frames();
        final ListView list = sortList(search);
        // Four shops in the seed; the frames after the count let the rows lay out before their
        // titles are read.
        waitFor("shops", () -> list.getAdapter().getCount() == 4);
        frames();
        assertEquals(Arrays.asList("澳門數碼館", "氹仔時裝屋", "路環食品店", "議事亭生活館"), texts(list, R.id.title));
        // Row 2 is 路環食品店, and the shop page must show that same name once it has loaded, linking
        // the click to the right shop.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        final Activity shop = open(next).get();
        waitFor("shop page", () -> "路環食品店".equals(((TextView) shop.findViewById(R.id.shopNameTv)).getText().toString()));
    }

    @Test
    public void scanProductCodeFromHomeOpensItsBuyPopup() throws Exception {
        // Granted up front, as the scan screen needs the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home = start(MainTabActivity.class);
        frames();
        home.findViewById(R.id.zxingIbs).performClick();
        // Home starts the scanner for a result; receiveResult below finds request code 100 again
        // through the same intent.
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ZxingActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(100, scan.requestCode);
        Activity zxing = open(scan.intent).get();

        // frames without a code are passed over; the screen keeps scanning
        CameraStandIn.show(zxing, null);
        // A frame without a code leaves the scanner open.
        assertFalse(zxing.isFinishing());
        // the code of product 1001 in its sku 5002 (黑色, 128GB)
        CameraStandIn.show(zxing, "1001,5002");
        // One readable code is enough to finish scanning.
        assertTrue(zxing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(zxing).getResultCode());

        // Robolectric does not deliver results between activities itself, so the scanner's result
        // intent is handed to home here.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(zxing).getResultIntent());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // Home opens the product detail for the scanned product, which must pop up its buy window
        // on its own.
        open(next);
        waitFor("the buy popup", () -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w.isShowing();
        });
        View buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String chosen = ((TextView) buy.findViewById(R.id.selectTypeTv)).getText().toString();
        // The chosen line names both attributes of sku 5002, and the price shown is that sku's.
        assertTrue(chosen, chosen.contains("黑色") && chosen.contains("128GB"));
        assertEquals("3499.00", ((TextView) buy.findViewById(R.id.priceTv)).getText().toString());
    }
}
