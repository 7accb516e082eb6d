package com.td.macaupay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.td.macaupay.sdk.fragment.MPCashierFragment;
import com.td.macaupay.sdk.fragment.MPLoginFragment;

import org.junit.Test;

/** Paying an order with the Macau Pay way: login, the cashier, the account balance payment. */
public class MacauPayTest extends SdkTest {

    private View cashier(FragmentActivity sdk) throws Exception {
        login(sdk, "66881234", "abc123");
        View cashier = screen(sdk, MPCashierFragment.class);
        waitFor("the amount", () -> text(cashier, "tv_order_amount").equals(" MOP128.00"));
        waitFor("the balance", () -> text(cashier, "tv_account_balance").equals(" MOP 1000.00"));
        return cashier;
    }

    @Test
    public void logsInShowsTheAmountAndThePaymentIsRefused() throws Exception {
        FragmentActivity sdk = startTrade(order("20261217000001", "12800"), "66881234");
        View cashier = cashier(sdk);
        type(cashier, "mpsdk_chashier_paypwd", "123456");
        click(cashier, "mp_sdk_btn_cashier_pay");
        waitToast("支付未完成：付款被拒絕");
        click(cashier, "common_title_back");
        pressInDialog("確定");
        assertEquals("[failed -1 用戶取消操作]", told.toString());
        assertTrue(sdk.isFinishing());
        assertFalse(pay.state().orders.get("20261217000001").paid);
        assertEquals(100000, pay.state().accounts.get("66881234").balance);
    }

    @Test
    public void paysWhenTheTestSwitchesTheBillingServiceToPaid() throws Exception {
        pay.switchToPaidForTests(true);
        FragmentActivity sdk = startTrade(order("20261217000002", "12800"), "66881234");
        View cashier = cashier(sdk);
        type(cashier, "mpsdk_chashier_paypwd", "123456");
        click(cashier, "mp_sdk_btn_cashier_pay");
        waitFor("the result", () -> !told.isEmpty());
        assertEquals("[success 0 交易成功]", told.toString());
        assertTrue(sdk.isFinishing());
        assertTrue(pay.state().orders.get("20261217000002").paid);
        assertEquals(100000 - 12800, pay.state().accounts.get("66881234").balance);
    }

    @Test
    public void loginAndPaymentPasswordsAreChecked() throws Exception {
        pay.switchToPaidForTests(true);
        FragmentActivity sdk = startTrade(order("20261217000003", "12800"), "");
        View v = screen(sdk, MPLoginFragment.class);
        click(v, "apsdk_bt_login");
        waitToast("請輸入澳門通賬號");
        login(sdk, "66881234", "abc999");
        waitToast("賬號或密碼錯誤");
        View cashier = cashier(sdk);
        type(cashier, "mpsdk_chashier_paypwd", "654321");
        click(cashier, "mp_sdk_btn_cashier_pay");
        waitToast("支付密碼錯誤");
        assertTrue(told.isEmpty());
        assertFalse(pay.state().orders.get("20261217000003").paid);
    }
}
