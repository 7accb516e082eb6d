/*
 * Checks that a logged-out user centre shows only a login hint and that, after logging in and
 * resuming, it shows the member's server-side name and collection counts.
 */
package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubs.server.Peek;

/** The user centre reached from the bottom menu. */
public class UserCentTest extends UserTest {

    @Test
    public void loggedOutOffersLoginThenShowsTheMember() throws Exception {
        ActivityController<UserCentActivity> c = userCentFromHome();
        final UserCentActivity uc = c.get();
        assertEquals("", text(uc, R.id.nameTv));
        // While logged out, the name is empty and only its hint shows.
        assertEquals(str(R.string.userCentLoginHint), ((TextView) uc.findViewById(R.id.nameTv)).getHint().toString());
        click(uc, R.id.headerIv);
        login(next(uc, LoginActivity.class), "66000002", "123456");

        // Changing the nickname on the server after the login proves the screen reloads member
        // data when it resumes.
        state().member(2).nickName = "新暱稱";
        back(c);
        waitFor("the member's data", new Cond() {
            @Override
            public boolean ok() {
                return "新暱稱".equals(text(uc, R.id.nameTv));
            }
        });
        // Member 2 has collections of both kinds, so the non-zero counts on screen must match the
        // server's.
        int products = Peek.collects(state(), 2, 1), shops = Peek.collects(state(), 2, 2);
        assertTrue(products > 0 && shops > 0);
        assertEquals("" + products, text(uc, R.id.collectProductCountTv));
        assertEquals("" + shops, text(uc, R.id.collectShopCountTv));
    }
}
