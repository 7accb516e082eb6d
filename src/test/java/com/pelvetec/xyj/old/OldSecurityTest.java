package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.ConfirmPhoneActivity;
import com.pelvetec.xyj.main.usercent.ModifyPhoneActivity;
import com.pelvetec.xyj.main.usercent.ModifyPwdActivity;
import com.pelvetec.xyj.main.usercent.SecurityActivity;
import com.pelvetec.xyj.utils.SpUser;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Account safety, the mobile changed with two SMS codes, the password changed. */
public class OldSecurityTest extends OldUserCentreTest {

    /** Asks for a code: the button counts down while the code is valid. */
    private static String code(android.app.Activity a, String mobile, int type) throws Exception {
        click(root(a), R.id.tvGetCode);
        waitFor("the code", () -> !a.findViewById(R.id.tvGetCode).isEnabled());
        assertTrue(text(root(a), R.id.tvGetCode).matches("\\d+秒后重新获取"));
        return state().smsCode(mobile, type);
    }

    @Test
    public void theMobileIsConfirmedThenChangedAndAWrongCodeIsRefused() throws Exception {
        View root = userTab("66000001");
        ActivityController<SecurityActivity> safety = openedScreen(SecurityActivity.class, root, R.id.member_center_safety);
        assertEquals("660****1", text(root(safety.get()), R.id.security_mobile));

        // the own number is confirmed with a code of type 4; a wrong code is refused
        ((View) safety.get().findViewById(R.id.security_mobile).getParent()).performClick();
        ConfirmPhoneActivity confirm = opened(ConfirmPhoneActivity.class);
        assertEquals("66000001", text(root(confirm), R.id.etPhone));
        click(root(confirm), R.id.tvCommit);
        assertEquals(confirm.getString(R.string.user_get_code_first), toast());
        String code = code(confirm, "66000001", 4);
        type(confirm, R.id.etCode, "000000".equals(code) ? "111111" : "000000");
        click(root(confirm), R.id.tvCommit);
        assertEquals(confirm.getString(R.string.user_wrong_code), toast());
        assertFalse(confirm.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(confirm.getString(R.string.phoneVerifyAgain), text(root(confirm), R.id.tvGetCode));
        assertTrue(confirm.findViewById(R.id.tvGetCode).isEnabled());
        type(confirm, R.id.etCode, code);
        click(root(confirm), R.id.tvCommit);
        assertTrue(confirm.isFinishing());

        // the new number (in the form the screen checks) gets a code of type 5; with it the server binds the number
        ModifyPhoneActivity modify = opened(ModifyPhoneActivity.class);
        type(modify, R.id.etPhone, "1391111222");
        click(root(modify), R.id.tvGetCode);
        assertEquals(modify.getString(R.string.safety_phone_format_wrong), toast());
        type(modify, R.id.etPhone, "13911112222");
        type(modify, R.id.etCode, code(modify, "13911112222", 5));
        click(root(modify), R.id.tvCommit);
        waitFor("the new number", modify::isFinishing);
        assertEquals("13911112222", state().member(1).mobile);
        assertEquals("手機號碼已更新", toast());
        back(safety);
        assertEquals("139****2222", text(root(safety.get()), R.id.security_mobile));
    }

    @Test
    public void thePasswordChangesAndTheMemberIsLoggedOutOfBothVersions() throws Exception {
        View root = userTab("66000002");
        SecurityActivity safety = openedScreen(SecurityActivity.class, root, R.id.member_center_safety).get();
        tapText(safety, R.string.safety_modify_pwd);
        ModifyPwdActivity pwd = opened(ModifyPwdActivity.class);

        // new passwords that differ are refused by the screen, a wrong old one by the server
        type(pwd, R.id.modify_old_pwd, "123456");
        type(pwd, R.id.modify_pwd1, "654321");
        type(pwd, R.id.modify_pwd2, "654322");
        tapText(pwd, R.string.commonCommit);
        assertEquals(pwd.getString(R.string.safety_modify_pwd_not_same), toast());
        type(pwd, R.id.modify_old_pwd, "111111");
        type(pwd, R.id.modify_pwd2, "654321");
        tapText(pwd, R.string.commonCommit);
        waitToast("原密碼錯誤");
        assertEquals("123456", state().member(2).password);
        assertTrue(BaseMainApp.getInstance().isLogin);

        type(pwd, R.id.modify_old_pwd, "123456");
        tapText(pwd, R.string.commonCommit);
        waitFor("the changed password", pwd::isFinishing);
        assertEquals("654321", state().member(2).password);
        assertEquals("密碼已修改，請重新登錄 " + pwd.getString(R.string.user_login_again_hint), toast());
        assertFalse(BaseMainApp.getInstance().isLogin);
        assertFalse(SpUser.isLogin(pwd));

        // back on the user tab, it is a guest's again: its header is blank and a tap opens the login
        back(home);
        assertEquals("", text(root, R.id.user_center_username));
        click(root, R.id.user_center_btn_collect_goods);
        openedIntent(LoginActivity.class);
    }
}
