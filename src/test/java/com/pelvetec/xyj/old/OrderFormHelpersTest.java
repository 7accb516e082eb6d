/*
 * Each helper screen of the older order form is launched directly and checked on what it shows and
 * on what it returns through its result code and result intent. The invoice screen keeps its
 * choice in a private preferences file. The coupon and transport screens load their lists from the
 * stub server after a member logs in, and return the choice as JSON in the "data" extra. The
 * pay-order adapter sits in a bare Activity, so the activity started by a tapped row and the
 * points dialog can be inspected. Expected values such as order codes and companies are read from
 * the inherited state() rather than written out.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.PayOrderAdapter;
import com.pelvetec.xyj.main.InvoiceSettingActivity;
import com.pelvetec.xyj.main.SelectCouponsActivity;
import com.pelvetec.xyj.main.SelectTransportWayActivity;
import com.pelvetec.xyj.main.SelectTransportWayDialogActivity;
import com.pelvetec.xyj.main.UseCouponActivity;
import com.pelvetec.xyj.main.user.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.State;

/**
 * The older order form's helpers, whose only host (the older order form) is out of the build: each opened
 * with the extras its code reads, showing its data and handing its choice back as its code returns it.
 */
public class OrderFormHelpersTest extends OldTest {

    /** The products of an older order form: id, name, picture and the ways the product offers. */
    private static String products(long... ids) throws Exception {
        // Builds one JSON object per id, in the order given. The id is written as a string and the
        // picture is left empty, so only the name and the logistics come from the product in
        // state().
        JSONArray a = new JSONArray();
        for (long id : ids) {
            State.Product p = state().product(id);
            a.put(new JSONObject().put("pId", String.valueOf(id)).put("pName", p.name).put("imgUrl", "")
                    .put("logisticsType", p.logistics));
        }
        // The caller gets the array's text, because the screens take it as a String extra, not as
        // a JSON object.
        return a.toString();
    }

    @Test
    public void invoiceSettingKeepsTheHeadInThePhonesPreferences() throws Exception {
        // The invoice screen needs no login and no server, so it is read right after launch with
        // no wait.
        InvoiceSettingActivity invoice = launch(InvoiceSettingActivity.class, null).get();
        View v = root(invoice);
        assertEquals("发票设置", text(v, R.id.title_content_text));
        click(v, R.id.title_right_text);
        // The title's right text opens a notice. It is the newest dialog shown, so getLatestDialog
        // finds it, and its tvSure button closes it.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.tvSure).performClick();
        assertFalse(notice.isShowing());

        // a paper or electronic invoice needs its head
        click(v, R.id.rBtnTypeElectric);
        // The electronic type with an empty head is refused, and only the toast's text is checked
        // here.
        click(v, R.id.tvCommit);
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        type(v, R.id.etInvoiceHead, "澳門數碼有限公司");
        click(v, R.id.tvCommit);
        assertTrue(invoice.isFinishing());
        // The preferences are opened by name through the finished screen's own context, so they
        // show what the screen wrote on commit.
        SharedPreferences sp = invoice.getSharedPreferences(InvoiceSettingActivity.SP_INVOICE, Context.MODE_PRIVATE);
        // Every flag is stored as a string. isInvoice is "0" when an invoice is wanted and "1"
        // when none is, and invoiceType reads "0" after the electronic button.
        assertEquals("0", sp.getString("isInvoice", null));
        assertEquals("0", sp.getString("invoiceType", null));
        assertEquals("澳門數碼有限公司", sp.getString("invoiceName", null));

        // none wanted: no head asked for
        v = root(launch(InvoiceSettingActivity.class, null).get());
        click(v, R.id.rBtnTypeNoNeed);
        // With no invoice wanted, the head row is hidden, so the commit goes through without a
        // head.
        assertFalse(v.findViewById(R.id.linInvoiceHead).isShown());
        click(v, R.id.tvCommit);
        // The second screen writes to the same preference name, so sp from the first screen sees
        // its "1".
        assertEquals("1", sp.getString("isInvoice", null));
    }

