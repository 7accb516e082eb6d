/*
 * Drives the older user settings screen through a member's whole session, from the address book to
 * the about pages, feedback, the update check and logout. Each step taps the widget a user would
 * tap, waits for the stub server's answer, and then checks both the screen and the server's
 * `State`. The private helpers find address rows by their street text and read the row background
 * that marks the default. The tests share the stub server and the screens opened from the user
 * tab.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.AboutUsActivity;
import com.pelvetec.xyj.main.usercent.AddressEditActivity;
import com.pelvetec.xyj.main.usercent.AddrsListActivity;
import com.pelvetec.xyj.main.usercent.ArgeementsActivity;
import com.pelvetec.xyj.main.usercent.FeedbackTerraceActivity;
import com.pelvetec.xyj.main.usercent.UserSettingActivity;
import com.pelvetec.xyj.utils.SpUser;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.Peek;
import stubs.server.State;

/** The older settings, its addresses, about pages, feedback and logout. */
public class OldSettingsTest extends OldUserCentreTest {

    /** Picks the item with this title in the area picker the tap on the field opens, once its areas have come. */
    private static void pick(Activity a, int field, String title) throws Exception {
        // The latest dialog is kept so the wait can tell when a new picker has opened. Until the
        // areas have come, a tap opens nothing, so the field is tapped again on every poll.
        final Dialog before = ShadowDialog.getLatestDialog();
        waitFor("the picker", () -> {
            click(root(a), field);
            return ShadowDialog.getLatestDialog() != before;
        });
        // Only the dialog that came after `before` is read, which is the picker the last tap
        // opened.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = picker.getListView();
        // Every item whose text equals the title is clicked, so the loop clicks nothing if the
        // areas lack that title.
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItemAtPosition(i))) {
                items.performItemClick(null, i, i);
            }
        }
        frames();
        // The field shows the picked title only once the click has gone through the picker and the
        // screen has run its frames.
        assertEquals(title, text(root(a), field));
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.addr_manager_listview);
    }

    /** The address row showing this street address (its text ends with it). */
    private static View row(Activity a, String address) {
        // Only the child views laid out at the moment are searched, which the tall test screen
        // makes all of the rows.
        ListView list = list(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Row text starts with the area names, so the match is on the end. For example,
            // "澳門氹仔嘉模堂區官也街20號5樓B" ends with "官也街20號5樓B".
            if (text(list.getChildAt(i), R.id.addrs_item_addrs).endsWith(address)) {
                return list.getChildAt(i);
            }
        }
        // A null result means no row shows that street, which is how the deletion is checked.
        return null;
    }

    private static State.Address address(long id) {
        // Reads the server's own record, not the screen, so the default flag can be checked where
        // it is stored; the result is null when no record has this id.
        for (State.Address a : state().addressesOf(2)) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private static int background(View row) {
        // The background belongs to the parent of the address text. `addr_bg_sel_img` marks the
        // default row and `addr_bg_unsel_img` marks the others.
        return shadowOf(((View) row.findViewById(R.id.addrs_item_addrs).getParent()).getBackground()).getCreatedFromResId();
    }

    /**
     * Covers every change to the address book, checking each one on the list and on the server.
     */
    @Test
    public void addressesAreListedAddedEditedMadeDefaultAndDeleted() throws Exception {
        View root = userTab("66000002");
        UserSettingActivity settings = openedScreen(UserSettingActivity.class, root, R.id.member_center_setting).get();
        assertEquals(settings.getString(R.string.account_setting), text(root(settings), R.id.titleTv));
        tapText(settings, R.string.address_address_list);
        final ActivityController<AddrsListActivity> addrs = openedScreen(AddrsListActivity.class);
        final AddrsListActivity list = addrs.get();
        // The addresses come from the server, so the test polls until both rows are laid out.
        waitFor("the member's addresses", () -> list(list).getChildCount() == 2);
        assertEquals(R.drawable.addr_bg_sel_img, background(row(list, "官也街20號5樓B")));
        assertEquals("澳門氹仔嘉模堂區官也街20號5樓B", text(row(list, "官也街20號5樓B"), R.id.addrs_item_addrs));

        // a new address: an empty name is refused; the areas are picked level by level
        click(root(list), R.id.title_right_text_add);
        AddressEditActivity add = opened(AddressEditActivity.class);
        // Saving with nothing typed must stop at the name check and raise its toast.
        tapText(add, R.string.commonSave);
        assertEquals(add.getString(R.string.address_name_null), toast());
        type(add, R.id.address_edit_user, "王先生");
        pick(add, R.id.address_edit_province, "澳門");
        // Once this province is picked, the id card section stays hidden.
        assertEquals(View.GONE, add.findViewById(R.id.id_card_layout).getVisibility());
        pick(add, R.id.address_edit_city, "澳門半島");
        pick(add, R.id.address_edit_area, "大堂區");
        type(add, R.id.address_edit_addr, "南灣大馬路8號");
        type(add, R.id.address_edit_mobile, "66001234");
        tapText(add, R.string.commonSave);
        // The form finishes only after its save succeeds, and the list is then polled until a
        // third row appears.
        waitFor("the added address", add::isFinishing);
        back(addrs);
        waitFor("three addresses", () -> list(list).getChildCount() == 3);
        // The new record is the third one the server holds for member 2.
        State.Address added = state().addressesOf(2).get(2);
        assertEquals("南灣大馬路8號", added.address);
        assertEquals(17312, added.county);

        // edited: the form shows the address, a new street is saved
        row(list, "南灣大馬路8號").findViewById(R.id.addrs_item_btn_edit).performClick();
        AddressEditActivity edit = opened(AddressEditActivity.class);
        assertEquals("王先生", text(root(edit), R.id.address_edit_user));
        assertEquals("大堂區", text(root(edit), R.id.address_edit_area));
        type(edit, R.id.address_edit_addr, "南灣大馬路10號");
        tapText(edit, R.string.commonSave);
        waitFor("the edited address", edit::isFinishing);
        // `added` is the object read before the edit, so this passes only if the server changed
        // that record in place.
        assertEquals("南灣大馬路10號", added.address);
        back(addrs);
        waitFor("the edited row", () -> row(list, "南灣大馬路10號") != null);

        // a tap on another address makes it the default, once confirmed
        View other = row(list, "天河路100號");
        // The row view is clicked at its adapter position, as a tap on the list would do.
        list(list).performItemClick(other, list(list).getPositionForView(other), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        waitFor("the new default", () -> background(row(list, "天河路100號")) == R.drawable.addr_bg_sel_img);
        // Exactly one default moves: record 5 gains it and record 4 loses it.
        assertEquals(1, address(5).isdefault);
        assertEquals(0, address(4).isdefault);
        assertEquals(R.drawable.addr_bg_unsel_img, background(row(list, "官也街20號5樓B")));

        // deleted, once confirmed
        row(list, "南灣大馬路10號").findViewById(R.id.addrs_item_btn_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> list(list).getChildCount() == 2);
        assertNull(row(list, "南灣大馬路10號"));
        assertEquals(2, state().addressesOf(2).size());
    }

    /**
     * Walks the rest of the settings menu and ends by logging the member out.
     */
    @Test
    public void aboutPagesFeedbackAndLogoutOfBothVersions() throws Exception {
        View root = userTab("66000001");
        UserSettingActivity settings = openedScreen(UserSettingActivity.class, root, R.id.member_center_setting).get();

        // about: the installed version, then its three pages with the texts the app ships
        tapText(settings, R.string.setting_aboutus);
        AboutUsActivity about = opened(AboutUsActivity.class);
        // The expected label is built from the installed package's version name and joined with "
        // : ".
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(about.getString(R.string.aboutus_version) + " : " + version, text(root(about), R.id.versionNameTv));
        // The two arrays are parallel, so index i pairs each page title with the asset it must
        // show.
        int[] pages = {R.string.aboutus_copyright, R.string.aboutus_agreement, R.string.aboutus_explain};
        String[] files = {"copyright", "registe_agreement", "statement"};
        for (int i = 0; i < 3; i++) {
            tapText(about, pages[i]);
            ArgeementsActivity page = opened(ArgeementsActivity.class);
            assertEquals(page.getString(pages[i]), text(root(page), R.id.title_content_text));
            // The asset is read from the source tree using UTF-8 and compared with the data last
            // handed to the page's `WebView`.
            assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/" + files[i] + ".txt")), StandardCharsets.UTF_8),
                    shadowOf((WebView) page.findViewById(R.id.layout_webView)).getLastLoadDataWithBaseURL().data);
        }

        // feedback: an empty form is refused; a full one is kept by the server
        tapText(settings, R.string.feedback_terrace);
        FeedbackTerraceActivity feedback = opened(FeedbackTerraceActivity.class);
        // An empty form must raise the complaint toast and send nothing, as the empty server list
        // confirms.
        click(root(feedback), R.id.tvCommit);
        assertEquals(feedback.getString(R.string.toast_complain_null), toast());
        assertTrue(Peek.feedback(state()).isEmpty());
        type(feedback, R.id.feedback_terrace_opinion, "希望增加夜間配送");
        type(feedback, R.id.feedback_terrace_about_what, "配送");
        type(feedback, R.id.feedback_terrace_phone, "13800138001");
        type(feedback, R.id.feedback_terrace_qq, "10001");
        type(feedback, R.id.feedback_terrace_email, "user@example.com");
        click(root(feedback), R.id.tvCommit);
        waitFor("the feedback", feedback::isFinishing);
        // The first stored feedback carries the typed advice and the member's id.
        assertEquals("希望增加夜間配送", Peek.feedback(state()).get(0).get("advice").getAsString());
        assertEquals(1, Peek.feedback(state()).get(0).get("mid").getAsLong());
        assertEquals("感謝您的反饋", toast());

        // the update row runs the update check: a newer version is offered
        state().publishApp(2, "0", "新版本");
        tapText(settings, R.string.member_center_check_update_label);
        // A dialog holding `update_content` is awaited because a loading dialog may be shown after
        // it.
        assertEquals("新版本", text(shownDialog(R.id.update_content).getWindow().getDecorView(), R.id.update_content));

        // logout: neither version keeps the member; the user tab is a guest's again
        tapText(settings, R.string.aosExitAccount);
        // Logout finishes the settings screen and clears both the app's login flag and the stored
        // one.
        assertTrue(settings.isFinishing());
        assertFalse(BaseMainApp.getInstance().isLogin);
        assertFalse(SpUser.isLogin(settings));
        back(home);
        // Back on the home screen, the user tab shows no name, and tapping the user info asks for
        // the login screen.
        assertEquals("", text(root, R.id.user_center_username));
        click(root, R.id.user_center_info);
        openedIntent(LoginActivity.class);
    }
}
