/*
 * Covers collecting a product and a shop reached from the home screen's tab row, the user centre's
 * collection lists, and the browsing track. homeTab launches a home screen, waits for the tab grid
 * and clicks tab i; product adds a wait for the product's name. tab reads the server entry the
 * tests treat as tab i, so expected names and ids come from server data. Peek.collects(state(),
 * member, kind) is compared before and after each action, with kind 1 used for products and kind 2
 * for shops.
 */
package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;
import com.pelvetec.xyj.main.usercent.UserCentCollectProductActivity;
import com.pelvetec.xyj.main.usercent.UserCentCollectShopActivity;
import com.pelvetec.xyj.main.usercent.UserCentProductTrackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.Peek;
import stubs.server.State;

/**
 * Collect a product from its detail and a shop from its page, both reached from the
 * home screen's tab row; both collection lists; uncollect; the browsing track.
 */
public class CollectTest extends UserTest {

    /** On the home screen, taps tab i of the tab row and returns what it opens. */
    private static <T extends Activity> T homeTab(int i, Class<T> cls) throws Exception {
        // A fresh home activity is launched on every call; more than one child in the tab grid is
        // taken to mean the tabs have loaded.
        MainTabActivity home = launch(MainTabActivity.class, null).get();
        final GridView tabs = (GridView) home.findViewById(R.id.tabGv);
        waitFor("the home tabs", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return tabs.getChildCount() > 1;
            }
        });
        // Position i is passed with id 0; the activity that the click starts is returned.
        tabs.performItemClick(tabs.getChildAt(i), i, 0);
        return next(home, cls);
    }

    /** Opens the product of home tab i and waits for its data. */
    private static ProductDetailActivity product(int i) throws Exception {
        // The detail counts as loaded once its name view holds text.
        final ProductDetailActivity pd = homeTab(i, ProductDetailActivity.class);
        waitFor("the product", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return text(pd, R.id.productNameTv).length() > 0;
            }
        });
        return pd;
    }

    private static State.Cms tab(int i) {
        // The tests treat entry i of "mobile_column_title" as the content of home tab i.
        return state().cms("mobile_column_title").get(i);
    }

    private static RecyclerView waitList(Activity a, final int id, final String... names) throws Exception {
        // Waits until the texts of view id in the rows equal names, in order; calling it with no
        // names waits for an empty list.
        final RecyclerView rv = recycler(a.findViewById(R.id.pullLayout));
        waitFor("the list " + Arrays.toString(names), new Cond() {
            @Override
            public boolean ok() {
                frames();
                return rows(rv, id).equals(Arrays.asList(names));
            }
        });
        return rv;
    }

    @Test
    public void collectProductAndShopThenUncollectFromTheLists() throws Exception {
        loginAs("66000001", "123456");
        // tab 1 opens a product, tab 0 a shop; the member has collected neither
        assertEquals(2, tab(1).adLinkType);
        assertEquals(4, tab(0).adLinkType);
        // For the product tab the product id is in adLink; for the shop tab the shop id is in
        // adDesc.
        String productName = state().product(Long.parseLong(tab(1).adLink)).name;
        long shopId = Long.parseLong(tab(0).adDesc);
        // Member 1 may already have collected shops (the list later also shows 路環食品店), so shop
        // counts are checked relative to shopsBefore, while products start at zero.
        int shopsBefore = Peek.collects(state(), 1, 2);

        ProductDetailActivity pd = product(1);
        ShadowToast.reset();
        // A successful collect needs three things: the toast, the button shown as selected and a
        // server count of 1.
        click(pd, R.id.pdCollectIb);
        waitToast("收藏成功");
        assertTrue(pd.<View>getBarViewObj(R.id.pdCollectIb).isSelected());
        assertEquals(1, Peek.collects(state(), 1, 1));
        // the title's share button hands the app's text to the share chooser
        click(pd, R.id.pdShareIb);
        // The chooser wraps the real share intent under EXTRA_INTENT; that intent's text must
        // start with the share title.
        Intent chooser = shadowOf(pd).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(str(R.string.aboutUsShareTitle)));

        ShopActivity shop = homeTab(0, ShopActivity.class);
        ShadowToast.reset();
        clickText(shop, R.string.shopCollectBtn);
        waitToast("收藏成功");
        assertEquals(shopsBefore + 1, Peek.collects(state(), 1, 2));

        final UserCentActivity uc = userCentFromHome().get();
        // The product count is awaited first; once it shows, the shop count is read directly.
        waitFor("the counts", new Cond() {
            @Override
            public boolean ok() {
                return "1".equals(text(uc, R.id.collectProductCountTv));
            }
        });
        assertEquals("" + (shopsBefore + 1), text(uc, R.id.collectShopCountTv));

        click(uc, R.id.collectProductCountTv);
        UserCentCollectProductActivity products = next(uc, UserCentCollectProductActivity.class);
        RecyclerView rv = waitList(products, R.id.titleTv, productName);
        // Uncollecting the only product must empty both the list and the server count.
        rv.getChildAt(0).findViewById(R.id.delCollectBtn).performClick();
        waitToast("已取消收藏");
        waitList(products, R.id.titleTv);
        assertEquals(0, Peek.collects(state(), 1, 1));

        click(uc, R.id.collectShopCountTv);
        UserCentCollectShopActivity shops = next(uc, UserCentCollectShopActivity.class);
        String shopName = Peek.shopName(state(), shopId);
        // The newly collected shop is expected in row 0, ahead of the older one, so deleting row 0
        // removes exactly the shop collected here.
        rv = waitList(shops, R.id.titleTv, shopName, "路環食品店");
        ShadowToast.reset();
        rv.getChildAt(0).findViewById(R.id.delCollectBtn).performClick();
        waitToast("已取消收藏");
        waitList(shops, R.id.titleTv, "路環食品店");
        assertEquals(shopsBefore, Peek.collects(state(), 1, 2));
    }

    @Test
    public void browsingTrackListsViewedProductsNewestFirst() throws Exception {
        // tabs 1 and 3 open products; the first is viewed twice
        for (int i : new int[]{1, 3, 1}) {
            product(i);
        }
        UserCentActivity uc = userCentFromHome().get();
        // The repeat view is not counted twice: three views of two products give 2.
        assertEquals("2", text(uc, R.id.productTrackTv));
        click(uc, R.id.productTrackTv);
        UserCentProductTrackActivity track = next(uc, UserCentProductTrackActivity.class);
        // A repeat view does not move a product up: after tabs 1, 3, 1 the list shows tab 3's
        // product first, then tab 1's.
        waitList(track, R.id.item_product_name, state().product(Long.parseLong(tab(3).adLink)).name,
                state().product(Long.parseLong(tab(1).adLink)).name);
    }
}
