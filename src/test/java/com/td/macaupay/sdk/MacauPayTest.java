/*
 * Pays the seed's order 555 the Macau Pay way: the SDK's login, then a balance payment at the
 * cashier with a payment password typed on the secure keyboard. Each test checks three places that
 * must agree: the screens, the billing service's order and account, and the app server's payStatus
 * for the order.
 */
package com.td.macaupay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.order.OrderDetailActivity;
import com.td.macaupay.sdk.fragment.MPCashierFragment;
import com.td.macaupay.sdk.fragment.MPLoginFragment;

import org.junit.Test;

/** Paying an order on the pay screen with the Macau Pay way: login, the cashier, the account balance payment. */
public class MacauPayTest extends SdkTest {

    /**
     * Logs in with the right password, then waits for the cashier's amount and balance; the text "
     * MOP 10000.00" goes with the stored balance of 1000000 in cents.
     */
    private View cashier(FragmentActivity sdk) throws Exception {
        login(sdk, "66881234", "abc123");
        View cashier = screen(sdk, MPCashierFragment.class);
        waitFor("the amount", () -> text(cashier, "tv_order_amount").equals(" MOP" + yuan()));
        waitFor("the balance", () -> text(cashier, "tv_account_balance").equals(" MOP 10000.00"));
        return cashier;
    }

    @Test
    public void logsInShowsTheAmountAndThePaymentIsRefused() throws Exception {
        FragmentActivity sdk = startTrade();
        View cashier = cashier(sdk);
        type(cashier, "mpsdk_chashier_paypwd", "123456");
        click(cashier, "mp_sdk_btn_cashier_pay");
        waitToast("支付未完成：付款被拒絕");
        click(cashier, "common_title_back");
        // Leaving the cashier asks for confirmation; confirming closes the SDK with a cancel
        // toast, while the app's pay screen stays open.
        pressInDialog("確定");
        assertTrue(sdk.isFinishing());
        waitToast("用戶取消操作");
        assertFalse(payScreen.isFinishing());
        assertFalse(pay.state().orders.get(order.code).paid);
        assertEquals(1000000, pay.state().accounts.get("66881234").balance);
        assertEquals(0, state().order(555).payStatus);
    }

    @Test
    public void showsThePaidOrderWhenTheTestSwitchesTheBillingServiceToPaid() throws Exception {
        // Without this switch the service refuses the payment, as in the first test.
        pay.switchToPaidForTests(true);
        FragmentActivity sdk = startTrade();
        View cashier = cashier(sdk);
        type(cashier, "mpsdk_chashier_paypwd", "123456");
        click(cashier, "mp_sdk_btn_cashier_pay");
        waitFor("the pay screen to close", payScreen::isFinishing);
        assertTrue(sdk.isFinishing());
        // After a paid order the pay screen finishes with this result code and starts the order
        // detail screen.
        assertEquals(100003, shadowOf(payScreen).getResultCode());
        Activity detail = open(payScreen);
        assertTrue(detail instanceof OrderDetailActivity);
        TextView state = (TextView) detail.findViewById(R.id.stateTv);
        waitFor("the paid order", () -> state.getText().toString().equals(detail.getString(R.string.orderDetailStatePayFinish)));
        assertEquals(order.code, ((TextView) detail.findViewById(R.id.numTv)).getText().toString());
        assertEquals(1, state().order(555).payStatus);
        assertTrue(pay.state().orders.get(order.code).paid);
        // The account loses the amount in cents: for an actPay of 12.5 the balance becomes 1000000
        // - 1250 = 998750.
        assertEquals(1000000 - Math.round(order.actPay * 100), pay.state().accounts.get("66881234").balance);
    }

    @Test
    public void loginAndPaymentPasswordsAreChecked() throws Exception {
        pay.switchToPaidForTests(true);
        FragmentActivity sdk = startTrade();
        View v = screen(sdk, MPLoginFragment.class);
        // The login field arrives filled with the account the app logged in with in payScreen.
        assertEquals("66000002", text(v, "user_name"));
        enter(v, "user_name", "");
        click(v, "apsdk_bt_login");
        waitToast("請輸入澳門通賬號");
        // After a wrong login password the login screen stays up, so cashier can log in on it
        // again with the right one.
        login(sdk, "66881234", "abc999");
        waitToast("賬號或密碼錯誤");
        View cashier = cashier(sdk);
        type(cashier, "mpsdk_chashier_paypwd", "654321");
        click(cashier, "mp_sdk_btn_cashier_pay");
        waitToast("支付密碼錯誤");
        assertFalse(payScreen.isFinishing());
        assertFalse(pay.state().orders.get(order.code).paid);
        assertEquals(0, state().order(555).payStatus);
    }
}
