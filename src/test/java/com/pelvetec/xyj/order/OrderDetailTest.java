/*
 * Checks an order's detail screen against the stub server state for member 2. It covers shipped
 * order 557 with its totals and carrier, that order's tracking page, the pick-up code and QR
 * picture of paid order 556, and a refund of 556 from the not-sent tab. detail() finds the order's
 * row in a tab of the list, opens it and waits until the detail shows the order's code. get()
 * reads a URL's whole body so that pages and uploaded files can be checked as text.
 */
package com.pelvetec.xyj.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.order.OrderDetailActivity;
import com.pelvetec.xyj.main.order.OrderExpressActivity;
import com.pelvetec.xyj.main.order.OrderListActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** An order's detail screen, its tracking page and its pick-up code. */
public class OrderDetailTest extends OrderTestBase {

    /** The detail of an order, opened from its row in a tab. */
    static OrderDetailActivity detail(OrderListActivity orders, int tab, long oId) throws Exception {
        final RecyclerView all = tab(orders, tab);
        final String code = OrdersTest.code(oId);
        // The tab's list fills only after its request returns, so the row is polled for before
        // being tapped; row() returns null for a missing order, and tapping null would throw a
        // NullPointerException.
        waitFor("the order's row", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return row(all, R.id.orderNumTv, code) != null;
            }
        });
        row(all, R.id.orderNumTv, code).performClick();
        OrderDetailActivity d = opened(OrderDetailActivity.class);
        // Seeing the order code in numTv is taken as the sign that the detail's data has arrived
        // before the caller reads other fields.
        CheckoutTest.waitText(root(d), R.id.numTv, code);
        return d;
    }

    static String get(String url) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty body makes next() throw NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    @Test
    public void detailTrackingAndPickupCode() throws Exception {
        OrdersTest.login2();
        OrderListActivity orders = OrdersTest.orders(R.string.userCentAllOrder);

        // the shipped order: its two lines and totals, the carrier and number
        OrderDetailActivity d = detail(orders, 0, 557);
        View v = root(d);
        assertEquals(d.getString(R.string.orderDetailStatePayFinish), text(v, R.id.stateTv));
        assertEquals(2, ((ListView) v.findViewById(R.id.productLv)).getAdapter().getCount());
        // The goods total 208.00 plus freight 20.00 gives the paid amount 228.00.
        assertEquals("208.00", text(v, R.id.productPriceTv));
        assertEquals("20.00", text(v, R.id.freightTv));
        assertEquals("228.00", text(v, R.id.payAmountTv));
        assertEquals("李小姐", text(v, R.id.contactPeopleTv));
        assertEquals("順豐速運--SF1234567890", text(v, R.id.logisticsSendTv));
        assertTrue(v.findViewById(R.id.confirmReceiptBtn).isShown());

        // tracking: the page the server names is loaded, and it tells the parcel's way
        v.findViewById(R.id.logisticsSendInfoLayout).performClick();
        OrderExpressActivity express = opened(OrderExpressActivity.class);
        final WebView web = (WebView) express.findViewById(R.id.layout_webView);
        waitFor("the tracking page", new Cond() {
            @Override
            public boolean ok() {
                // Only the shadow's last loaded URL is polled; no frames are idled inside this
                // condition.
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(d.getString(R.string.main_url) + "/express?c=SF1234567890"));
        // The loaded address is fetched from the server, and its body must name the carrier and
        // the tracking number.
        assertTrue(get(url).contains("順豐速運 SF1234567890"));

        // the paid pick-up order: its code, and the code's QR picture
        d = detail(orders, 0, 556);
        v = root(d);
        String takeCode = state().order(556).takeDeliveryCode;
        assertEquals(takeCode, text(v, R.id.takeNumTv));
        assertEquals(d.getString(R.string.orderDetailTakeLogisticsLookQrBtn), text(v, R.id.takeLookQrBtn));
        v.findViewById(R.id.takeLookQrBtn).performClick();
        View qr = popup();
        assertEquals(takeCode, text(qr, R.id.qrOneTv));
        BitmapDrawable pic = (BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrTwoIv)).getDrawable();
        // The QR bitmap is expected to be 150 pixels narrower than the detail's allLayout; a
        // layout measured at 1000 pixels wide would give an 850-pixel picture.
        assertEquals(v.findViewById(R.id.allLayout).getMeasuredWidth() - 150, pic.getBitmap().getWidth());
    }

    @Test
    public void refundOfAPaidUnshippedOrder() throws Exception {
        OrdersTest.login2();
        OrderListActivity orders = OrdersTest.orders(R.string.userCentNoSend);
        // Tab 2 is the paid, not-yet-shipped tab, and 556 is the only order it lists.
        OrderDetailActivity d = detail(orders, 2, 556);
        View v = root(d);
        assertEquals(1, state().order(556).status);
        v.findViewById(R.id.refundBtn).performClick();
        assertEquals(d.getString(R.string.orderReturnMoneyAlertContent), text(popup(), R.id.contentTv));
        confirmAlert();
        CheckoutTest.waitText(v, R.id.stateTv, d.getString(R.string.orderListStateRefundMoneyInProgress));
        assertEquals(d.getString(R.string.orderReturnMoneySucceed), toast());
        // Confirming the refund moves order 556 from status 1 to 6 with refundStatus 0. The refund
        // button then disappears, and the detail sets result code 90001 for the screen that opened
        // it.
        assertEquals(6, state().order(556).status);
        assertEquals(0, state().order(556).refundStatus);
        assertFalse(v.findViewById(R.id.refundBtn).isShown());
        assertEquals(90001, shadowOf(d).getResultCode());
    }
}
