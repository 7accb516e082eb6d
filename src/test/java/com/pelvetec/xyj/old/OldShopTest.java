/*
 * Checks the older shop page of shop 30 from the extras a shop list row gives it: the shop's
 * details, the collect button, its four tabs and the buttons that open other screens or popups.
 * `tab` selects a pager tab and polls until the rows of that tab's list show the expected texts in
 * order. The last two tests open the shop menu and the shop card on their own, with no intent
 * extras. The first test logs in before opening the shop, and the guest test does not.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.feature.ShopCaidanActivity;
import com.pelvetec.xyj.main.feature.ShopCardActivity;
import com.pelvetec.xyj.main.feature.ShopNewActivity;
import com.pelvetec.xyj.main.shop.ShopIntroduceActivity;
import com.pelvetec.xyj.main.shop.ShopSearchActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.utils.DetectTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.Peek;

/** The older shop page (opened with the extras it reads), its menu and its card. */
public class OldShopTest extends OldShopAreaTest {

    /** The older shop page of shop 30, opened with the extras of a shop list row. */
    private static ShopNewActivity shop() {
        // The type extra marks the page as opened from a shop list, and the JSON carries the shop
        // name, `aid` and `sid`.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopNewActivity.class).putExtra("type", ShopNewActivity.SHOP_LIST_STR)
                .putExtra("data", "{\"shopName\":\"澳門數碼館\",\"aid\":\"7\",\"sid\":\"30\"}");
        // Going through `launch` registers the screen so it is closed after the test.
        return launch(ShopNewActivity.class, i).get();
    }

    /** Shows tab i; its list shows these texts in view id of its rows. */
    private static void tab(ShopNewActivity shop, int i, int id, List<String> expected) throws Exception {
        ((TabLayout) shop.findViewById(R.id.mTabLayout)).getTabAt(i).select();
        // The fragment's view is read again on every poll, since the pager may not have created or
        // laid it out at the first check.
        ViewPager pager = (ViewPager) shop.findViewById(R.id.id_stickynavlayout_viewpager);
        waitFor("tab " + i + " " + expected, () -> {
            frames();
            RecyclerView list = recycler(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
            List<String> shown = new ArrayList<>();
            for (int r = 0; r < list.getChildCount(); r++) {
                View t = list.getChildAt(r).findViewById(id);
                // Rows without the wanted view, such as headers, are skipped. The comparison is
                // ordered, so a list with the right names in a different order fails.
                if (t != null) {
                    shown.add(((TextView) t).getText().toString());
                }
            }
            // List equality also rejects extra or missing rows.
            return shown.equals(expected);
        });
    }

    @Test
    public void theShopPageShowsTheServersShopItsTabsAndItsButtons() throws Exception {
        // The login comes first so the header can show this member's collect state.
        login(launch(LoginActivity.class, null).get(), "66000002");
        ShopNewActivity shop = shop();
        final View root = shop.getWindow().getDecorView();
        // the header: this member collected the shop; the phone is the shop's
        waitFor("the shop's detail", () -> shop.getString(R.string.shop_shop_collect_cancel).equals(text(root, R.id.collectBtn)));
        // The phone button asks for the dialer with the shop's number and calls nothing.
        tap(root, shop.getString(R.string.shopTelBtn));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:28000030", dial.getDataString());

        // collect flips on the server and on the button, both ways
        int before = Peek.collects(state(), 2, 2);
        click(root, R.id.collectBtn);
        waitFor("the uncollect", () -> Peek.collects(state(), 2, 2) == before - 1
                && shop.getString(R.string.shop_shop_collect).equals(text(root, R.id.collectBtn)));
        click(root, R.id.collectBtn);
        waitFor("the collect", () -> Peek.collects(state(), 2, 2) == before
                && shop.getString(R.string.shop_shop_collect_cancel).equals(text(root, R.id.collectBtn)));

        // the tabs: the shop's featured products, all its goods, its newest goods, its information
        tab(shop, 0, R.id.titleTv, Arrays.asList("智能手機 X1", "藍牙耳機 B2"));
        // the index tab's "more" shows all goods
        ViewPager pager = (ViewPager) shop.findViewById(R.id.id_stickynavlayout_viewpager);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.mordBtn).performClick();
        // "More" switches the pager to item 1, the tab of all goods.
        assertEquals(1, pager.getCurrentItem());
        List<String> goods = Arrays.asList("智能手機 X1", "藍牙耳機 B2", "行動電源 P3");
        tab(shop, 1, R.id.item_product_name, goods);
        // Tabs 1 and 2 are expected to list the same three goods in the same order.
        tab(shop, 2, R.id.item_product_name, goods);
        // the info tab's share, as on the main shop page
        ((TabLayout) shop.findViewById(R.id.mTabLayout)).getTabAt(3).select();
        // The frames let the info tab lay out before its share button is found by its text.
        frames();
        tap(root, shop.getString(R.string.shopShareBtn));
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        // the product types pop up, a tap on one closes them
        tap(root, shop.getString(R.string.caidanBtn));
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) types.getContentView().findViewById(R.id.mListview);
        // The popup lists four product types, and tapping one dismisses it.
        assertEquals(4, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        assertFalse(types.isShowing());

        // the title bar's search (inside this shop) and menu, and the introduction
        click(root, R.id.shopNewSearchRlBtn);
        // The search receives the shop's id 30 as a long extra. The default of 0 makes a missing
        // extra fail the check.
        assertEquals(30, openedIntent(ShopSearchActivity.class).getLongExtra("idStr", 0));
        click(root, R.id.caidanLlBtn);
        openedIntent(ShopCaidanActivity.class);
        tap(root, shop.getString(R.string.shopIntroduceBtn));
        assertEquals(30, openedIntent(ShopIntroduceActivity.class).getLongExtra("idStr", 0));
    }

    @Test
    public void aGuestsCollectOpensTheLogin() throws Exception {
        // A guest opens the shop, so the button offers to collect, and the tap opens the login
        // screen.
        ShopNewActivity shop = shop();
        assertEquals(shop.getString(R.string.shop_shop_collect), text(shop.getWindow().getDecorView(), R.id.collectBtn));
        click(shop.getWindow().getDecorView(), R.id.collectBtn);
        openedIntent(LoginActivity.class);
    }

    @Test
    public void theMenuAndTheCardShowTheirDataUnderTheirTitles() throws Exception {
        ShopCaidanActivity menu = launch(ShopCaidanActivity.class, null).get();
        assertEquals(menu.getString(R.string.shop_caidan_title), text(menu.getWindow().getDecorView(), R.id.titleTv));
        ExpandableListView groups = (ExpandableListView) menu.findViewById(R.id.mList);
        // The menu has seven groups, and expanding group 2 lays out a grid of five items.
        assertEquals(7, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(2);
        frames();
        assertEquals(5, ((GridView) groups.findViewById(R.id.mGridView)).getAdapter().getCount());

        ShopCardActivity card = launch(ShopCardActivity.class, null).get();
        assertEquals(card.getString(R.string.shop_introduce_card), text(card.getWindow().getDecorView(), R.id.titleTv));
        // The banner height is 5/16 of the screen width, truncated by integer division. For
        // example, a width of 1080 gives 1080 * 5 / 16 = 337.
        assertEquals(DetectTool.getResolutionX(card) * 5 / 16, card.findViewById(R.id.bannerIv).getLayoutParams().height);
        // The close button finishes the card screen.
        click(card.getWindow().getDecorView(), R.id.delBackIb);
        assertTrue(card.isFinishing());
    }
}
