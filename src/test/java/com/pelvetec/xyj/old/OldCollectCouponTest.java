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
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.main.usercent.CouponsUseHelpActivity;
import com.pelvetec.xyj.main.usercent.MyCollectionActivity;
import com.pelvetec.xyj.main.usercent.MyCouponsListActivity;

import org.json.JSONObject;
import org.junit.Test;

import stubs.server.Peek;

/** The older collections and coupons, each with two tabs. */
public class OldCollectCouponTest extends OldUserCentreTest {

    /** The pager's page (its fragments are added in page order). */
    private static View page(FragmentActivity a, int page) {
        return a.getSupportFragmentManager().getFragments().get(page).getView();
    }

    private static ListView page(FragmentActivity a, int page, int listId) {
        return (ListView) page(a, page).findViewById(listId);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row showing this name. */
    private static View row(ListView list, String name) {
        return (View) find(list, name).getParent().getParent();
    }

    private static void open(ListView list, String name) {
        View row = row(list, name);
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, pos);
    }

    @Test
    public void collectedGoodsAndShopsOpenAndAreUncollected() throws Exception {
        View root = userTab("66000002");
        MyCollectionActivity coll = tap(root, R.id.user_center_btn_collect_goods, MyCollectionActivity.class);
        final ListView goods = page(coll, 0, R.id.lvMyCollection), shops = page(coll, 1, R.id.lvMyCollection);
        waitFor("both lists", () -> rows(goods) == 2 && rows(shops) == 1);
        requestsDone();

        // a product opens the older product detail with its id
        open(goods, "杏仁餅禮盒");
        assertEquals("1008", new JSONObject(openedIntent(ProductDetailsActivity.class).getStringExtra("data")).getString("Pid"));

        // uncollected: the server drops it and the list reloads without it
        row(goods, "智能手機 X1").findViewById(R.id.tvCancelCollect).performClick();
        waitFor("the uncollected product", () -> rows(goods) == 1);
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
        CouponsUseHelpActivity help = tap(page(coupons, 0), R.id.tvCouponHelp, CouponsUseHelpActivity.class);
        assertEquals(help.getString(R.string.user_coupons_help), text(root(help), R.id.title_content_text));
    }
}
