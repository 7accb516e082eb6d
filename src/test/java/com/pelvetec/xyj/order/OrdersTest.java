/*
 * Covers member 2's order list: which of the seeded orders 555-562 each state tab shows, and the
 * cancel, confirm-receipt and delete actions on a row. Each action is checked both on screen and
 * in the stub server state. The static helpers are also used by the other order tests: code()
 * reads an order's number from the state, login2() logs member 2 in, orders() opens the list
 * through a user centre entry, and buyNow() makes a fresh unpaid order. Each test here calls
 * login2() before opening any order screen.
 */
package com.pelvetec.xyj.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.order.ConfigOrderActivity;
import com.pelvetec.xyj.main.order.OrderListActivity;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;

import org.junit.Test;

import java.util.Arrays;

import stubs.server.State;

/** My orders: the tabs by state and the row actions. Member 2 has orders 555-562, one in each state. */
public class OrdersTest extends OrderTestBase {

    static String code(long oId) {
        return state().order(oId).code;
    }

    static void login2() throws Exception {
        // A LoginActivity built without an intent supplies the intent that login() reuses to show
        // the login screen it fills in with member 2's account and the default password.
        login(show(LoginActivity.class, null).getIntent(), "66000002");
    }

    /** The user centre's order entry with that label. */
    static OrderListActivity orders(int label) throws Exception {
        UserCentActivity uc = show(UserCentActivity.class, null);
        button(root(uc), uc.getString(label)).performClick();
        // The tapped entry starts the order list, and opened() builds the list from that started
        // intent.
        return opened(OrderListActivity.class);
    }

    /** Buy-now of one piece of a product whose shop offers pick-up, submitted as the form fills it in. */
    static State.Order buyNow(long pid) throws Exception {
        ProductDetailActivity detail = CartTest.openProduct(pid);
        root(detail).findViewById(R.id.skuBtn).performClick();
        popup().findViewById(R.id.buyBtn).performClick();
        ConfigOrderActivity form = opened(ConfigOrderActivity.class);
        CheckoutTest.waitText(root(form), R.id.wayName, "李小姐");
        CheckoutTest.submit(form);
        // The new order is taken as the first one the state lists for member 2, which assumes that
        // list puts the newest order first.
        return state().ordersOf(2).get(0);
    }

    @Test
    public void tabsListTheOrdersOfTheirState() throws Exception {
        login2();
        State.Order made = buyNow(1011);
        OrderListActivity list = orders(R.string.userCentAllOrder);
        // Tab 0 lists nine orders, the eight seeded ones plus the new one, with the new one on
        // top.
        assertEquals(code(made.id), rows(tab(list, 0), 9, R.id.orderNumTv).get(0));
        // Tab 1 holds the unpaid orders: the new one first, then seeded 555.
        assertEquals(Arrays.asList(code(made.id), code(555)), rows(tab(list, 1), 2, R.id.orderNumTv));
        assertEquals(Arrays.asList(code(556)), rows(tab(list, 2), 1, R.id.orderNumTv));
        assertEquals(Arrays.asList(code(557)), rows(tab(list, 3), 1, R.id.orderNumTv));
        assertEquals(Arrays.asList(code(558)), rows(tab(list, 4), 1, R.id.orderNumTv));
        // rows() waits for the count again, so rereading tab 1 is a fresh check, this time of its
        // state label.
        assertEquals(list.getString(R.string.orderListStateNoPay), rows(tab(list, 1), 2, R.id.stateTv).get(0));
    }

    /** The row of an order once it shows text in view id. */
    static View waitRow(final RecyclerView list, final long oId, final int id, final String text) throws Exception {
        waitFor(oId + " showing " + text, new Cond() {
            @Override
            public boolean ok() {
                frames();
                // The row is searched again on each poll and once more after the wait, rather than
                // kept, since row views may be replaced as the list refreshes.
                View r = row(list, R.id.orderNumTv, code(oId));
                return r != null && text.equals(text(r, id));
            }
        });
        return row(list, R.id.orderNumTv, code(oId));
    }

    @Test
    public void cancelConfirmReceiptAndDelete() throws Exception {
        login2();
        OrderListActivity orders = orders(R.string.userCentAllOrder);
        final RecyclerView all = tab(orders, 0);
        // Waiting for all eight seeded rows first lets the row lookups below find their orders.
        rows(all, 8, R.id.orderNumTv);

        // cancel the unpaid order, confirmed in the alert
        row(all, R.id.orderNumTv, code(555)).findViewById(R.id.cancelBtn).performClick();
        assertEquals(orders.getString(R.string.orderCancelTitle), text(popup(), R.id.contentTv));
        confirmAlert();
        View cancelled = waitRow(all, 555, R.id.stateTv, orders.getString(R.string.orderListStateCancel));
        // Cancelling gives status 100, and the cancelled row offers delete instead of pay.
        assertEquals(100, state().order(555).status);
        assertTrue(cancelled.findViewById(R.id.delBtn).isShown());
        assertFalse(cancelled.findViewById(R.id.goPayBtn).isShown());

        // confirm receipt of the shipped order: it can be commented now
        row(all, R.id.orderNumTv, code(557)).findViewById(R.id.confirmReceiptBtn).performClick();
        confirmAlert();
        View received = waitRow(all, 557, R.id.stateTv, orders.getString(R.string.orderListStateFinishEnd));
        // Confirming receipt gives 557 status 3 and a comment button.
        assertEquals(3, state().order(557).status);
        assertTrue(received.findViewById(R.id.commentBtn).isShown());

        // delete the cancelled order 560: gone from the list
        row(all, R.id.orderNumTv, code(560)).findViewById(R.id.delBtn).performClick();
        assertEquals(orders.getString(R.string.orderDelTitle), text(popup(), R.id.contentTv));
        confirmAlert();
        waitFor("the deleted order gone", new Cond() {
            @Override
            public boolean ok() {
                frames();
                // Both conditions must hold: the row is gone and the list has settled at seven
                // children, down from eight.
                return row(all, R.id.orderNumTv, code(560)) == null && all.getChildCount() == 7;
            }
        });
        assertTrue(state().order(560).deleted);
    }
}
