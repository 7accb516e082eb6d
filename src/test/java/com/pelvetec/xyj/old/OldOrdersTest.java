/*
 * Tests the older orders tab and the user tab's order lists against the shared server state, as
 * members "66000002" and "66000004". Each test logs in and opens the home on a tab, then finds the
 * current page's list and waits for the order codes it holds. It acts on a row and confirms the
 * yes/no dialog, then checks both the row's new text and the order's fields on the server. Rows
 * are found by the order code the server holds for an oId, so only rows currently laid out can be
 * found. The static helpers are package-visible and are also used by the comments test.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.usercent.CommFragmentPagerAdapter;
import com.pelvetec.xyj.core.Loading;
import com.pelvetec.xyj.http.model.configorder.OrderBuyData;
import com.pelvetec.xyj.main.MainActivity;
import com.pelvetec.xyj.main.order.OrderDetailActivity;
import com.pelvetec.xyj.main.order.PayActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.CancelOrderActivity;
import com.pelvetec.xyj.main.usercent.OrderStatusActivity;
import com.pelvetec.xyj.main.usercent.OrderToCommentListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.payserver.PayServer;
import stubs.server.State;

/** The older home's orders tab (OrderFrag, OrderStatusFrag) and the user tab's order lists. */
public class OldOrdersTest extends OldTest {

    /** The older home of a logged-in member, on the given tab. */
    static View home(String account, int tab) throws Exception {
        // Logging in happens on its own screen before the home is launched, so the home starts as
        // a member.
        login(launch(LoginActivity.class, null).get(), account);
        View root = launch(MainActivity.class, null).get().getWindow().getDecorView();
        click(root, tab);
        // Callers begin from a tab whose requests have ended.
        requestsDone();
        return root;
    }

    /** The list of the orders tab's page shown now. */
    static ListView page(View root) {
        // Uses the fragment of the pager's current item, so the page must already have created its
        // view.
        ViewPager pager = (ViewPager) root.findViewById(R.id.vPagerOrder);
        CommFragmentPagerAdapter a = (CommFragmentPagerAdapter) pager.getAdapter();
        return (ListView) a.getItem(pager.getCurrentItem()).getView().findViewById(R.id.lvMyOrder);
    }

    /**
     * The code comes from the server state, not from the list, so the list's content is compared
     * against what the server holds.
     */
    static String code(long oId) {
        return state().order(oId).code;
    }

