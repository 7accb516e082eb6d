package com.pelvetec.xyj.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.ShopCartActivity;
import com.pelvetec.xyj.main.order.ConfigOrderActivity;
import com.pelvetec.xyj.main.order.PayActivity;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.UserCentAddressListActivity;

import org.junit.Test;

import stubs.server.State;

/** The order form: from the cart or buy-now to the pay screen. */
public class CheckoutTest extends OrderTestBase {

    static void waitText(final View root, final int id, final String want) throws Exception {
        waitFor(want, new Cond() {
            @Override
            public boolean ok() {
                frames();
                return want.equals(text(root, id));
            }
        });
    }

    /** Submits the order form and waits until it closes on the server's order. */
    static void submit(final ConfigOrderActivity form) throws Exception {
        button(root(form), form.getString(R.string.configOrderSubmitBtn)).performClick();
        waitFor("the order", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return form.isFinishing();
            }
        });
    }

    /** A finger drags a wheel up by one row and lets go. */
    static void wheelUp(View wheel, int rowHeight) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 5;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int d = 10; d <= rowHeight + 40; d += 10) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + d * 20, MotionEvent.ACTION_MOVE, x, y - d, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - rowHeight - 40, 0));
    }

    @Test
    public void cartCheckoutMakesTheOrderAndOpensThePayScreen() throws Exception {
        final ShopCartActivity cart = CartTest.memberCart();
        final ViewGroup list = CartTest.list(cart);
        waitFor("the server cart", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return row(list, R.id.nameTv, "純棉T恤") != null;
            }
        });
        row(list, R.id.nameTv, "純棉T恤").findViewById(R.id.checkBoxBtn).performClick();
        button(root(cart), cart.getString(R.string.shopCartGoToPayBtn)).performClick();
        Intent formIntent = openedIntent(ConfigOrderActivity.class);
        ConfigOrderActivity form = show(ConfigOrderActivity.class, formIntent);
        View f = root(form);

        // the default address, the first express template's freight and the shop's coupon (65: 30 off over 150)
        waitText(f, R.id.payAmountTv, "188.00");
        assertEquals("李小姐", text(f, R.id.addressNameTv));
        assertEquals("198.00", text(f, R.id.productPriceTv));
        assertEquals("20.00", text(f, R.id.freightTv));
        assertEquals("30.00", text(f, R.id.couponTv));
        assertEquals(1, ((ListView) f.findViewById(R.id.productListTv)).getAdapter().getCount());

        // another address, made the default in the address list: outside Macau, so tariff
        f.findViewById(R.id.addressLayout).performClick();
        Intent listIntent = openedIntent(UserCentAddressListActivity.class);
        final UserCentAddressListActivity addresses = show(UserCentAddressListActivity.class, listIntent);
        final ListView lv = (ListView) addresses.findViewById(R.id.addressLv);
        waitFor("the addresses", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return lv != null && lv.getChildCount() == 2;
            }
        });
        lv.getChildAt(1).findViewById(R.id.defaultBtn).performClick();
        waitFor("the new default", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return lv.getChildAt(1).findViewById(R.id.defaultTv).isShown();
            }
        });
        assertEquals(1, state().addressesOf(2).get(1).isdefault);
        root(addresses).findViewById(R.id.backIb).performClick();
        returnTo(form, listIntent, addresses);
        waitText(f, R.id.totaltffiTv, "9.90");
        assertEquals("13900139000", text(f, R.id.addressMobileTv));
        assertEquals("197.90", text(f, R.id.payAmountTv));

        // the cross-border template from the delivery popup
        f.findViewById(R.id.transportWayTv).performClick();
        View pop = popup();
        frames();
        View values = pop.findViewById(R.id.listValueWv);
        wheelUp(values, values.getHeight() / 3);
        frames();
        pop.findViewById(R.id.finishBtn).performClick();
        waitText(f, R.id.freightTv, "40.00");
        assertEquals("快递配送：跨境快遞（內地）", text(f, R.id.transportWayTv));
        assertEquals("217.90", text(f, R.id.payAmountTv));

        // submit: the server's order, the cart line gone, the pay screen for it
        submit(form);
        assertEquals(9, state().ordersOf(2).size());
        State.Order o = state().ordersOf(2).get(0);
        assertEquals(1, o.lines.size());
        assertEquals(5042, o.lines.get(0).skuId);
        assertEquals(2, o.lines.get(0).pCount);
        assertEquals(0, o.logisticsType);
        assertEquals(13, o.tid);
        assertEquals(40.0, o.freight, 0.001);
        assertEquals(9.9, o.tariff, 0.001);
        assertEquals(30.0, o.vtPay, 0.001);
        assertEquals(217.9, o.actPay, 0.001);
        assertEquals("天河路100號", o.receiveAddress);
        assertEquals(1, state().cartOf(2).size());
        assertEquals(20003, shadowOf(form).getResultCode());
        PayActivity pay = opened(PayActivity.class);
        assertEquals(o.code, text(root(pay), R.id.tvOrderCodes));
        assertEquals("MOP 217.90", text(root(pay), R.id.tvTotalPrices));
    }

    /** Logged out, buy-now asks for the login first; then the form and its order for that one sku and count. */
    @Test
    public void buyNowOrdersTheChosenSku() throws Exception {
        ProductDetailActivity detail = CartTest.openProduct(1008);
        View pop = buyThreeNori(detail);
        assertEquals(detail.getString(R.string.loginBackExecute), toast());
        login(openedIntent(LoginActivity.class), "66000002");

        pop.findViewById(R.id.buyBtn).performClick();
        ConfigOrderActivity form = opened(ConfigOrderActivity.class);
        View f = root(form);
        // the shop offers pick-up: it is the starting way, the contact comes from the member's address
        waitText(f, R.id.wayName, "李小姐");
        assertEquals("66000002", text(f, R.id.wayPhone));
        assertEquals("路環食品店（十月初五馬路8號）", text(f, R.id.takeAddressTv));
        assertEquals("294.00", text(f, R.id.payAmountTv));

        submit(form);
        State.Order o = state().ordersOf(2).get(0);
        assertEquals(9, state().ordersOf(2).size());
        assertEquals(1, o.lines.size());
        assertEquals(5072, o.lines.get(0).skuId);
        assertEquals(3, o.lines.get(0).pCount);
        assertEquals(2, o.logisticsType);
        assertEquals("路環食品店（十月初五馬路8號）", o.takeDeliveryAddress);
        assertEquals("李小姐", o.receiveName);
        assertEquals(294.0, o.actPay, 0.001);
        assertEquals(2, state().cartOf(2).size());
        PayActivity pay = opened(PayActivity.class);
        assertEquals(o.code, text(root(pay), R.id.tvOrderCodes));
    }

    /** Pick-up for a member whose default address is outside Macau: the total and the order are the goods alone, no tariff. */
    @Test
    public void pickUpPaysNoTariff() throws Exception {
        // the member's address outside Macau (天河路100號) is the default
        state().addressesOf(2).get(0).isdefault = 0;
        state().addressesOf(2).get(1).isdefault = 1;
        ProductDetailActivity detail = CartTest.openProduct(1008);
        login(show(LoginActivity.class, null).getIntent(), "66000002");
        buyThreeNori(detail);
        ConfigOrderActivity form = opened(ConfigOrderActivity.class);
        View f = root(form);
        waitText(f, R.id.wayPhone, "13900139000");
        assertEquals("路環食品店（十月初五馬路8號）", text(f, R.id.takeAddressTv));

        submit(form);
        State.Order o = state().ordersOf(2).get(0);
        assertEquals(2, o.logisticsType);
        assertEquals(294.0, o.productAmout, 0.001);
        assertEquals(0.0, o.tariff, 0.001);
        assertEquals(294.0, o.actPay, 0.001);
        // the form showed the goods alone to pay, also once the freight answer was in
        assertEquals("294.00", text(f, R.id.payAmountTv));
    }

    /** Express delivery with no address: the form refuses to submit and no order is made. */
    @Test
    public void formWithoutAnAddressIsRefused() throws Exception {
        ProductDetailActivity detail = CartTest.openProduct(1012);
        login(show(LoginActivity.class, null).getIntent(), "13800138000", "abcdef");
        root(detail).findViewById(R.id.skuBtn).performClick();
        popup().findViewById(R.id.buyBtn).performClick();
        ConfigOrderActivity form = opened(ConfigOrderActivity.class);
        frames();
        assertTrue(state().addressesOf(3).isEmpty());
        assertEquals("快递配送：澳門快遞", text(root(form), R.id.transportWayTv));
        button(root(form), form.getString(R.string.configOrderSubmitBtn)).performClick();
        assertEquals(form.getString(R.string.configOrderAddressHint), toast());
        frames();
        assertTrue(state().ordersOf(3).isEmpty());
        assertFalse(form.isFinishing());

        // leaving the form asks first
        form.onBackPressed();
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.outPayAlertTitle), text(popup(), R.id.contentTv));
        confirmAlert();
        assertTrue(form.isFinishing());
    }

    /** Opens the buy popup of the product shown, picks 海苔, counts three and taps buy now; gives the popup. */
    private static View buyThreeNori(ProductDetailActivity detail) throws Exception {
        root(detail).findViewById(R.id.skuBtn).performClick();
        View pop = popup();
        button(pop, "海苔").performClick();
        pop.findViewById(R.id.addIb).performClick();
        pop.findViewById(R.id.addIb).performClick();
        pop.findViewById(R.id.buyBtn).performClick();
        return pop;
    }
}
