/*
 * Drives the older MyCollectionActivity and MyCouponsListActivity, each a ViewPager with two
 * fragment tabs, after userTab logs a member in and opens the user centre. The helpers reach a
 * tab's ListView by fragment index, count adapter rows, find a row from the text it shows and
 * click it the way a tap would. The tests compare what the lists show with the stub server's state
 * through Peek. They cover opening and uncollecting, reloading after a second page, re-creation,
 * and coupons split by state.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.frag.MyCollectionFrag;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.main.usercent.CouponsUseHelpActivity;
import com.pelvetec.xyj.main.usercent.MyCollectionActivity;
import com.pelvetec.xyj.main.usercent.MyCouponsListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubs.server.Peek;

/** The older collections and coupons, each with two tabs. */
public class OldCollectCouponTest extends OldUserCentreTest {

    /** The pager's page (its fragments are added in page order). */
    private static View page(FragmentActivity a, int page) {
        // The fragment manager's list index is used as the page number, which relies on the
        // fragments being added in page order.
        return a.getSupportFragmentManager().getFragments().get(page).getView();
    }

    /**
     * Both collection tabs use R.id.lvMyCollection, so the page index alone decides which list is
     * returned.
     */
    private static ListView page(FragmentActivity a, int page, int listId) {
        return (ListView) page(a, page).findViewById(listId);
    }

