/*
 * Resets a password from the login screen: requesting the SMS code, a password mismatch that is
 * refused, the commit, and then a login with the new password.
 */
package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.user.FindPwdActivity;
import com.pelvetec.xyj.main.user.LoginActivity;

import org.junit.Test;

/** A new password through an SMS code, then login with it. */
public class FindPwdTest extends UserTest {

    @Test
    public void resetPasswordWithSmsCodeThenLogin() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null).get();
        clickText(login, R.string.loginForgotPwd);
        final FindPwdActivity find = next(login, FindPwdActivity.class);
        type(find, R.id.accountEt, "13800138000");
        assertEquals("(中国大陆)", text(find, R.id.areaTv));
        click(find, R.id.getCodeBtn);
        waitFor("the SMS code", new Cond() {
            @Override
            public boolean ok() {
                // The account field turning disabled marks the code request as done; the code is
                // then read from the server state under 2, where registration reads it under 1.
                return !find.findViewById(R.id.accountEt).isEnabled();
            }
        });
        type(find, R.id.codeEt, state().smsCode("13800138000", 2));
        clickText(find, R.string.registerNext);
        assertTrue(find.findViewById(R.id.registerLayout2).isShown());
        type(find, R.id.pwdNpet1, "newpass1");
        type(find, R.id.pwdNpet2, "newpass2");
        clickText(find, R.string.findPwdCommit);
        // The mismatch is refused before anything reaches the server.
        assertEquals(str(R.string.registerTwoPwdNotSame), toast());
        type(find, R.id.pwdNpet2, "newpass1");
        clickText(find, R.string.findPwdCommit);
        waitFinish(find);
        assertEquals("密碼已重設，請重新登錄", toast());
        // The server now holds the new password, and the original login screen logs in with it.
        assertEquals("newpass1", state().memberByAccount("13800138000").password);

        login(login, "13800138000", "newpass1");
    }
}
