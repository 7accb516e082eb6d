package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;
import com.pelvetec.xyj.main.usercent.UserCentCollectProductActivity;
import com.pelvetec.xyj.main.usercent.UserCentCollectShopActivity;
import com.pelvetec.xyj.main.usercent.UserCentProductTrackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.Peek;

/** Issue 5 (and job 10): collect a product from its detail and a shop from its page; both lists; uncollect. */
public class CollectTest extends UserTest {

    /** Opens a screen the way the app's own goActivity does it (home rows, shop rows and lists call these). */
    static <T extends Activity> T opened(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        return launch(cls, shadowOf(app).getNextStartedActivity()).get();
    }

    private static RecyclerView waitList(Activity a, String... names) throws Exception {
        return waitList(a, R.id.titleTv, names);
    }

    private static RecyclerView waitList(Activity a, final int id, final String... names) throws Exception {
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
        int shopsBefore = Peek.collects(state(), 1, 2);

        ProductDetailActivity.goActivity(RuntimeEnvironment.getApplication(), 1002);
        ProductDetailActivity pd = opened(ProductDetailActivity.class);
        ShadowToast.reset();
        click(pd, R.id.pdCollectIb);
        waitToast("收藏成功");
        assertEquals(1, Peek.collects(state(), 1, 1));
        // the title's share button hands the app's text to the share chooser
        click(pd, R.id.pdShareIb);
        Intent chooser = shadowOf(pd).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(str(R.string.aboutUsShareTitle)));

        ShopActivity.goActivity(RuntimeEnvironment.getApplication(), 31);
        ShopActivity shop = opened(ShopActivity.class);
        ShadowToast.reset();
        clickText(shop, R.string.shopCollectBtn);
        waitToast("收藏成功");
        assertEquals(shopsBefore + 1, Peek.collects(state(), 1, 2));

        UserCentActivity uc = userCentFromHome().get();
        waitFor("the counts", new Cond() {
            @Override
            public boolean ok() {
                return "1".equals(text(uc, R.id.collectProductCountTv));
            }
        });
        assertEquals("" + (shopsBefore + 1), text(uc, R.id.collectShopCountTv));

        click(uc, R.id.collectProductCountTv);
        UserCentCollectProductActivity products = next(uc, UserCentCollectProductActivity.class);
        RecyclerView rv = waitList(products, "藍牙耳機 B2");
        rv.getChildAt(0).findViewById(R.id.delCollectBtn).performClick();
        waitToast("已取消收藏");
        waitList(products);
        assertEquals(0, Peek.collects(state(), 1, 1));

        click(uc, R.id.collectShopCountTv);
        UserCentCollectShopActivity shops = next(uc, UserCentCollectShopActivity.class);
        rv = waitList(shops, "氹仔時裝屋", "路環食品店");
        ShadowToast.reset();
        rv.getChildAt(0).findViewById(R.id.delCollectBtn).performClick();
        waitToast("已取消收藏");
        waitList(shops, "路環食品店");
        assertEquals(shopsBefore, Peek.collects(state(), 1, 2));
    }

    @Test
    public void browsingTrackListsViewedProductsNewestFirst() throws Exception {
        for (long pid : new long[]{1002, 1008, 1002}) {
            ProductDetailActivity.goActivity(RuntimeEnvironment.getApplication(), pid);
            ProductDetailActivity pd = opened(ProductDetailActivity.class);
            waitFor("product " + pid, new Cond() {
                @Override
                public boolean ok() {
                    return text(pd, R.id.productNameTv).length() > 0;
                }
            });
        }
        UserCentActivity uc = userCentFromHome().get();
        assertEquals("2", text(uc, R.id.productTrackTv));
        click(uc, R.id.productTrackTv);
        UserCentProductTrackActivity track = next(uc, UserCentProductTrackActivity.class);
        waitList(track, R.id.item_product_name, "杏仁餅禮盒", "藍牙耳機 B2");
    }
}
