/*
 * Starts the main tab screen, waits until the home grid shows more than one entry, and checks that
 * each entry follows its link from the stub server's mobile_column_title CMS entries. Entry 1, of
 * link type 2, opens the product whose id is its adLink. Entry 0, of link type 4, starts the shop
 * screen with its adDesc as the idStr extra.
 */
package com.pelvetec.xyj.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;

import org.junit.Test;

import stubs.server.State;

/** A home entry opens what it links to: type 2 a product, type 4 a shop. */
public class HomeItemTest extends ShopTestBase {

    @Test
    public void homeEntriesOpenTheirProductAndShop() throws Exception {
        MainTabActivity home = start(MainTabActivity.class);
        final GridView tabs = (GridView) home.findViewById(R.id.tabGv);
        waitFor("the home tabs", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return tabs.getChildCount() > 1;
            }
        });
        // The test takes grid position to follow the CMS list order, so entry 0 must be the shop
        // link and entry 1 the product link, as the link-type asserts confirm.
        State.Cms shopTab = state().cms("mobile_column_title").get(0);
        State.Cms productTab = state().cms("mobile_column_title").get(1);
        assertEquals(4, shopTab.adLinkType);
        assertEquals(2, productTab.adLinkType);

        tabs.performItemClick(tabs.getChildAt(1), 1, 0);
        final ProductDetailActivity detail = opened(ProductDetailActivity.class);
        // The product id is parsed from adLink, and the expected name comes from the server
        // state's record for that id.
        final String name = state().product(Long.parseLong(productTab.adLink)).name;
        waitFor("the product", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return name.equals(text(detail.getWindow().getDecorView(), R.id.nameTv));
            }
        });

        tabs.performItemClick(tabs.getChildAt(0), 0, 0);
        // Only the started intent is read, so the shop id extra is checked without building the
        // shop screen.
        Intent shop = openedIntent(ShopActivity.class);
        assertEquals(Long.parseLong(shopTab.adDesc), shop.getLongExtra("idStr", 0));
    }
}
