package com.td.macaupay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.order.PayActivity;
import com.td.macaupay.sdk.macaupay.AliaPayWebView;
import com.td.macaupay.sdk.tools.M;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Paying on the pay screen with the other way (no account): the web pay page. */
public class WebPayTest extends SdkTest {

    /** What the web view's browser would get for url (POST with form data when form is not null). */
    private static String browse(String url, String form) throws Exception {
        // A request is a POST only when form is given, because setDoOutput switches it to POST;
        // the response body is read whole and decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = in.read()) >= 0; ) b.write(n);
            return b.toString("UTF-8");
        }
    }

    @Test
    public void theWebPayPageOpensAndThePaymentIsRefused() throws Exception {
        Activity web = pay(R.id.payAlipayRb);
        assertTrue(web instanceof AliaPayWebView);
        WebView wv = (WebView) web.findViewById(M.findIdByName(web, "alisdk_wv", "id"));
        String page = shadowOf(wv).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://127.0.0.1:18081/webpay/page?payOrdNo="));
        shadowOf(wv).performSuccessfulPageLoadClientCallbacks();
        assertTrue(browse(page, null).contains("金額 MOP " + yuan()));
        // The page URL's query becomes the form body, so the pay request names the same order as
        // the loaded page: for a page ending in ?payOrdNo=7, the body is payOrdNo=7.
        String answer = browse("http://127.0.0.1:18081/webpay/pay", page.substring(page.indexOf('?') + 1));
        assertTrue(answer, answer.contains("支付未完成：付款被拒絕"));
        // A refused payment leaves the web screen open, and only the close button finishes it; the
        // pay screen under it stays.
        assertFalse(web.isFinishing());
        web.findViewById(M.findIdByName(web, "wv_close", "id")).performClick();
        assertTrue(web.isFinishing());
        assertFalse(payScreen.isFinishing());
        assertFalse(pay.state().orders.get(order.code).paid);
        assertEquals(0, state().order(555).payStatus);
    }

    @Test
    public void anOrderThatCannotBeCreatedIsReportedAsFailed() throws Exception {
        PayActivity p = payScreen();
        pay.stop();
        p.findViewById(R.id.payAlipayRb).performClick();
        pressButton(p, p.getString(R.string.payBtn));
        waitToast("創建訂單失敗");
        assertFalse(p.isFinishing());
        assertNull(shadowOf(p).getNextStartedActivity());
    }
}
