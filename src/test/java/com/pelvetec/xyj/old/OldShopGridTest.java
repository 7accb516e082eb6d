package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.feature.ShopFilterActivity;
import com.pelvetec.xyj.main.feature.ShopFilterDetailActivity;
import com.pelvetec.xyj.main.frag.ShopAllFrag;
import com.pelvetec.xyj.main.frag.ShopNewAllFrag;
import com.pelvetec.xyj.main.frag.ShopNewFrag;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.State;

/**
 * The older shop grids, whose only host stays out of the build (a plain screen hosts them
 * here with the arguments they read), and the shop filter they open.
 */
public class OldShopGridTest extends OldShopAreaTest {

    /** A plain screen showing the grid of shop 31. */
    private static ActivityController<FragmentActivity> host(Fragment grid) {
        Bundle b = new Bundle();
        b.putString("aid", "8");
        b.putString("sid", "31");
        grid.setArguments(b);
        ActivityController<FragmentActivity> c = launch(FragmentActivity.class, null);
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        frames();
        return c;
    }

    /** Waits until the grid shows these product names. */
    private static void shows(final Activity a, final String... names) throws Exception {
        final GridView grid = (GridView) a.findViewById(R.id.feature_PullableGridView);
        waitFor(Arrays.toString(names), () -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                shown.add(String.valueOf(((Map<?, ?>) grid.getAdapter().getItem(i)).get("pName")));
            }
            return shown.equals(Arrays.asList(names));
        });
    }

    @Test
    public void theGridsShowTheShopsGoodsSortedAsAskedAndOpenTheirDetail() throws Exception {
        Activity all = host(ShopAllFrag.newInstance(null)).get();
        shows(all, "純棉T恤", "碎花連衣裙", "休閒牛仔褲");
        // sales, then price, each ascending on the first tap
        click(all.getWindow().getDecorView(), R.id.ecoupon_sales);
        shows(all, "碎花連衣裙", "休閒牛仔褲", "純棉T恤");
        click(all.getWindow().getDecorView(), R.id.ecoupon_price);
        shows(all, "純棉T恤", "休閒牛仔褲", "碎花連衣裙");
        GridView grid = (GridView) all.findViewById(R.id.feature_PullableGridView);
        grid.performItemClick(null, 0, 0);
        Intent detail = openedIntent(ProductDetailsActivity.class);
        assertEquals("1005", new JSONObject(detail.getStringExtra("data")).getString("Pid"));
        assertEquals("shop", detail.getStringExtra("from"));

        // the new goods, newest first; the other grid of all goods
        shows(host(ShopNewFrag.newInstance(null)).get(), "碎花連衣裙", "純棉T恤", "休閒牛仔褲");
        shows(host(ShopNewAllFrag.newInstance(null)).get(), "純棉T恤", "碎花連衣裙", "休閒牛仔褲");
    }

    @Test
    public void aPriceRangeAndABrandChosenInTheFilterNarrowTheGrid() throws Exception {
        ActivityController<FragmentActivity> host = host(ShopAllFrag.newInstance(null));
        shows(host.get(), "純棉T恤", "碎花連衣裙", "休閒牛仔褲");
        tap(host.get().getWindow().getDecorView(), host.get().getString(R.string.shop_filter_screen));
        Intent opening = openedIntent(ShopFilterActivity.class);
        ActivityController<ShopFilterActivity> filter = launch(ShopFilterActivity.class, opening);
        View root = filter.get().getWindow().getDecorView();

        // the price ranges are the server's; the chosen one comes back with its bounds
        State.PriceRange range = state().priceRanges().get(1);
        ShopFilterDetailActivity prices = pick(filter, "价格", R.id.filter_listview, state().priceRanges().size(), 1);
        assertEquals("100", shadowOf(prices).getResultIntent().getStringExtra("beginPrice"));
        assertEquals(range.name, text(root, R.id.tv_price));

        // the brands are those of the shop's goods
        ShopFilterDetailActivity brands = pick(filter, "品牌", R.id.filter_PullableListView, 2, 1);
        ListView list = (ListView) brands.findViewById(R.id.filter_PullableListView);
        assertEquals("葡韻", String.valueOf(((Map<?, ?>) list.getAdapter().getItem(1)).get("name")));
        assertEquals("葡韻", text(root, R.id.tv_brand));

        // confirmed, the grid asks for the shop's goods of that brand in that range
        click(root, R.id.tv_confirm);
        returnTo(host, opening, filter.get());
        shows(host.get(), "碎花連衣裙");

        // opened again, a brand chosen first and the range after it: the grid keeps to both
        tap(host.get().getWindow().getDecorView(), host.get().getString(R.string.shop_filter_screen));
        opening = openedIntent(ShopFilterActivity.class);
        filter = launch(ShopFilterActivity.class, opening);
        root = filter.get().getWindow().getDecorView();
        pick(filter, "品牌", R.id.filter_PullableListView, 2, 0);
        pick(filter, "价格", R.id.filter_listview, state().priceRanges().size(), 1);
        assertEquals("濠江", text(root, R.id.tv_brand));
        click(root, R.id.tv_confirm);
        returnTo(host, opening, filter.get());
        shows(host.get(), "休閒牛仔褲");
    }

    /** Taps the filter's row, picks row i of the list it opens (of count rows) and confirms, back on the filter. */
    private static ShopFilterDetailActivity pick(ActivityController<ShopFilterActivity> filter, String row, int listId,
            int count, int i) throws Exception {
        tap(filter.get().getWindow().getDecorView(), row);
        Intent opening = openedIntent(ShopFilterDetailActivity.class);
        ShopFilterDetailActivity detail = launch(ShopFilterDetailActivity.class, opening).get();
        final ListView list = (ListView) detail.findViewById(listId);
        waitFor("the filter's " + row, () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        list.performItemClick(null, i, i);
        click(detail.getWindow().getDecorView(), R.id.tv_confirm);
        returnTo(filter, opening, detail);
        return detail;
    }

    @Test
    public void aCustomPriceRangeNeedsBothEnds() throws Exception {
        ShopFilterDetailActivity prices = launch(ShopFilterDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopFilterDetailActivity.class)
                        .putExtra("type", "fromPrice")).get();
        View root = prices.getWindow().getDecorView();
        ((EditText) prices.findViewById(R.id.start_price)).setText("200");
        click(root, R.id.tv_confirm);
        assertEquals(prices.getString(R.string.shop_start_price_null), toast());
        assertFalse(prices.isFinishing());
        ((EditText) prices.findViewById(R.id.end_price)).setText("260");
        click(root, R.id.tv_confirm);
        assertEquals("200-260", shadowOf(prices).getResultIntent().getStringExtra("value"));
        assertEquals(Activity.RESULT_OK, shadowOf(prices).getResultCode());
    }
}