    private static int rows(ListView list) {
        // Counts 0 until an adapter is set, so waits can poll before the first load has finished.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row showing this name. */
    private static View row(ListView list, String name) {
        // Climbs two parents from the matching text view to reach the list row, so the name must
        // sit exactly two levels inside its row.
        return (View) find(list, name).getParent().getParent();
    }

    private static void open(ListView list, String name) {
        View row = row(list, name);
        // The row's list position is passed as both position and id, matching a plain tap on that
        // row.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, pos);
    }

    @Test
    public void collectedGoodsAndShopsOpenAndAreUncollected() throws Exception {
        View root = userTab("66000002");
        MyCollectionActivity coll = tap(root, R.id.user_center_btn_collect_goods, MyCollectionActivity.class);
        final ListView goods = page(coll, 0, R.id.lvMyCollection), shops = page(coll, 1, R.id.lvMyCollection);
        // Member 66000002 starts with two collected goods and one collected shop.
        waitFor("both lists", () -> rows(goods) == 2 && rows(shops) == 1);
        // Lets the pending loads finish so that the clicks below act on settled lists.
        requestsDone();

        // a product opens the older product detail with its id
        open(goods, "杏仁餅禮盒");
        // The product detail gets its product as JSON in the "data" extra, whose "Pid" is the
        // product id.
        assertEquals("1008", new JSONObject(openedIntent(ProductDetailsActivity.class).getStringExtra("data")).getString("Pid"));

        // uncollected: the server drops it and the list reloads without it
        row(goods, "智能手機 X1").findViewById(R.id.tvCancelCollect).performClick();
        waitFor("the uncollected product", () -> rows(goods) == 1);
        // The third argument to Peek.collects selects goods (1) or shops (2), as the two checks in
        // this test use it. One of the two goods remains.
        assertEquals(1, Peek.collects(state(), 2, 1));
        assertNull(find(goods, "智能手機 X1"));

        // the shops tab: the shop opens as the main version's shop page, then is uncollected
        click(root(coll), R.id.rBtnShopCollection);
        assertEquals(1, ((ViewPager) coll.findViewById(R.id.viewPagerCollection)).getCurrentItem());
        assertNotNull(find(shops, "1人关注"));
        open(shops, "澳門數碼館");
        Intent shop = openedIntent(ShopActivity.class);
        assertEquals(30L, shop.getLongExtra("idStr", 0));
        row(shops, "澳門數碼館").findViewById(R.id.tvCancelCollect).performClick();
        waitFor("the empty shop list", () -> rows(shops) == 0);
        assertEquals(0, Peek.collects(state(), 2, 2));
    }

    /** Uncollected after a second page was loaded: the list is loaded again from its first page. */
    @Test
    public void anUncollectAfterTheSecondPageShowsTheFirstPageAgain() throws Exception {
        // Ten more goods join the member's two, making 12. That fills a 10-row first page and
        // leaves 2 rows for the second.
        Peek.collect(state(), 2, 1002, 1003, 1004, 1005, 1006, 1007, 1009, 1010, 1011, 1012);
        View root = userTab("66000002");
        MyCollectionActivity coll = tap(root, R.id.user_center_btn_collect_goods, MyCollectionActivity.class);
        final ListView goods = page(coll, 0, R.id.lvMyCollection);
        waitFor("the first page", () -> rows(goods) == 10);
        ((MyCollectionFrag) coll.getSupportFragmentManager().getFragments().get(0))
                .onLoadMore((PullToRefreshLayout) page(coll, 0).findViewById(R.id.layoutCollectList));
        waitFor("both pages", () -> rows(goods) == 12);
        row(goods, "純棉T恤").findViewById(R.id.tvCancelCollect).performClick();
        // One of 12 collects is removed, leaving 11 on the server.
        waitFor("the server's 11 collects", () -> Peek.collects(state(), 2, 1) == 11);
        // the reload is sent once the uncollect's answer is handled: its rows are waited for
        waitFor("the reloaded first page", () -> rows(goods) == 10);
        // Only the first page of 10 is shown, not the remaining 11, because the reload starts
        // again from page one.
        assertEquals(10, rows(goods));
        assertNull(find(goods, "純棉T恤"));
    }

    /** Re-created by the system, as on a rotation, each screen's tabs keep their own lists. */
    @Test
    public void reCreatedCollectionsAndCouponsKeepTheirTabs() throws Exception {
        View root = userTab("66000002");
        click(root, R.id.user_center_btn_collect_goods);
        // Launched from the clicked Intent through a controller, rather than through tap, so that
        // recreate can be called on it.
        ActivityController<MyCollectionActivity> coll = launch(MyCollectionActivity.class, openedIntent(MyCollectionActivity.class));
        requestsDone();
        coll.recreate();
        // The lists are read from coll.get() after recreate, so they belong to the rebuilt
        // activity and not to the destroyed one.
        final ListView goods = page(coll.get(), 0, R.id.lvMyCollection), shops = page(coll.get(), 1, R.id.lvMyCollection);
        waitFor("both lists", () -> rows(goods) == 2 && rows(shops) == 1);

        click(root, R.id.member_center_coupon);
        ActivityController<MyCouponsListActivity> coupons = launch(MyCouponsListActivity.class, openedIntent(MyCouponsListActivity.class));
        requestsDone();
        coupons.recreate();
        // Only the unused tab shows the help link, and this still holds for both tabs after
        // re-creation.
        assertEquals(View.VISIBLE, page(coupons.get(), 0).findViewById(R.id.tvCouponHelp).getVisibility());
        assertEquals(View.GONE, page(coupons.get(), 1).findViewById(R.id.tvCouponHelp).getVisibility());
    }

    @Test
    public void couponsByStateAndTheHelpPage() throws Exception {
        View root = userTab("66000001");
        MyCouponsListActivity coupons = tap(root, R.id.member_center_coupon, MyCouponsListActivity.class);
        final ListView unused = page(coupons, 0, R.id.lvMyCoupons), used = page(coupons, 1, R.id.lvMyCoupons);
        // not used and not expired: coupons 61 (any shop) and 62 (shop 30); used: 63; the expired 64 in neither
        waitFor("both tabs", () -> rows(unused) == 2 && rows(used) == 1);
        requestsDone();
        assertNotNull(find(unused, "澳門數碼館"));
        assertNotNull(find(unused, "20"));
        assertNotNull(find(used, "10"));
        click(root(coupons), R.id.rBtnUserdCoupon);
        assertEquals(1, ((ViewPager) coupons.findViewById(R.id.viewPagerCoupon)).getCurrentItem());
        assertEquals(View.GONE, page(coupons, 1).findViewById(R.id.tvCouponHelp).getVisibility());

        click(root(coupons), R.id.rBtnUnUseCoupon);
        // The help link is tapped on page 0, the only page where it is visible.
        CouponsUseHelpActivity help = tap(page(coupons, 0), R.id.tvCouponHelp, CouponsUseHelpActivity.class);
        assertEquals(help.getString(R.string.user_coupons_help), text(root(help), R.id.title_content_text));
    }
}
