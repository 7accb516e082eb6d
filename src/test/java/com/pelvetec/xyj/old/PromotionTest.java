/*
 * Drives the older promotion list, one promotion's page with its goods, and the grid of bookable
 * goods, all against the stub server's data. Each screen is read only after rowsShown or
 * requestsDone has let its requests finish. A tap is checked by the intent it would start, without
 * launching the next screen.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.favorable.ActivityDetails;
import com.pelvetec.xyj.main.favorable.FavorableActivity;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.reserve.ReserveActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Promotions with their banner, a promotion's page and goods; the bookable goods. */
public class PromotionTest extends OldMiscTest {

    private static ActivityDetails details(Intent i) throws Exception {
        // Returns only after the page's server requests are done, so the title, text, goods or
        // refusal toast are in place when the caller reads them.
        ActivityDetails page = launch(ActivityDetails.class, i).get();
        requestsDone();
        return page;
    }

    /** The older product detail a tap opened, for this product. */
    private static void productDetail(String pid) throws Exception {
        // The detail screen gets its product as JSON in the "data" extra, keyed "Pid", and only
        // that id is compared.
        assertEquals(pid, new JSONObject(openedIntent(ProductDetailsActivity.class).getStringExtra("data")).getString("Pid"));
    }

    @Test
    public void promotionsListUnderTheirBannerAndOpenTheirPageAndGoods() throws Exception {
        View root = launch(FavorableActivity.class, null).get().getWindow().getDecorView();
        AdapterView<?> list = (AdapterView<?>) root.findViewById(R.id.feature_PullableListView);
        rowsShown(list, 2 + 1);
        assertEquals(Arrays.asList("夏日時裝節", "澳門手信週"), shown(list, R.id.item_activity_list_name));
        // The banner's dot row gets one dot for each entry of the shuffling_yhh slot, so a
        // matching count shows the banner has loaded.
        waitFor("the banner", () -> ((ViewGroup) root.findViewById(R.id.frag_main_dot_border)).getChildCount()
                == state().cms("shuffling_yhh").size());

        // a promotion's page: its name, picture and text, and two of its three goods with the way to more
        tap(list, 0);
        ActivityDetails page = details(openedIntent(ActivityDetails.class));
        View pageRoot = page.getWindow().getDecorView();
        assertEquals("夏日時裝節", text(pageRoot, R.id.title_content_text));
        // The promotion's text goes into the WebView as HTML data, read back through the shadow's
        // last loadDataWithBaseURL call.
        assertEquals("<p>精選時裝，限時優惠。</p>", shadowOf((WebView) page.findViewById(R.id.product_detail_text)).getLastLoadDataWithBaseURL().data);
        AdapterView<?> goods = (AdapterView<?>) page.findViewById(R.id.activity_details_MyGridView);
        assertEquals(Arrays.asList("純棉T恤", "碎花連衣裙"), shown(goods, R.id.item_product_name));
        assertTrue(page.findViewById(R.id.activity_details_more).isShown());
        tap(goods, 1);
        productDetail("1006");
    }

    @Test
    public void anUnknownPromotionIsRefusedWithTheServersWord() throws Exception {
        // Promotion 79 is not on the server. The page shows the server's message as a toast and
        // never gives the goods grid an adapter.
        ActivityDetails page = details(new Intent().putExtra("id", "79"));
        assertEquals("活動不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((AdapterView<?>) page.findViewById(R.id.activity_details_MyGridView)).getAdapter());
    }

    @Test
    public void reserveListsTheBookableGoodsOnSale() throws Exception {
        AdapterView<?> grid = (AdapterView<?>) launch(ReserveActivity.class, null).get().findViewById(R.id.feature_reco_PullableGridView);
        rowsShown(grid, 3);
        // Names and prices are read from the shown rows, in the order the server lists the goods.
        assertEquals(Arrays.asList("智能手機 X1", "碎花連衣裙", "不鏽鋼保溫杯"), shown(grid, R.id.item_product_name));
        assertEquals(Arrays.asList("2999", "259", "129"), shown(grid, R.id.item_product_price));
        tap(grid, 2);
        productDetail("1011");
    }
}
