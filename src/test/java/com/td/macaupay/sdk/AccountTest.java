/*
 * Drives the payment SDK's account screens, reached from the cashier's login through startTrade,
 * and checks the results against the billing service's recorded state. One test registers a phone
 * number with the SMS code the service recorded for it. One shows the register screen refusing
 * each missing or wrong field in turn. One recovers the login password with an image code and then
 * an SMS code, and logs in with the new password.
 */
package com.td.macaupay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.td.macaupay.sdk.fragment.ForgetLoginPwdFrangment;
import com.td.macaupay.sdk.fragment.MPCashierFragment;
import com.td.macaupay.sdk.fragment.MPFastRegisterFragment;
import com.td.macaupay.sdk.fragment.MPLoginFragment;
import com.td.macaupay.sdk.fragment.ResetPwdFrangment;
import com.td.macaupay.sdk.fragment.ValidateCheckCodeFrangment;
import com.td.macaupay.sdk.fragment.WebFrangment;
import com.td.macaupay.sdk.util.SecurityCodeUtil;

import org.junit.Test;

import stubs.payserver.PayServer;

/** The payment account in the SDK: fast register, and recovering the login password with an SMS code. */
public class AccountTest extends SdkTest {

    @Test
    public void registersAPaymentAccountAndGoesOnToTheCashier() throws Exception {
        FragmentActivity sdk = startTrade();
        click(screen(sdk, MPLoginFragment.class), "mpsdk_login_register");
        // The text view opens the agreement page; its back button must lead back to the register
        // fragment, whose view is then fetched again.
        click(screen(sdk, MPFastRegisterFragment.class), "textView1");
        screen(sdk, WebFrangment.class);
        pressButton(sdk, "返回註冊");
        View reg = screen(sdk, MPFastRegisterFragment.class);
        enter(reg, "mpsdk_et_fr_phone", "13800138000");
        click(reg, "mpsdk_fr_getcode");
        waitToast("驗證碼已發送");
        // The code is read back from the service's state for this phone instead of being guessed,
        // so the test does not depend on how codes are made.
        enter(reg, "mpsdk_et_code", pay.state().code("13800138000", "1"));
        type(reg, "mpsdk_fr_lpwd", "pass1234");
        click(reg, "cb_protocol");
        click(reg, "mpsdk_fr_btn_next");
        View cashier = screen(sdk, MPCashierFragment.class);
        // Reaching the cashier with the order's amount, for example " MOP12.50" when actPay is
        // 12.5 (formatted by yuan()), shows that the new account was logged in.
        waitFor("the amount", () -> text(cashier, "tv_order_amount").equals(" MOP" + yuan()));
        PayServer.Account a = pay.state().accounts.get("13800138000");
        assertNotNull(a);
        assertEquals("pass1234", a.password);
        assertEquals("+86", a.area);
    }

    @Test
    public void registerChecksItsFields() throws Exception {
        FragmentActivity sdk = startTrade();
        click(screen(sdk, MPLoginFragment.class), "mpsdk_login_register");
        View reg = screen(sdk, MPFastRegisterFragment.class);
        click(reg, "mpsdk_fr_getcode");
        waitToast("請輸入手機號碼");
        enter(reg, "mpsdk_et_fr_phone", "66881234");
        click(reg, "mpsdk_fr_getcode");
        // The eight-digit number is refused by the mainland-number check, unlike the eleven-digit
        // one in the first test.
        waitToast("請輸入正確的大陆手機號碼");
        click(reg, "mpsdk_fr_btn_next");
        waitToast("請輸入短信驗證碼");
        enter(reg, "mpsdk_et_code", "123456");
        click(reg, "mpsdk_fr_btn_next");
        waitToast("請閱讀用戶服務協議并勾選");
        // After every refused attempt the service still holds just one account, so none of the
        // attempts registered anything.
        assertEquals(1, pay.state().accounts.size());
    }

    @Test
    public void recoversTheLoginPasswordWithTheSmsCodeAndRefusesAWrongCode() throws Exception {
        FragmentActivity sdk = startTrade();
        click(screen(sdk, MPLoginFragment.class), "mpsdk_login_forgrtpwd");
        View forget = screen(sdk, ForgetLoginPwdFrangment.class);
        enter(forget, "find_pwd_use_name_edit", "66881234");
        enter(forget, "et_findpwd_code", "????");
        click(forget, "find_pwd_next_btn");
        waitToast("驗證碼不正確");
        // The right image code is the one the SecurityCodeUtil singleton generated for this
        // screen.
        enter(forget, "et_findpwd_code", SecurityCodeUtil.getInstance().getCode());
        click(forget, "find_pwd_next_btn");
        View sms = screen(sdk, ValidateCheckCodeFrangment.class);
        waitToast("短信验证码已发送！");
        String code = pay.state().code("66881234", "2");
        // The wrong code is chosen so that it always differs from the real one: "111111" if the
        // real code is "000000", otherwise "000000".
        enter(sms, "smsCodeEditText", code.equals("000000") ? "111111" : "000000");
        click(sms, "confirmBtn");
        waitToast("驗證碼錯誤");
        enter(sms, "smsCodeEditText", code);
        click(sms, "confirmBtn");
        View reset = screen(sdk, ResetPwdFrangment.class);
        type(reset, "setPwdEditText", "newpw888");
        click(reset, "confirmBtn");
        waitToast("登录密码修改成功!");
        assertEquals("newpw888", pay.state().accounts.get("66881234").password);
        // Logging in with the new password and reaching the cashier proves that the change also
        // holds for the SDK's own login.
        login(sdk, "66881234", "newpw888");
        screen(sdk, MPCashierFragment.class);
    }
}