    @Test
    public void couponsOfTheShopAreListedAndTheChosenOneHandedBack() throws Exception {
        // The member logs in on the main login first, since both coupon screens ask the server for
        // this member's coupons.
        login(launch(LoginActivity.class, null).get(), "66000002");
        // the member's usable coupon of the shop's company (coupon 65, shop 31 of company 8)
        final SelectCouponsActivity select = launch(SelectCouponsActivity.class, new Intent().putExtra("companyId", "8")).get();
        final ListView coupons = (ListView) select.findViewById(R.id.lvProducts);
        // The list fills only after the server answers, so the test waits for its single row
        // before reading the price.
        waitFor("the coupons", () -> coupons.getChildCount() == 1);
        assertEquals("30", text(coupons.getChildAt(0), R.id.tvPrice));
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        // SelectCouponsActivity answers with result code 2 and the whole coupon as JSON in "data".
        // Its id, 65, shows which coupon came back.
        assertEquals(2, shadowOf(select).getResultCode());
        assertEquals(65, new JSONObject(shadowOf(select).getResultIntent().getStringExtra("data")).getLong("id"));

        // the same list for one slot of the order; a coupon another slot holds is refused
        Intent slot = new Intent().putExtra("companyId", "8").putExtra("position", 1)
                .putExtra("hasSelectedCoupons", new String[] {"65", null});
        // Position 1 is the second slot, and hasSelectedCoupons says slot 0 holds coupon 65.
        // Picking 65 here is refused with a toast, and the screen stays open.
        final UseCouponActivity use = launch(UseCouponActivity.class, slot).get();
        final ListView list = (ListView) use.findViewById(R.id.lvCoupon);
        waitFor("the coupons", () -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("该优惠券已被使用", ShadowToast.getTextOfLatestToast());
        assertFalse(use.isFinishing());

        // putExtra on the same intent replaces position with 0, the slot that holds 65 itself, so
        // the same pick is now accepted.
        UseCouponActivity first = launch(UseCouponActivity.class, slot.putExtra("position", 0)).get();
        final ListView again = (ListView) first.findViewById(R.id.lvCoupon);
        waitFor("the coupons", () -> again.getChildCount() == 1);
        again.performItemClick(again.getChildAt(0), 0, 0);
        // UseCouponActivity answers with result code 1 and echoes the slot in "position", so the
        // coupon goes back with the slot it was chosen for.
        assertEquals(1, shadowOf(first).getResultCode());
        assertEquals(0, shadowOf(first).getResultIntent().getIntExtra("position", -1));
        // The price is read as an int and compared as text with the 30 shown in the first list.
        assertEquals("30", String.valueOf(new JSONObject(shadowOf(first).getResultIntent().getStringExtra("data")).getInt("price")));

        // another company's order: none
        UseCouponActivity none = launch(UseCouponActivity.class, slot.putExtra("companyId", "7")).get();
        // Only companyId changes here, position 0 and the held coupons stay. With no coupon for
        // company 7, the empty view shows instead of rows.
        waitFor("the empty list", () -> none.findViewById(R.id.tvEmpty).isShown());
    }

    @Test
    public void transportWaysAndTemplatesOfEachProductAreHandedBack() throws Exception {
        login(launch(LoginActivity.class, null).get(), "66000002");
        // The address id and the products 1002 and 1003 are the extras both transport screens
        // read. The same intent opens the popup further on.
        Intent opening = new Intent().putExtra("addressId", "4").putExtra("products", products(1002, 1003));
        SelectTransportWayActivity ways = launch(SelectTransportWayActivity.class, opening).get();
        final ViewGroup rows = (ViewGroup) ways.findViewById(R.id.linProducts);
        // The rows are added only after the products' templates load, so a count of two marks the
        // load as done.
        waitFor("the products' templates", () -> rows.getChildCount() == 2);
        View earphones = rows.getChildAt(0), bank = rows.getChildAt(1);
        assertEquals("藍牙耳機 B2", text(earphones, R.id.tvName));
        // the earphones go by express or pick-up; the power bank by express with one of its two templates
        assertTrue(earphones.findViewById(R.id.rBtnWay3).isShown());
        assertFalse(bank.findViewById(R.id.rBtnWay3).isShown());
        ViewGroup templates = (ViewGroup) bank.findViewById(R.id.rgModel);
        assertEquals("跨境快遞（內地）", ((TextView) templates.getChildAt(1)).getText().toString());
        click(earphones, R.id.rBtnWay3);
        // Taps the bank's second template, whose label is checked just above.
        templates.getChildAt(1).performClick();
        click(root(ways), R.id.tvCommit);
        assertEquals(1, shadowOf(ways).getResultCode());
        // The result is a JSON array in product order: transType "2" for the earphones after
        // rBtnWay3, and "0" with template "13" for the bank.
        JSONArray chosen = new JSONArray(shadowOf(ways).getResultIntent().getStringExtra("data"));
        assertEquals("2", chosen.getJSONObject(0).getString("transType"));
        assertEquals("0", chosen.getJSONObject(1).getString("transType"));
        assertEquals("13", chosen.getJSONObject(1).getString("transModelId"));

        // the buy-now popup: one choice of the first product's templates for all
        SelectTransportWayDialogActivity dialog = launch(SelectTransportWayDialogActivity.class, opening).get();
        final ViewGroup tpl = (ViewGroup) dialog.findViewById(R.id.linProducts);
        // The popup builds a single template row, so one child is awaited before it is tapped.
        waitFor("the templates", () -> tpl.getChildCount() == 1);
        assertEquals("澳門快遞", ((TextView) tpl.getChildAt(0)).getText().toString());
        tpl.getChildAt(0).performClick();
        // Tapping the template also checks rBtnWay1, so the way follows the chosen template.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rBtnWay1)).isChecked());
        click(root(dialog), R.id.tvCommit);
        Intent result = shadowOf(dialog).getResultIntent();
        // isSelect marks that a choice was made. "data" still holds an entry for each product, and
        // the second one carries template 12 with transType 0, read here as ints.
        assertTrue(result.getBooleanExtra("isSelect", false));
        JSONArray all = new JSONArray(result.getStringExtra("data"));
        assertEquals(12, all.getJSONObject(1).getInt("transModelId"));
        assertEquals(0, all.getJSONObject(1).getInt("transType"));
    }

    @Test
    public void payOrderRowsTakeACouponAndTheMembersPoints() throws Exception {
        List<Map<String, Object>> orders = new ArrayList<>();
        // Each row map carries the keys the adapter reads, filled from orders 555 and 557 in
        // state(). The list shows them in that order.
        for (long id : new long[] {555, 557}) {
            State.Order o = state().order(id);
            Map<String, Object> m = new HashMap<>();
            m.put("orderCode", o.code);
            m.put("shopName", o.shopName);
            m.put("sumAmout", o.actPay);
            m.put("companyId", o.companyId);
            orders.add(m);
        }
        // A bare Activity hosts the ListView. Activities the rows start are then recorded on that
        // host's shadow, and its dialogs appear as the latest dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        host.setContentView(list);
        list.setAdapter(new PayOrderAdapter(host, orders, 400));
        // frames() lets the list lay out its rows before getChildAt reads them.
        frames();
        View second = list.getChildAt(1);
        assertEquals(state().order(557).code, text(second, R.id.tvOrderCode));

        // a coupon for the second order: its slot and company go to the coupon list
        click(second, R.id.linCoupons);
        // The coupon tap starts UseCouponActivity for a result with request code 1. It passes the
        // row's index as "position" and the row's companyId, here order 557's, which is "8".
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(UseCouponActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1, asked.requestCode);
        assertEquals(1, asked.intent.getIntExtra("position", -1));
        assertEquals("8", asked.intent.getStringExtra("companyId"));

        // points: one decimal kept, shown with their value in MOP; more than the member has is refused
        click(list.getChildAt(0), R.id.linXimi);
        Dialog d = ShadowDialog.getLatestDialog();
        // The field cuts the typed 300.25 to one decimal, 300.2, before any confirm.
        type(d.getWindow().getDecorView(), R.id.etXimi, "300.25");
        assertEquals("300.2", text(d.getWindow().getDecorView(), R.id.etXimi));
        d.findViewById(R.id.tvSure).performClick();
        frames();
        // The row shows the points with their value in MOP. 300.2 gives 1.501, that is, 200 points
        // to one MOP.
        assertEquals("300.2(折合MOP 1.501)", text(list.getChildAt(0), R.id.tvXimi));
        click(list.getChildAt(1), R.id.linXimi);
        d = ShadowDialog.getLatestDialog();
        type(d.getWindow().getDecorView(), R.id.etXimi, "100");
        d.findViewById(R.id.tvSure).performClick();
        // The second row's 100 is refused with the toast, and the dialog stays open, so nothing is
        // applied to that row.
        assertEquals("可用积分不足", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
    }
}
