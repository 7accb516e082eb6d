/*
 * Opens the theme, brand-pick and industry screens against the stub server. It checks their rows,
 * the cover banner, and the sort buttons that reorder the rows, then follows taps to a
 * combination's shop list. Every screen is opened through open, which first clears the image
 * loader's memory cache, so bannerShown can only find a bitmap the current screen loaded. Taps are
 * checked by the intent they would start, and shopsOf then launches that intent itself.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.brand.BrandActivity;
import com.pelvetec.xyj.main.brand.BrandListActivity;
import com.pelvetec.xyj.main.feature.FeatureActivity;
import com.pelvetec.xyj.main.feature.ShopListActivity;
import com.pelvetec.xyj.main.industry.IndustryActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

/** Themes, brand picks and industries with their sorts and cover banner; their shops. */
public class ThemesTest extends OldMiscTest {

    private static <T extends Activity> AdapterView<?> open(Class<T> cls, int list, int rows) throws Exception {
        // The memory cache is shared across screens and tests. Clearing it first keeps a banner
        // cached earlier from satisfying bannerShown.
        ImageLoader.getInstance().clearMemoryCache();
        AdapterView<?> grid = (AdapterView<?>) launch(cls, null).get().findViewById(list);
        rowsShown(grid, rows);
        // Waiting for all requests as well as the rows lets the banner's request finish before the
        // caller checks it.
        requestsDone();
        return grid;
    }

    /** The cover shows the first entry of the server's theme banner slot. */
    private static void bannerShown() throws Exception {
        // The URL is built from the img of the first shuffling_tsg entry, the only entry checked.
        // All three screens are checked against this same slot.
        final String url = "http://127.0.0.1:18080/img/" + state().cms("shuffling_tsg").get(0).img + ".png";
        // A bitmap cached under that URL shows the loader has fetched and decoded the cover.
        waitFor("the cover banner", () -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    /** The combination a tap opened: its shops. */
    private static AdapterView<?> shopsOf(long id, int rows) throws Exception {
        // The tapped combination reaches ShopListActivity as JSON in "data". Its id is checked,
        // then the same intent launches the shop list.
        Intent next = openedIntent(ShopListActivity.class);
        assertEquals(id, new JSONObject(next.getStringExtra("data")).getLong("id"));
        AdapterView<?> grid = (AdapterView<?>) launch(ShopListActivity.class, next).get().findViewById(R.id.ShopList_PullableGridView);
        rowsShown(grid, rows);
        return grid;
    }

    @Test
    public void themesSortUnderTheirBannerAndOpenTheirShops() throws Exception {
        final AdapterView<?> list = open(FeatureActivity.class, R.id.feature_PullableListView, 3);
        View root = list.getRootView();
        // the popular first (by what their shops sold); overall: in the server's order
        assertEquals(Arrays.asList("澳門手信", "數碼生活", "居家時尚"), values(list, "name"));
        // find locates the row by its shown name, so the first theme is on screen as well as in
        // the adapter's data.
        assertNotNull(find(list, "澳門手信"));
        bannerShown();
        click(root, R.id.feature_synthesize);
        // feature_synthesize reorders the rows to the server's order. The test waits because the
        // new order appears only after a refresh.
        waitFor("the overall order", () -> values(list, "name").equals(Arrays.asList("數碼生活", "居家時尚", "澳門手信")));

        // a theme lists its shops; a shop opens the main version's shop page
        tap(list, 1);
        AdapterView<?> shops = shopsOf(202, 2);
        assertEquals(Arrays.asList("氹仔時裝屋", "議事亭生活館"), shown(shops, R.id.industry_item_name));
        tap(shops, 1);
        // A shop row hands its id to ShopActivity as a long extra named "idStr". A missing extra
        // would read as 0 and fail.
        assertEquals(33, openedIntent(ShopActivity.class).getLongExtra("idStr", 0));
    }

    @Test
    public void brandPicksAndIndustriesListWithTheirPopularOnes() throws Exception {
        final AdapterView<?> brands = open(BrandActivity.class, R.id.feature_PullableGridView, 4);
        View root = brands.getRootView();
        assertEquals(Arrays.asList("星河", "濠江", "蓮花", "海風"), values(brands, "name"));
        bannerShown();
        // the three popular picks above the grid open their shops
        click(root, R.id.brand_rq1);
        // brand_rq1 opens combination 214, which has two shops.
        shopsOf(214, 2);
        click(root, R.id.brand_hot);
        waitFor("the popular order", () -> values(brands, "name").equals(Arrays.asList("海風", "蓮花", "星河", "濠江")));
        // Index 3 is taken after the popular sort, so the tap opens the last brand of that order,
        // combination 212, with one shop.
        tap(brands, 3);
        shopsOf(212, 1);

        // The brand list screen shows the same brands in the same order as the brand page, and its
        // sort buttons are checked in both directions.
        final AdapterView<?> list = open(BrandListActivity.class, R.id.feature_PullableGridView, 4);
        assertEquals(Arrays.asList("星河", "濠江", "蓮花", "海風"), values(list, "name"));
        bannerShown();
        // its sorts as on the brand page
        click(list.getRootView(), R.id.brand_hot);
        waitFor("the popular order", () -> values(list, "name").equals(Arrays.asList("海風", "蓮花", "星河", "濠江")));
        click(list.getRootView(), R.id.brand_synthesize);
        // brand_synthesize restores the server's order after the popular sort.
        waitFor("the overall order", () -> values(list, "name").equals(Arrays.asList("星河", "濠江", "蓮花", "海風")));

        AdapterView<?> industries = open(IndustryActivity.class, R.id.feature_PullableGridView, 3);
        assertEquals(Arrays.asList("數碼電器", "服飾", "餐飲食品"), shown(industries, R.id.industry_item_name));
        bannerShown();
        // industry_rq1 opens combination 223's shops, checked by their count of two.
        click(industries.getRootView(), R.id.industry_rq1);
        shopsOf(223, 2);
    }
}
