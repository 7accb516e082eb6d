package com.td.macaupay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.td.macaupay.sdk.fragment.MPCashierFragment;

import org.junit.Test;

public class MacauPayTest extends SdkTest {

    @Test
    public void logsInShowsTheAmountAndThePaymentIsRefused() throws Exception {
        FragmentActivity sdk = startTrade(order("20261217000001", "12800"), "66881234");
        login(sdk, "66881234", "abc123");
        View cashier = screen(sdk, MPCashierFragment.class);
        waitFor("the amount", () -> text(cashier, "tv_order_amount").equals(" MOP128.00"));
        waitFor("the balance", () -> text(cashier, "tv_account_balance").equals(" MOP 1000.00"));
        type(cashier, "mpsdk_chashier_paypwd", "123456");
        click(cashier, "mp_sdk_btn_cashier_pay");
        waitToast("支付未完成：付款被拒絕");
        assertFalse(pay.state().orders.get("20261217000001").paid);
    }
}
