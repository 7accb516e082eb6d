/*
 * Tests the shopping cart. While logged out, goods added through the product detail's buy popup go
 * to the local LitePal cart, and a login started from the cart moves them to the member's cart on
 * the stub server. Further tests check a guest delete, grouping by shop, counting up, selecting
 * and deleting a member's server lines, and the empty cart's way back home. The static helpers
 * that open a product, fill the cart, log member 2 in from the cart and find lines are shared with
 * the checkout tests.
 */
package com.pelvetec.xyj.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.librock.view.pull.PullLayout;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.litepal.LitepalShopCart;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.ShopCartActivity;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.State;

/** The cart: filled from the product detail's buy popup, shown from the menu, kept on the server once logged in. */
public class CartTest extends OrderTestBase {

    static ProductDetailActivity openProduct(long pid) throws Exception {
        // Starting the screen does not wait for its product, so the poll renders frames until the
        // name field shows the name the stub state holds for that id.
        ProductDetailActivity.goActivity(RuntimeEnvironment.getApplication(), pid);
        final ProductDetailActivity a = opened(ProductDetailActivity.class);
        final String name = state().product(pid).name;
        waitFor("the product", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return name.equals(text(root(a), R.id.nameTv));
            }
        });
        return a;
    }

    /** On the product's detail screen: the buy popup, a sku by its value labels, a count, add to cart. */
    static ProductDetailActivity addToCart(long pid, int count, String... values) throws Exception {
        ProductDetailActivity a = openProduct(pid);
        root(a).findViewById(R.id.skuBtn).performClick();
        View pop = popup();
        for (String v : values) {
            button(pop, v).performClick();
        }
        // Taps plus count minus one times, so count 2 taps once and a count of 0 or 1 taps none;
        // the popup's count is taken to start at one.
        for (int i = 1; i < count; i++) {
            pop.findViewById(R.id.addIb).performClick();
        }
        pop.findViewById(R.id.addShopCartBtn).performClick();
        return a;
    }

    @Test
    public void guestCartGoesToTheServerAtLogin() throws Exception {
        addToCart(1002, 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shopCartAddProductSucceed), toast());
        ProductDetailActivity detail = addToCart(1005, 2, "M");
        // Two, not three: the local count goes by line, though the second line holds two pieces.
        assertEquals(2, LitepalShopCart.getProductCount());

        // the cart from the detail's menu shows the guest's two lines, one group a shop
        root(detail).findViewById(R.id.shopCartIb).performClick();
        ShopCartActivity cart = opened(ShopCartActivity.class);
        frames();
        assertTrue(cart.findViewById(R.id.loginBtn).isShown());
        assertEquals("藍牙耳機 B2", text(root(cart), R.id.nameTv));
        // Nothing reaches member 1's server cart while the guest is logged out.
        assertTrue(state().cartOf(1).isEmpty());

        cart.findViewById(R.id.loginBtn).performClick();
        Intent opening = openedIntent(LoginActivity.class);
        returnTo(cart, opening, login(opening, "66000001"));
        // The local cart emptying is the sign the guest lines were sent; frames run in each poll
        // so the sync's callbacks can land.
        waitFor("the synced cart", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return LitepalShopCart.getProductCount() == 0;
            }
        });
        List<State.CartLine> lines = state().cartOf(1);
        // Both lines arrive in the order added: sku 5011 with count 1 from product 1002, and sku
        // 5042 with count 2 from size M of product 1005.
        assertEquals(2, lines.size());
        assertEquals(5011, lines.get(0).skuId);
        assertEquals(1, lines.get(0).pCount);
        assertEquals(5042, lines.get(1).skuId);
        assertEquals(2, lines.get(1).pCount);
        assertFalse(cart.findViewById(R.id.loginBtn).isShown());
    }

    /** A guest deletes the line that is selected: the total drops to 0.00 at once. */
    @Test
    public void guestDeleteOfASelectedLineClearsTheTotal() throws Exception {
        ProductDetailActivity detail = addToCart(1002, 1);
        root(detail).findViewById(R.id.shopCartIb).performClick();
        ShopCartActivity cart = opened(ShopCartActivity.class);
        frames();
        ViewGroup list = list(cart);
        row(list, R.id.nameTv, "藍牙耳機 B2").findViewById(R.id.checkBoxBtn).performClick();
        // One selected line at 399 for one piece gives 399.00; the delete must then take the total
        // to 0.00, not leave that price behind.
        assertEquals("399.00", text(root(cart), R.id.totalPriceTv));
        row(list, R.id.nameTv, "藍牙耳機 B2").findViewById(R.id.delbtn).performClick();
        confirmAlert();
        frames();
        assertEquals(null, row(list, R.id.nameTv, "藍牙耳機 B2"));
        assertEquals(0, LitepalShopCart.getProductCount());
        assertEquals("0.00", text(root(cart), R.id.totalPriceTv));
    }

    /** A guest's two goods of one shop stand in one group, under the shop's name. */
    @Test
    public void guestGoodsOfOneShopShareOneGroup() throws Exception {
        addToCart(1002, 1);
        ProductDetailActivity detail = addToCart(1003, 1);
        root(detail).findViewById(R.id.shopCartIb).performClick();
        ShopCartActivity cart = opened(ShopCartActivity.class);
        frames();
        ViewGroup list = list(cart);
        // Counts list children holding a shop name view, one per group header, so two goods of the
        // same shop must give exactly one.
        int groups = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.shopNameTv) != null) {
                groups++;
            }
        }
        assertEquals(1, groups);
        assertEquals("澳門數碼館", text(list, R.id.shopNameTv));
        assertEquals(2, LitepalShopCart.getProductCount());
    }

    /** Member 2 logs in from the cart of the home menu: lines 901 (1002/5011 x1, 399) and 902 (1005/5042 x2, 99). */
    static ShopCartActivity memberCart() throws Exception {
        // Opened from the home tab screen while logged out, the cart offers its login button;
        // member 2's two seeded lines load from the server after the login result returns.
        MainTabActivity home = show(MainTabActivity.class, null);
        root(home).findViewById(R.id.shopCartIb).performClick();
        ShopCartActivity cart = opened(ShopCartActivity.class);
        cart.findViewById(R.id.loginBtn).performClick();
        Intent opening = openedIntent(LoginActivity.class);
        returnTo(cart, opening, login(opening, "66000002"));
        return cart;
    }

    /**
     * Null when the member's server cart has no line of that id, which the delete check relies on.
     */
    static State.CartLine line(long mid, long id) {
        for (State.CartLine c : state().cartOf(mid)) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    static ViewGroup list(ShopCartActivity cart) {
        // The rows sit in the pull layout's pullable view, not in the layout itself, so that view
        // is what callers search.
        return (ViewGroup) ((PullLayout) cart.findViewById(R.id.pullLayout)).getPullableInterface();
    }

    @Test
    public void cartCountsDeletesAndSelects() throws Exception {
        final ShopCartActivity cart = memberCart();
        final ViewGroup list = list(cart);
        waitFor("the server cart", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return row(list, R.id.nameTv, "純棉T恤") != null;
            }
        });
        View shirt = row(list, R.id.nameTv, "純棉T恤");
        assertEquals("x 2", text(shirt, R.id.countTv));
        // No line is selected yet, so two lines still give a total of 0.00.
        assertEquals("0.00", text(root(cart), R.id.totalPriceTv));

        // selecting a line: the total is its price times its count
        shirt.findViewById(R.id.checkBoxBtn).performClick();
        assertTrue(shirt.findViewById(R.id.checkBoxBtn).isSelected());
        // The shirt line is 99 per piece with a count of 2, so 198.00; after the plus tap, 3 times
        // 99 makes 297.00.
        assertEquals("198.00", text(root(cart), R.id.totalPriceTv));
        assertTrue(shows(root(cart), "已选1件商品"));

        // plus: the server line and the total follow; minus at one is refused
        shirt.findViewById(R.id.plusIb).performClick();
        waitFor("the new count", new Cond() {
            @Override
            public boolean ok() {
                return "3".equals(text(row(list, R.id.nameTv, "純棉T恤"), R.id.numTv))
                        && "297.00".equals(text(root(cart), R.id.totalPriceTv));
            }
        });
        // The server line is read only after the row and the total show 3 and 297.00.
        assertEquals(3, line(2, 902).pCount);

        // a line of another shop: the selection moves to that shop
        View phones = row(list, R.id.nameTv, "藍牙耳機 B2");
        phones.findViewById(R.id.minusIb).performClick();
        // The earbud line holds one piece, so minus is refused with a toast rather than dropping
        // to zero.
        assertEquals(cart.getString(R.string.shopCartJustOneInfo), toast());
        phones.findViewById(R.id.checkBoxBtn).performClick();
        frames();
        assertEquals("399.00", text(root(cart), R.id.totalPriceTv));
        // Ticking a line of another shop clears the shirt's tick, so the total is that line's 399
        // alone, not 399 plus 297.
        assertFalse(row(list, R.id.nameTv, "純棉T恤").findViewById(R.id.checkBoxBtn).isSelected());

        // delete, confirmed in the alert: gone on the server and from the list and the total
        row(list, R.id.nameTv, "藍牙耳機 B2").findViewById(R.id.delbtn).performClick();
        confirmAlert();
        waitFor("the deleted line", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return row(list, R.id.nameTv, "藍牙耳機 B2") == null;
            }
        });
        // The deleted line is gone from member 2's server cart, and with no selected line left the
        // total is back to 0.00.
        assertEquals(null, line(2, 901));
        assertEquals("0.00", text(root(cart), R.id.totalPriceTv));
    }

    @Test
    public void emptyCartLeadsBackHome() throws Exception {
        MainTabActivity home = show(MainTabActivity.class, null);
        root(home).findViewById(R.id.shopCartIb).performClick();
        ShopCartActivity cart = opened(ShopCartActivity.class);
        frames();
        // No goods were added in this test, so the cart opens on its empty message.
        assertTrue(shows(root(cart), cart.getString(R.string.shopCartEmpty)));
        button(root(cart), cart.getString(R.string.shopCartGoShopping)).performClick();
        opened(MainTabActivity.class);
    }
}
