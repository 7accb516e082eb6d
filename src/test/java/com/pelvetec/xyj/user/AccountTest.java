/*
 * Logs in a member of the stub server, opens account and safety from the user centre and drives
 * its three actions. Before tapping, openAccount waits for the centre's header to show a name. The
 * password change is checked against the server member's stored password and ends logged out on
 * the login screen. The mobile change passes through a check of the current number and then a new
 * number, each with an SMS code read from the server state, and askCode taps the code button and
 * waits for its countdown text.
 */
package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.user.AccountOrSafetyActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.user.ModifyPasswordActivity;
import com.pelvetec.xyj.main.user.PhoneVerifyCheckActivity;
import com.pelvetec.xyj.main.user.PhoneVerifyModifyActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;
import com.pelvetec.xyj.utils.SpUser;

import org.junit.Test;

/** Account and safety: change password, change the mobile, log out. */
public class AccountTest extends UserTest {

    private AccountOrSafetyActivity openAccount(String account, String pwd) throws Exception {
        loginAs(account, pwd);
        UserCentActivity uc = userCentFromHome().get();
        // the centre's member request is answered before the account screen opens, so no late answer stores it again
        waitFor("the member's header", () -> !text(uc, R.id.nameTv).isEmpty());
        clickText(uc, R.string.userCentAccountOrSafetyTitle);
        return next(uc, AccountOrSafetyActivity.class);
    }

    @Test
    public void changePasswordThenLoginAgain() throws Exception {
        AccountOrSafetyActivity aos = openAccount("66000002", "123456");
        clickText(aos, R.string.aosModifyPasswordTitle);
        final ModifyPasswordActivity mp = next(aos, ModifyPasswordActivity.class);
        type(mp, R.id.nowPwdNpet, "000000");
        type(mp, R.id.newPwdNpet, "654321");
        type(mp, R.id.pwdRepeatNpet, "654321");
        clickText(mp, R.string.commonCommit);
        // The server refuses the wrong current password, so the toast comes with its answer and
        // the stored password stays 123456.
        waitToast("原密碼錯誤");
        assertEquals("123456", state().member(2).password);

        type(mp, R.id.nowPwdNpet, "123456");
        // The repeat 65432 differs from the new password 654321, so the not-same toast is read at
        // once, without waiting.
        type(mp, R.id.pwdRepeatNpet, "65432");
        clickText(mp, R.string.commonCommit);
        assertEquals(str(R.string.modifyPwdNotSame), toast());
        type(mp, R.id.pwdRepeatNpet, "654321");
        clickText(mp, R.string.commonCommit);
        waitFinish(mp);
        assertEquals("654321", state().member(2).password);
        // A successful change logs the member out and opens the login screen, where the new
        // password is accepted.
        assertFalse(SpUser.isLogin(mp));
        login(next(mp, LoginActivity.class), "66000002", "654321");
    }

    @Test
    public void changeTheMobileWithTwoCodes() throws Exception {
        AccountOrSafetyActivity aos = openAccount("66000001", "123456");
        // The current mobile is shown masked, with only the first three digits and the last digit
        // kept.
        assertEquals("660****1", text(aos, R.id.phoneVerifyTv));
        clickText(aos, R.string.aosBindingPhone);
        PhoneVerifyCheckActivity check = next(aos, PhoneVerifyCheckActivity.class);
        // The number field on the check screen is locked to the current mobile.
        assertFalse(check.findViewById(R.id.phoneNumCet).isEnabled());
        clickText(check, R.string.commonCommit);
        // Committing before asking for a code gives the toast asking for a code first.
        assertEquals(str(R.string.phoneVerifyUseGetCodeInfo), toast());
        askCode(check);
        // The code sent to the current number is read back from the server state and typed in.
        type(check, R.id.codeCet, state().smsCode("66000001", 4));
        clickText(check, R.string.commonCommit);
        // Passing the check finishes this screen and starts the screen for the new number.
        assertTrue(check.isFinishing());

        PhoneVerifyModifyActivity modify = next(check, PhoneVerifyModifyActivity.class);
        type(modify, R.id.phoneNumCet, "66000002");
        click(modify, R.id.codeBtn);
        // 66000002 belongs to another member, so the code request fails with the server's message
        // after the common error prefix.
        waitToast(str(R.string.suggestionCommitError) + "該手機號碼已被其他帳號使用");
        type(modify, R.id.phoneNumCet, "66009999");
        askCode(modify);
        type(modify, R.id.codeCet, state().smsCode("66009999", 5));
        clickText(modify, R.string.commonCommit);
        waitFinish(modify);
        // The new number is saved both on the server's member 1 and in the locally stored user.
        assertEquals("66009999", state().member(1).mobile);
        assertEquals("66009999", SpUser.getMobile(modify));
    }

    @Test
    public void logoutClearsTheStoredMember() throws Exception {
        AccountOrSafetyActivity aos = openAccount("66000001", "123456");
        clickText(aos, R.string.aosExitAccount);
        // Logging out shows its toast, closes the screen, clears the login flag and leaves the
        // stored member info empty.
        assertEquals(str(R.string.aosExitAccountInfo), toast());
        assertTrue(aos.isFinishing());
        assertFalse(SpUser.isLogin(aos));
        assertEquals("", SpUser.getMemberInfoModel(aos));
    }

    /** Asks for a code and waits until the button counts down. */
    private static void askCode(final android.app.Activity a) throws Exception {
        click(a, R.id.codeBtn);
        waitFor("the SMS code", new Cond() {
            @Override
            public boolean ok() {
                // A button text ending in the countdown suffix shows the code request succeeded
                // and the countdown has started.
                return text(a, R.id.codeBtn).endsWith("秒后重新获取");
            }
        });
    }
}