    /** The order codes the list holds, in its order. */
    static List<String> codes(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // A missing adapter gives an empty list instead of an error, which lets waitCodes poll
        // before the first answer.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Each item must be a Map; a missing "orderCode" becomes the text "null" and simply
            // fails the comparison.
            out.add(String.valueOf(((Map<?, ?>) a.getItem(i)).get("orderCode")));
        }
        return out;
    }

    /**
     * Keeps the order of the given oIds, so codes(611, 610) can be compared with a list's order.
     */
    static List<String> codes(long... oIds) {
        List<String> out = new ArrayList<>();
        for (long id : oIds) out.add(code(id));
        return out;
    }

    /** The shown row of an order, or null. */
    static View rowOrNull(ListView list, long oId) {
        // Climbs from the view showing the code to the list's direct child, which is the row; an
        // order scrolled out of the laid-out rows gives null.
        View v = find(list, code(oId));
        while (v != null && v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    static View row(ListView list, long oId) {
        View v = rowOrNull(list, oId);
        // The message names the oId, so a missing row is identified when it fails.
        assertNotNull("no row of order " + oId, v);
        return v;
    }

    /** Waits until the list holds these orders (loopj hands the parsed answer on after the request ended). */
    static void waitCodes(final ListView list, final List<String> codes) throws Exception {
        // The comparison is ordered, so the same orders in another order keep waiting; frames
        // afterwards lets the new rows lay out before callers read them.
        waitFor("the orders " + codes, () -> codes(list).equals(codes));
        frames();
    }

    /** Waits until the order's row shows this text in the view of this id. */
    static void waitRow(final ListView list, final long oId, final int id, final String text) throws Exception {
        waitFor(text + " on order " + oId, () -> {
            // Frames run inside each poll, so rows re-render between checks.
            frames();
            View r = rowOrNull(list, oId);
            return r != null && text.equals(text(r, id));
        });
    }

    /** Confirms the older yes/no dialog (layout_dialog) after checking its question. */
    static void confirm(int question) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Checking the question first means a different dialog fails here rather than being
        // confirmed.
        assertEquals(RuntimeEnvironment.getApplication().getString(question), text(d.getWindow().getDecorView(), R.id.dialog_text));
        d.findViewById(R.id.dialog_sure).performClick();
    }

    /** A drag on a pull layout: dy > 0 pulls down (refresh), dy < 0 pulls up (more). */
    static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts halfway down the layout and first moves a tenth of dy, then all of it;
        // for dy = -400 the moves go 40 then 400 pixels up.
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + dy / 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void ordersTabListsTheMembersOrdersByState() throws Exception {
        View root = home("66000002", R.id.tab_order);
        ListView all = page(root);
        List<String> expected = new ArrayList<>();
        for (State.Order o : state().ordersOf(2)) expected.add(o.code);
        waitCodes(all, expected);
        assertEquals("待付款", text(row(all, 555), R.id.tvStatus));
        assertEquals("MOP 2999", text(row(all, 555), R.id.tvTotal));
        assertEquals("智能手機 X1", text(row(all, 555), R.id.tvProductName));
        assertEquals("已取消", text(row(all, 560), R.id.tvStatus));

        // each state's tab asks the server for its orders
        int[] tabs = {R.id.rBtnToPayList, R.id.rBtnToSendList, R.id.rBtnPayedList, R.id.rBtnToCommentList};
        // Index i pairs each state tab with its one order: 555 to pay, 556 to send, 557 paid, 558
        // to comment.
        long[] orders = {555, 556, 557, 558};
        for (int i = 0; i < tabs.length; i++) {
            click(root, tabs[i]);
            waitCodes(page(root), codes(orders[i]));
        }
        // The last tab clicked is the to-comment one, so page(root) now returns its list.
        assertEquals("交易完成", text(row(page(root), 558), R.id.tvStatus));
        assertEquals("去评价", text(row(page(root), 558), R.id.tvOp1));
        // back on 全部, four pages away: its orders still show
        click(root, R.id.rBtnAllList);
        waitCodes(page(root), expected);
    }

    /** With two pages loaded, an action loads the list again from its first page. */
    @Test
    public void anActionAfterASecondPageLoadsTheFirstPageAgain() throws Exception {
        // This member's newest ten orders, 611 down to 602, fill the first page; 601 is left for
        // the second.
        View root = home("66000004", R.id.tab_order);
        ListView all = page(root);
        waitCodes(all, codes(611, 610, 609, 608, 607, 606, 605, 604, 603, 602));
        // The pull must come after the first loads are answered so that it adds a page instead of
        // racing them.
        requestsDone();
        // The list's parent is the pull layout; a negative dy pulls up for more.
        pull((View) all.getParent(), -400);
        // Eleven is the full first page plus 601.
        waitFor("the second page", () -> codes(all).size() == 11);
        click(row(all, 611), R.id.tvOp2);
        confirm(R.string.order_delete_sure);
        // After 611 is deleted the list holds exactly the first page of the remaining ten, 610 to
        // 601.
        waitCodes(all, codes(610, 609, 608, 607, 606, 605, 604, 603, 602, 601));
    }

    @Test
    public void cancelledOrdersComeAPageAtATimeAndAPullDownStartsOver() throws Exception {
        View user = home("66000004", R.id.tab_user);
        click(user, R.id.member_center_cancel_order);
        View root = opened(CancelOrderActivity.class).getWindow().getDecorView();
        assertEquals("已取消订单", text(root, R.id.title_content_text));
        ListView list = (ListView) root.findViewById(R.id.lvMyOrder);
        waitCodes(list, codes(611, 610, 609, 608, 607, 606, 605, 604, 603, 602));
        assertEquals("删除订单", text(row(list, 611), R.id.tvOp2));

        // pulled up at the end of the list (once the screen's first loads are answered), the second page is added
        requestsDone();
        View layout = root.findViewById(R.id.listLayoutOrderList);
        pull(layout, -400);
        // The second page appends 601 as the eleventh entry, index 10.
        waitFor("the second page", () -> codes(list).size() == 11);
        assertEquals(code(601), codes(list).get(10));

        // pulled down, the list starts again from the first page
        frames();
        pull(layout, 400);
        // A pull down replaces the eleven with a fresh first page of ten.
        waitFor("the first page again", () -> codes(list).size() == 10);
    }

    @Test
    public void rowActionsCancelConfirmAndDeleteOnTheServer() throws Exception {
        View root = home("66000002", R.id.tab_order);
        ListView all = page(root);
        waitRow(all, 555, R.id.tvOp2, "取消订单");
        click(row(all, 555), R.id.tvOp2);
        confirm(R.string.order_cancel_sure);
        waitRow(all, 555, R.id.tvStatus, "已取消");
        // The server marks a cancelled order with status 100.
        assertEquals(100, state().order(555).status);

        // On a paid order op1 confirms receipt; the order then moves to status 3 and offers
        // commenting.
        click(row(all, 557), R.id.tvOp1);
        confirm(R.string.order_receive_confirmed);
        waitRow(all, 557, R.id.tvOp1, "去评价");
        assertEquals(3, state().order(557).status);

        click(row(all, 560), R.id.tvOp2);
        confirm(R.string.order_delete_sure);
        // The deleted order leaves the list, while the server keeps it flagged as deleted.
        waitFor("the deleted order gone", () -> !codes(all).contains(code(560)));
        assertTrue(state().order(560).deleted);
    }

    @Test
    public void aRowOpensTheMainOrderDetailAndPayTheMainPayScreen() throws Exception {
        View root = home("66000002", R.id.tab_order);
        ListView all = page(root);
        waitRow(all, 555, R.id.tvOp1, "去支付");
        // The position passed is the order's index in the adapter, so the list's handler picks
        // order 556.
        all.performItemClick(row(all, 556), codes(all).indexOf(code(556)), 0);
        OrderDetailActivity detail = opened(OrderDetailActivity.class);
        // The detail loads asynchronously, so its order number is polled.
        waitFor("the detail", () -> code(556).equals(text(detail.getWindow().getDecorView(), R.id.numTv)));

        click(row(all, 555), R.id.tvOp1);
        Intent i = openedIntent(PayActivity.class);
        // The pay screen receives the order as a Gson JSON of OrderBuyData, decoded here to check
        // its id and code.
        OrderBuyData order = new Gson().fromJson(i.getStringExtra("dataJsonStr"), OrderBuyData.class);
        assertEquals(555, order.getoId());
        assertEquals(code(555), order.getOrderCode());
        PayActivity pay = launch(PayActivity.class, i).get();
        View p = pay.getWindow().getDecorView();
        assertEquals(code(555), text(p, R.id.tvOrderCodes));
        // paying hands the order to the payment SDK; its billing service (the stand-in) settles nothing
        PayServer.start(PayServer.DEFAULT_PORT).reset();
        find(p, pay.getString(R.string.payBtn)).performClick();
        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity check
        // that follows.
        waitFor("the payment SDK", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertTrue(shadowOf(pay).getNextStartedActivity().getComponent().getClassName().startsWith("com.td.macaupay.sdk"));
        // A payStatus of 0 means the server state does not record the order as paid.
        assertEquals(0, state().order(555).payStatus);
    }

    @Test
    public void aCancelTheServerRefusesShowsItsMessage() throws Exception {
        View root = home("66000002", R.id.tab_order);
        ListView all = page(root);
        waitRow(all, 555, R.id.tvOp2, "取消订单");
        // paid meanwhile (through the billing service), the order can no longer be cancelled
        assertTrue(state().markPaidByBilling(code(555)));
        click(row(all, 555), R.id.tvOp2);
        confirm(R.string.order_cancel_sure);
        // The toast carries the refusal text from the server's answer.
        waitFor("the refusal", () -> "訂單狀態不允許此操作".equals(ShadowToast.getTextOfLatestToast()));
        // Status 1 stays, showing the refused cancel changed nothing.
        assertEquals(1, state().order(555).status);
    }

    @Test
    public void theUserTabOpensTheOrderListsOfEachState() throws Exception {
        View user = home("66000002", R.id.tab_user);
        int[] entries = {R.id.user_center_order_unpay, R.id.user_center_order_unsend, R.id.user_center_order_unreceipt,
                R.id.user_center_order_unevaluate};
        String[] titles = {"待付款", "待发货", "待收货", "待评价"};
        long[] orders = {555, 556, 557, 558};
        for (int i = 0; i < entries.length; i++) {
            click(user, entries[i]);
            Intent opening = openedIntent(OrderStatusActivity.class);
            // Entry i opens the status list with type i + 1, from 1 for to pay to 4 for to
            // comment.
            assertEquals(i + 1, opening.getIntExtra("type", 0));
            View root = launch(OrderStatusActivity.class, opening).get().getWindow().getDecorView();
            assertEquals(titles[i], text(root, R.id.title_content_text));
            waitCodes((ListView) root.findViewById(R.id.lvMyOrder), codes(orders[i]));
        }

        click(user, R.id.member_center_cancel_order);
        View cancelled = opened(CancelOrderActivity.class).getWindow().getDecorView();
        waitCodes((ListView) cancelled.findViewById(R.id.lvMyOrder), codes(560));

        // the received orders to comment on: no totals, and a row opens no detail
        click(user, R.id.member_center_comment);
        View comment = opened(OrderToCommentListActivity.class).getWindow().getDecorView();
        assertEquals("订单评价", text(comment, R.id.title_content_text));
        ListView list = (ListView) comment.findViewById(R.id.lvMyOrder);
        waitCodes(list, codes(558));
        assertFalse(row(list, 558).findViewById(R.id.linTotalPrice).isShown());
        // Nothing started on the application after the tap shows that the row opens no detail.
        list.performItemClick(row(list, 558), 0, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void theLoadingDialogShowsWhileAnOlderRequestRuns() throws Exception {
        login(launch(LoginActivity.class, null).get(), "66000002");
        Activity list;
        // the server answers nothing while its state is held
        synchronized (state()) {
            list = launch(OrderStatusActivity.class, new Intent().putExtra("type", 1)).get();
            waitFor("the loading dialog", () -> ShadowDialog.getLatestDialog() instanceof Loading);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertEquals(list.getString(R.string.loading_tip), text(loading.getWindow().getDecorView(), R.id.loadingText));
        }
        waitCodes((ListView) list.findViewById(R.id.lvMyOrder), codes(555));
        // Once the answer has filled the list, the dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
