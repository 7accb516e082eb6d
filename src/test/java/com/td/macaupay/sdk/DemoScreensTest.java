/*
 * Opens the SDK's demo order form directly, outside the pay flow, and checks the toast for each
 * empty field in turn. Once all three fields are filled, the form opens the signing screen with
 * the entered amount.
 */
package com.td.macaupay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.td.macaupay.sdk.macaupay.InitActivity;
import com.td.macaupay.sdk.macaupay.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The SDK's demo screens: the order form and the signing screen it opens. */
public class DemoScreensTest extends SdkTest {

    @Test
    public void theDemoScreensOpenAndCheckTheirEmptyFields() throws Exception {
        Activity form = Robolectric.buildActivity(InitActivity.class).setup().get();
        View v = form.getWindow().getDecorView();
        click(v, "mpsdk_demo_submit");
        // click idles the main looper, so the toast is already shown and can be read at once
        // instead of waited for.
        assertEquals("商户号不能为空", ShadowToast.getTextOfLatestToast());
        enter(v, "mpsdk_demo_merch", "M0001");
        click(v, "mpsdk_demo_submit");
        assertEquals("商户号ID不能为空", ShadowToast.getTextOfLatestToast());
        enter(v, "mpsdk_demo_merch_id", "00000000000029");
        click(v, "mpsdk_demo_submit");
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        enter(v, "mpsdk_demo_amount", "100");
        click(v, "mpsdk_demo_submit");
        Activity demo = open(form);
        assertTrue(demo instanceof TestActivity);
        assertEquals("100", demo.getIntent().getStringExtra("Amount"));
        View d = demo.getWindow().getDecorView();
        click(d, "test_run_rsa");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts keeps the next assertion from passing on the identical message the
        // first button already showed.
        ShadowToast.reset();
        click(d, "test_run_rsa2");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    }
}
