/*
 * Edits member 1's personal data through its screen and checks each change in the server state:
 * the nickname, submitted from the keyboard, the sex through a popup picker, and the avatar
 * through the gallery pick and upload.
 */
package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.user.PersonalDataActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Personal data: nickname, sex, avatar. */
public class PersonalDataTest extends UserTest {

    /**
     * Logs in as member 1 and opens the screen from the user centre.
     */
    private PersonalDataActivity open() throws Exception {
        loginAs("66000001", "123456");
        UserCentActivity uc = userCentFromHome().get();
        clickText(uc, R.string.personalDataTitle);
        return next(uc, PersonalDataActivity.class);
    }

    @Test
    public void changeNicknameAndSex() throws Exception {
        PersonalDataActivity pd = open();
        EditText nick = (EditText) pd.findViewById(R.id.nicknameCet);
        assertEquals("測試用戶", nick.getText().toString());
        // A two-character nickname is refused by the length check, while the six-character one
        // below is accepted.
        nick.setText("小明");
        // The keyboard's send action submits the nickname.
        nick.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(str(R.string.personalDataNnickNameLenghtWrong), toast());
        nick.setText("澳門小明同學");
        nick.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitToast("修改成功");
        assertEquals("澳門小明同學", state().member(1).nickName);

        assertEquals("男", text(pd, R.id.sexBtn));
        click(pd, R.id.sexBtn);
        assertTrue(popup().isShowing());
        // Reset so the wait matches the sex change's toast, not the nickname's one that is still
        // recorded.
        ShadowToast.reset();
        // Row 1 of the picker shows 女 and is stored as sex 2.
        pick(popup(), 1);
        waitToast("修改成功");
        frames();
        assertEquals("女", text(pd, R.id.sexBtn));
        assertEquals(2, state().member(1).sex);
    }

    @Test
    public void pickAnAvatarAndUploadIt() throws Exception {
        PersonalDataActivity pd = open();
        // Writes a real 80x60 PNG so the upload carries actual bytes.
        File img = File.createTempFile("avatar", ".png");
        img.deleteOnExit();
        FileOutputStream out = new FileOutputStream(img);
        android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        clickText(pd, R.string.personalDataHeader);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser dialog must start a gallery pick for a result.
        chooser.getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(pd).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // the gallery answers with the picked file
        shadowOf(pd).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        waitToast("上傳成功");
        String saved = state().member(1).img;
        // The stored path starts with "upload/", and substring(7) drops those seven characters to
        // get the name the upload is kept under.
        assertTrue(saved, saved.startsWith("upload/"));
        assertTrue(stubs.server.Peek.upload(state(), saved.substring(7)).length > 0);
    }
}
