/*
 * Files products 1001 to 1012 under category 111 on the stub server and opens the product list for
 * category 11. It checks the first page of ten, the eleventh row that a pull-up loads, both price
 * orders, and the detail a row opens. names maps ids to product names from the server state, and
 * assertSorted parses each shown price as a double and compares neighbours.
 */
package com.pelvetec.xyj.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ProductListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.State;

/** A category's product list: the server's products, sorted as chosen, a page more on pull-up. */
public class ProductListTest extends ShopTestBase {

    @Test
    public void categoryListSortsPagesAndOpensAProduct() throws Exception {
        // every product filed under 手機 (111, inside 手機平板 11): 11 of them are on sale
        for (long id = 1001; id <= 1012; id++) {
            // All twelve products move to class 111. The first page lists ten of them and leaves
            // out 1004, so eleven products show after paging.
            state().product(id).classId = 111;
        }
        // The list is opened for the parent category 11, and the expected rows are the products
        // filed under its child 111.
        ProductListActivity.goActivity(RuntimeEnvironment.getApplication(), "手機平板", 11, 6);
        ProductListActivity a = opened(ProductListActivity.class);
        final View pull = a.findViewById(R.id.pullLayout);
        final RecyclerView list = recycler(pull);
        waitRows(list, 10);
        assertEquals(names(1001, 1002, 1003, 1005, 1006, 1007, 1008, 1009, 1010, 1011),
                rows(list, R.id.item_product_name));

        // pulling up past the end loads the next page
        pullUp(pull);
        // The pull-up loads the second page, which adds one row: the eleventh product on sale.
        waitRows(list, 11);
        assertEquals("陶瓷餐具套裝", rows(list, R.id.item_product_name).get(10));

        // price: highest first, and again lowest first
        a.findViewById(R.id.priceBtn).performClick();
        // Sorting reloads from the first page, so the wait is for ten rows again with the dearest
        // product at the top.
        waitFor("the dearest first", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return list.getChildCount() == 10 && "智能手機 X1".equals(rows(list, R.id.item_product_name).get(0));
            }
        });
        assertSorted(rows(list, R.id.item_product_price), true);
        // A second tap on the price button turns the order to lowest first.
        a.findViewById(R.id.priceBtn).performClick();
        waitFor("the cheapest first", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return list.getChildCount() == 10 && "滴漏咖啡".equals(rows(list, R.id.item_product_name).get(0));
            }
        });
        // Each shown price is parsed as a double, so the comparison is numeric and not by text.
        assertSorted(rows(list, R.id.item_product_price), false);

        // a product opens its detail
        list.getChildAt(0).performClick();
        // After the cheapest-first sort, the first row is the product whose id 1010 the detail
        // intent carries.
        Intent detail = openedIntent(ProductDetailActivity.class);
        assertEquals(1010, detail.getLongExtra("idStr", 0));
    }

    private static List<String> names(long... ids) {
        List<String> out = new ArrayList<>();
        for (long id : ids) {
            State.Product p = state().product(id);
            out.add(p.name);
        }
        return out;
    }

    private static void assertSorted(List<String> prices, boolean descending) {
        for (int i = 1; i < prices.size(); i++) {
            double a = Double.parseDouble(prices.get(i - 1)), b = Double.parseDouble(prices.get(i));
            // With descending true each price must be at most the one before it, and equal
            // neighbours pass either way; the whole list is the failure message.
            assertTrue(prices.toString(), descending ? a >= b : a <= b);
        }
    }
}
