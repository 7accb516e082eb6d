package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.bean.ShopCart;
import com.pelvetec.xyj.http.model.cart.GetCartProductListObj;
import com.pelvetec.xyj.main.MainActivity;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.order.ConfigOrderActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import stubs.server.State;

/** The older home's cart tab, with the member's server cart or the guest's phone cart. */
public class OldCartTest extends OldTest {

    private static ViewGroup shops(View root) {
        return (ViewGroup) root.findViewById(R.id.shop_content_layout);
    }

    /** The cart row of this product. */
    private static View line(View root, String pName) {
        View name = find(shops(root), pName);
        assertNotNull("no cart row " + pName, name);
        while (name.getId() != R.id.dining_cart_CheckBox_layout && ((View) name.getParent()).findViewById(R.id.dining_cart_CheckBox_layout) == null) {
            name = (View) name.getParent();
        }
        return (View) name.getParent();
    }

    private static View cartTab(MainActivity home) {
        View root = home.getWindow().getDecorView();
        click(root, R.id.tab_shop_cart);
        return root;
    }

    private static int serverCount(long mid, long skuId) {
        for (State.CartLine c : state().cartOf(mid)) {
            if (c.skuId == skuId) {
                return c.pCount;
            }
        }
        return 0;
    }

    @Test
    public void memberCartCountsSelectsChecksOutAndDeletes() throws Exception {
        login(launch(LoginActivity.class, null).get(), "66000002");
        final View root = cartTab(launch(MainActivity.class, null).get());
        waitFor("the member's cart", () -> shops(root) != null && shops(root).getChildCount() == 2);
        final View tShirt = line(root, "純棉T恤");
        assertEquals("2", ((TextView) tShirt.findViewById(R.id.dining_cart_item_num)).getText().toString());

        // one more and one less: the server keeps the count
        click(tShirt, R.id.dining_cart_item_jia);
        waitFor("3 on the server", () -> serverCount(2, 5042) == 3);
        click(tShirt, R.id.dining_cart_item_jian);
        waitFor("2 on the server", () -> serverCount(2, 5042) == 2);

        // select all: both shops' lines count in the totals; checking out two shops at once is refused
        click(root, R.id.select_all);
        assertEquals("MOP " + (399.0 + 2 * 99.0), ((TextView) root.findViewById(R.id.shopcart_total_price)).getText().toString());
        click(root, R.id.shopcart_to_pay);
        assertEquals(root.getContext().getString(R.string.order_goto_pay_just_one_shop_info), ShadowToast.getTextOfLatestToast());

        // only the T-shirt's shop: checkout opens the main version's order form with its line
        click(line(root, "藍牙耳機 B2"), R.id.dining_cart_CheckBox_layout);
        assertTrue(((CheckBox) tShirt.findViewById(R.id.dining_cart_CheckBox)).isChecked());
        click(root, R.id.shopcart_to_pay);
        Intent form = openedIntent(ConfigOrderActivity.class);
        assertEquals(ConfigOrderActivity.SHOP_CART_TYPE, form.getIntExtra("typeStr", 0));
        GetCartProductListObj order = new Gson().fromJson(form.getStringExtra("dataJsonStr"), GetCartProductListObj.class);
        assertEquals(1, order.getCartList().size());
        assertEquals(5042, order.getCartList().get(0).getSkuId());
        assertEquals(2, order.getCartList().get(0).getpCount());

        // delete what is selected, confirmed in the dialog: the server's cart keeps the other line
        click(root, R.id.title_right_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        waitFor("the deletion", () -> state().cartOf(2).size() == 1 && shops(root).getChildCount() == 1);
        assertEquals(5011, state().cartOf(2).get(0).skuId);
    }

    /** Goods that can be picked up reach the order form with the shop's pick-up address, and are ordered. */
    @Test
    public void checkoutOfGoodsThatCanBePickedUpOrdersThemForPickUp() throws Exception {
        login(launch(LoginActivity.class, null).get(), "66000002");
        final View root = cartTab(launch(MainActivity.class, null).get());
        waitFor("the member's cart", () -> shops(root) != null && shops(root).getChildCount() == 2);
        click(line(root, "藍牙耳機 B2"), R.id.dining_cart_CheckBox_layout);
        click(root, R.id.shopcart_to_pay);
        assertEquals(5011, submittedForPickUp(opened(ConfigOrderActivity.class), 2).lines.get(0).skuId);
        assertEquals(1, state().cartOf(2).size());
    }

    /** Back from a checkout, the reloaded cart has nothing selected, so deleting one line deletes only it. */
    @Test
    public void afterACheckoutDeletingOneLineKeepsTheOthers() throws Exception {
        login(launch(LoginActivity.class, null).get(), "66000002");
        ActivityController<MainActivity> home = launch(MainActivity.class, null);
        final View root = cartTab(home.get());
        waitFor("the member's cart", () -> shops(root) != null && shops(root).getChildCount() == 2);
        click(line(root, "藍牙耳機 B2"), R.id.dining_cart_CheckBox_layout);
        click(root, R.id.shopcart_to_pay);
        openedIntent(ConfigOrderActivity.class);
        home.pause().stop().restart().start().resume();
        requestsDone();
        click(line(root, "純棉T恤"), R.id.dining_cart_CheckBox_layout);
        click(root, R.id.title_right_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        waitFor("the deletion", () -> state().cartOf(2).size() < 2 && shops(root).getChildCount() == 1);
        assertEquals(5011, state().cartOf(2).get(0).skuId);
    }

    @Test
    public void guestCartIsSentToTheServerAfterLoginAndAnEmptyCartGoesHome() throws Exception {
        // the phone cart as the older product detail keeps it for a guest
        savePhoneCartRow();

        ActivityController<MainActivity> home = launch(MainActivity.class, null);
        final View root = cartTab(home.get());
        assertEquals(1, shops(root).getChildCount());
        View cake = line(root, "杏仁餅禮盒");
        assertEquals("3", ((TextView) cake.findViewById(R.id.dining_cart_item_num)).getText().toString());

        // a guest's checkout asks for the login; logged in, the cart goes to the server and shows its lines
        click(cake, R.id.dining_cart_CheckBox_layout);
        click(root, R.id.shopcart_to_pay);
        LoginActivity login = opened(LoginActivity.class);
        home.pause().stop();
        login(login, "66000001");
        home.restart().start().resume();
        // reloaded from the server, the lines show unselected again
        waitFor("the synced cart", () -> serverCount(1, 5071) == 3 && DataSupport.count(ShopCart.class) == 0
                && !((android.widget.ToggleButton) root.findViewById(R.id.select_all)).isChecked());
        assertNotNull(find(shops(root), "杏仁餅禮盒"));

        // emptied, the cart offers the way back to the main version's home
        click(root, R.id.select_all);
        click(root, R.id.title_right_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        waitFor("the empty cart", () -> root.findViewById(R.id.empty_layout).isShown());
        click(root, R.id.shopcart_to_activity);
        openedIntent(MainTabActivity.class);
    }

    @Test
    public void aMembersPhoneCartIsSentToTheServerWhenTheCartTabOpens() throws Exception {
        // goods put in the phone cart before logging in elsewhere reach the member's cart once and show in it
        savePhoneCartRow();
        login(launch(LoginActivity.class, null).get(), "66000001");

        ActivityController<MainActivity> home = launch(MainActivity.class, null);
        final View root = cartTab(home.get());
        requestsDone();
        home.pause().stop().restart().start().resume();
        requestsDone();
        assertEquals(3, serverCount(1, 5071));
        assertEquals(1, state().cartOf(1).size());
        assertEquals(0, DataSupport.count(ShopCart.class));
        assertNotNull(find(shops(root), "杏仁餅禮盒"));
    }

    /** Three 杏仁餅禮盒 (sku 5071) in the phone cart, as the older product detail keeps them for a guest. */
    private static void savePhoneCartRow() {
        ShopCart row = new ShopCart();
        row.setProductId("1008");
        row.setProductName("杏仁餅禮盒");
        row.setShopId("32");
        row.setShopName("路環食品店");
        row.setCompanyId("9");
        row.setSkuId("5071");
        row.setSkuString("原味");
        row.setImgUrl("");
        row.setPrice(88);
        row.setSkuStock(200);
        row.setpCount(3);
        row.setIsSelected("1");
        row.save();
    }
}
