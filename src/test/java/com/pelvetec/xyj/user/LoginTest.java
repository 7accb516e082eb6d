/*
 * Checks a successful login, the refusals before and after the server answers, and that a guarded
 * user-centre entry goes through login first.
 */
package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;
import com.pelvetec.xyj.main.usercent.UserCentCouponActivity;
import com.pelvetec.xyj.utils.SpUser;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Login, its refusals, and the login guard of the user centre's entries. */
public class LoginTest extends UserTest {

    @Test
    public void loginStoresTheMember() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null).get();
        login(login, "66000002", "123456");
        // On success the login screen sets result code 20000 and stores member 2's id and
        // nickname.
        assertEquals(20000, shadowOf(login).getResultCode());
        assertEquals(2L, SpUser.getMid(login));
        assertEquals("老顧客", SpUser.getNickName(login));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null).get();
        // An empty account is refused first and an empty password next, both by toast without a
        // request; the wrong password reaches the server and leaves the member logged out.
        clickText(login, R.string.loginLogin);
        assertEquals(str(R.string.loginNoAccount), toast());
        type(login, R.id.accountCet, "66000001");
        clickText(login, R.string.loginLogin);
        assertEquals(str(R.string.loginNoPwd), toast());
        type(login, R.id.pwdNpet, "654321");
        clickText(login, R.string.loginLogin);
        waitToast("帳號或密碼錯誤");
        assertFalse(login.isFinishing());
        assertFalse(SpUser.isLogin(login));
    }

    @Test
    public void guardedEntryOpensLoginFirstAndContinuesAfterIt() throws Exception {
        ActivityController<UserCentActivity> c = userCentFromHome();
        UserCentActivity uc = c.get();
        // While logged out, the coupon entry shows a toast and opens login; after login and
        // resuming, the same entry opens the coupons directly and starts nothing else after them.
        clickText(uc, R.string.userCentCoupon);
        assertEquals(str(R.string.loginBackExecute), toast());
        login(next(uc, LoginActivity.class), "66000001", "123456");
        back(c);
        clickText(uc, R.string.userCentCoupon);
        next(uc, UserCentCouponActivity.class);
        assertNull(shadowOf(uc).getNextStartedActivity());
    }
}
