package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.MainActivity;
import com.pelvetec.xyj.main.usercent.ModifyUserInfoActivity;
import com.pelvetec.xyj.main.usercent.UserInfoActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.server.Peek;

/** The older home's user tab and the account info it opens. */
public class OldUserTabTest extends OldUserCentreTest {

    /** A guest is sent to the main login; a member's header, its refresh, the avatar, the update check. */
    @Test
    public void guestIsSentToLoginThenTheHeaderShowsTheServersCountsRefreshesAndTheAvatarIsUploaded() throws Exception {
        // logged out: the header is blank, the update check still answers (a newer version is offered)
        state().publishApp(2, "0", "新版本");
        final View guest = launch(MainActivity.class, null).get().getWindow().getDecorView();
        click(guest, R.id.tab_user);
        assertEquals("", text(guest, R.id.user_center_username));
        click(guest, R.id.member_center_check_update_app);
        android.app.Dialog update = shownDialog(R.id.update_content);
        assertEquals("新版本", text(update.getWindow().getDecorView(), R.id.update_content));

        // the tab's tap logs in on the main login; back on the tab, memberInfo fills the header
        final View root = userTab("66000002");
        assertEquals("老顧客", text(root, R.id.user_center_username));
        assertEquals("2", text(root, R.id.user_center_collect_goods));
        assertEquals("1", text(root, R.id.user_center_collect_shop));
        assertEquals(String.valueOf(state().ordersOf(2).stream().filter(o -> !o.deleted).count()),
                text(root, R.id.user_center_my_order));

        // shown again, the tab asks the server again: a nickname changed meanwhile shows
        state().member(2).nickName = "常客";
        click(root, R.id.tab_home);
        click(root, R.id.tab_user);
        waitFor("the refreshed header", () -> text(root, R.id.user_center_username).equals("常客"));

        // avatar from the camera: the smaller picture is uploaded as the member's logo and shown
        MainActivity screen = home.get();
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // what the home opened before
        }
        click(root, R.id.head_portrait);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 1, 1);
        choose.getButton(Dialog.BUTTON_POSITIVE).performClick();
        frames();
        Intent camera = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor("the upload", () -> state().member(2).img.startsWith("upload/"));
        byte[] sent = Peek.upload(state(), state().member(2).img.substring(7));
        assertEquals(40, android.graphics.BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        waitToast("上傳成功");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Bitmap shown = ((BitmapDrawable) ((ImageView) root.findViewById(R.id.head_portrait)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
    }

    /** Account info, nickname and sex saved on the server; an empty or short nickname is refused. */
    @Test
    public void nicknameAndSexAreSavedAndAnEmptyNicknameIsRefused() throws Exception {
        View root = userTab("66000001");
        click(root, R.id.user_center_info);
        ActivityController<UserInfoActivity> info = openedScreen(UserInfoActivity.class);
        assertEquals("測試用戶", text(root(info.get()), R.id.account_info_nickname));
        assertEquals("男", text(root(info.get()), R.id.account_info_sex));

        tapRow(info.get(), R.string.account_info_modify_nickname);
        ModifyUserInfoActivity nick = opened(ModifyUserInfoActivity.class);
        EditText field = (EditText) nick.findViewById(R.id.info_nick_name);
        assertEquals("測試用戶", field.getText().toString());
        field.setText(" ");
        tapText(nick, R.string.commonSave);
        assertEquals(nick.getString(R.string.account_info_input_nick_null), toast());
        field.setText("小明");
        tapText(nick, R.string.commonSave);
        assertEquals(nick.getString(R.string.account_info_input_nick_lenght_wrong), toast());
        assertEquals("測試用戶", state().member(1).nickName);
        field.setText("澳門小明同學");
        tapText(nick, R.string.commonSave);
        waitFor("the saved nickname", nick::isFinishing);
        assertEquals("澳門小明同學", state().member(1).nickName);
        assertEquals("修改成功", toast());
        back(info);
        assertEquals("澳門小明同學", text(root(info.get()), R.id.account_info_nickname));

        tapRow(info.get(), R.string.account_info_modify_sex);
        ModifyUserInfoActivity sex = opened(ModifyUserInfoActivity.class);
        assertEquals(View.VISIBLE, sex.findViewById(R.id.modify_info_sex_man).getVisibility());
        tapRow(sex, R.string.account_info_sex_woman);
        waitFor("the saved sex", sex::isFinishing);
        assertEquals(2, state().member(1).sex);
        back(info);
        assertEquals("女", text(root(info.get()), R.id.account_info_sex));
    }
}
