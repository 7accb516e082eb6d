/*
 * Covers registration by SMS code through to the binding step it offers afterwards, and the
 * refusal of a taken number and of a wrong code. openRegister reaches the register screen from a
 * new login screen, and askCode requests a code and reads it back from the server state under 1.
 */
package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.user.RegisterActivity;
import com.pelvetec.xyj.main.usercent.UserCentAboutUsInfoActivity;

import org.junit.Test;

import stubs.server.State;

/** Registration with an SMS code, then the Macau Pay member binding it offers. */
public class RegisterTest extends UserTest {

    private RegisterActivity openRegister() {
        LoginActivity login = launch(LoginActivity.class, null).get();
        clickText(login, R.string.loginRegister);
        return next(login, RegisterActivity.class);
    }

    /** Types the mobile, asks for the code and waits for the server to send it. */
    private String askCode(final RegisterActivity reg, String mobile) throws Exception {
        // The account field turning disabled marks the code request as done.
        type(reg, R.id.accountEt, mobile);
        click(reg, R.id.getCodeBtn);
        waitFor("the SMS code", new Cond() {
            @Override
            public boolean ok() {
                return !reg.findViewById(R.id.accountEt).isEnabled();
            }
        });
        return state().smsCode(mobile, 1);
    }

    @Test
    public void registerANewMemberAndBindMacauPay() throws Exception {
        final RegisterActivity reg = openRegister();
        String code = askCode(reg, "66001234");
        // The area label follows the typed number: 66001234 shows (澳门), while 13800138000 in the
        // password reset shows (中国大陆).
        assertEquals("(澳门)", text(reg, R.id.areaTv));
        type(reg, R.id.codeEt, code);
        clickText(reg, R.string.registerNext);
        assertTrue(reg.findViewById(R.id.registerLayout2).isShown());
        // The agreement link opens the about-us screen with the licence text; the test then goes
        // on typing into reg.
        clickText(reg, R.string.registerAgreement);
        UserCentAboutUsInfoActivity info = next(reg, UserCentAboutUsInfoActivity.class);
        assertEquals(str(R.string.aboutUsSoftwareLicensing), text(info, R.id.infoTv));
        type(reg, R.id.pwdNpet1, "abc123");
        type(reg, R.id.pwdNpet2, "abc123");
        clickText(reg, R.string.loginRegister);
        // Registration is done once the third layout shows; by then the server holds the member
        // with the typed password.
        waitFor("the binding step", new Cond() {
            @Override
            public boolean ok() {
                return reg.findViewById(R.id.registerLayout3).isShown();
            }
        });
        State.Member m = state().memberByAccount("66001234");
        assertEquals("abc123", m.password);
        // The binding account is prefilled with the registered number.
        assertEquals("66001234", text(reg, R.id.bindAccountEt));

        click(reg, R.id.getBindCodeBtn);
        waitFor("the Macau Pay code", new Cond() {
            @Override
            public boolean ok() {
                // The binding code appears in the server state under 9.
                return state().smsCode("66001234", 9) != null;
            }
        });
        type(reg, R.id.bindCodeEt, state().smsCode("66001234", 9));
        ((ToggleButton) reg.findViewById(R.id.agreeTreatyMacao)).setChecked(true);
        // The agreement toggle is checked first; binding then succeeds, closes the screen and
        // stores the number as mpPhone.
        clickText(reg, R.string.registerBindBtn);
        waitToast(str(R.string.registerBindSucceed));
        assertTrue(reg.isFinishing());
        assertEquals("66001234", m.mpPhone);
    }

    @Test
    public void takenNumberAndWrongCodeAreRefused() throws Exception {
        RegisterActivity reg = openRegister();
        type(reg, R.id.accountEt, "66000001");
        click(reg, R.id.getCodeBtn);
        // A taken number gets a toast and no code is stored for it.
        waitToast("該手機號碼已註冊");
        assertNull(state().smsCode("66000001", 1));

        askCode(reg, "66005678");
        // Types a code that is certain to differ from the real one.
        type(reg, R.id.codeEt, "000000".equals(state().smsCode("66005678", 1)) ? "111111" : "000000");
        clickText(reg, R.string.registerNext);
        assertEquals(str(R.string.registerWrongCode), toast());
        // A wrong code keeps the screen on its first step.
        assertFalse(reg.findViewById(R.id.registerLayout2).isShown());
    }
}
