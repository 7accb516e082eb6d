/*
 * Drives the address book screens and checks each change against member 1's addresses held in the
 * server state. openList logs in, reaches the list through the user centre and waits for its
 * single starting row. fill and save drive the editor, names reads the rows on screen and
 * serverNames reads the server's rows, so after each change the tests compare the two. Each editor
 * visit ends with back(c) on the list's controller, followed by a wait for the expected rows,
 * before the next step uses the list.
 */
package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.params.ParamsAddressOpt;
import com.pelvetec.xyj.main.usercent.UserCentActivity;
import com.pelvetec.xyj.main.usercent.UserCentAddressListActivity;
import com.pelvetec.xyj.main.usercent.UserCentAddressNewOrModifyActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The address book: add, edit, set the default, delete, the area picker. */
public class AddressTest extends UserTest {

    /**
     * Member 1 starts with exactly one address, so one row appearing is how the list is known to
     * have loaded; every test here starts from this point.
     */
    private ActivityController<UserCentAddressListActivity> openList() throws Exception {
        loginAs("66000001", "123456");
        UserCentActivity uc = userCentFromHome().get();
        clickText(uc, R.string.userCentAddress);
        ActivityController<UserCentAddressListActivity> c = open(uc, UserCentAddressListActivity.class);
        waitRows(c.get(), 1);
        return c;
    }

    /** The names shown in the list, top to bottom. */
    private static List<String> names(UserCentAddressListActivity list) {
        // Reads the child views laid out in the ListView, not the adapter, so only rows on screen
        // are seen; the tests keep the list at three rows or fewer.
        ListView lv = (ListView) list.findViewById(R.id.addressLv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            out.add(((android.widget.TextView) lv.getChildAt(i).findViewById(R.id.addressNameTv)).getText().toString());
        }
        return out;
    }

    /**
     * Counts child views, so n means rows on screen; a missing list view makes the check false
     * instead of throwing.
     */
    private static void waitRows(final UserCentAddressListActivity list, final int n) throws Exception {
        waitFor(n + " addresses", new Cond() {
            @Override
            public boolean ok() {
                frames();
                ListView lv = (ListView) list.findViewById(R.id.addressLv);
                return lv != null && lv.getChildCount() == n;
            }
        });
    }

    /**
     * Compares the whole ordered list, so the same names in a different order still do not match.
     */
    private static void waitList(final UserCentAddressListActivity list, final List<String> shown) throws Exception {
        waitFor("the list " + shown, new Cond() {
            @Override
            public boolean ok() {
                frames();
                return shown.equals(names(list));
            }
        });
    }

    /**
     * Keeps the server's order so it can be compared with equals against the on-screen order.
     */
    private static List<String> serverNames() {
        List<String> out = new ArrayList<>();
        for (stubs.server.State.Address a : state().addressesOf(1)) {
            out.add(a.name);
        }
        return out;
    }

    /** Fills the editor: name, mobile, the area by the pickers (row of each level), street, id card. */
    private static void fill(final UserCentAddressNewOrModifyActivity ed, String name, String mobile, int province,
                             String street, String idCard) throws Exception {
        type(ed, R.id.address_edit_user, name);
        type(ed, R.id.address_edit_mobile, mobile);
        // the province list comes from the server when the screen opens: tap until the picker shows
        waitFor("the province picker", new Cond() {
            @Override
            public boolean ok() {
                // The click is inside the check so every retry taps the field again; popup() is
                // tested for null because no picker exists before the first one opens.
                click(ed, R.id.address_edit_province);
                return popup() != null && popup().isShowing();
            }
        });
        pick(popup(), province);
        // Two more pickers follow the province (city, then area), and each takes row 0; for
        // province 0 the test below expects the three fields to read 澳門, 澳門半島 and 花地瑪堂區.
        for (int level = 0; level < 2; level++) {
            waitFor("the next area picker", new Cond() {
                @Override
                public boolean ok() {
                    frames();
                    return popup().isShowing();
                }
            });
            pick(popup(), 0);
        }
        type(ed, R.id.address_edit_addr, street);
        // A null idCard skips the field; the first address in the lifecycle test passes null
        // because the id card layout is hidden for province 0.
        if (idCard != null) {
            type(ed, R.id.address_edit_id_card, idCard);
        }
    }

    /**
     * Toasts are reset first so waitToast can only match the toast raised by this save; the editor
     * must then be finishing, meaning the save closed it.
     */
    private static void save(UserCentAddressNewOrModifyActivity ed, String toast) throws Exception {
        ShadowToast.reset();
        clickText(ed, R.string.commonSave);
        waitToast(toast);
        assertTrue(ed.isFinishing());
    }

    @Test
    public void addEditSetDefaultDelete() throws Exception {
        // Uses one list screen and its ListView throughout; the row count goes 1, 2 after the
        // first add, 3 after the second, then 2 after the delete.
        ActivityController<UserCentAddressListActivity> c = openList();
        UserCentAddressListActivity list = c.get();
        assertEquals(serverNames(), names(list));

        clickText(list, R.string.addressNewAddBtn);
        UserCentAddressNewOrModifyActivity ed = next(list, UserCentAddressNewOrModifyActivity.class);
        fill(ed, "王小明", "66112233", 0, "高士德大馬路8號", null);
        assertEquals("澳門", text(ed, R.id.address_edit_province));
        assertEquals("澳門半島", text(ed, R.id.address_edit_city));
        assertEquals("花地瑪堂區", text(ed, R.id.address_edit_area));
        assertFalse(ed.findViewById(R.id.id_card_layout).isShown());
        save(ed, str(R.string.addressNewSuccessInfo));
        back(c);
        waitRows(list, 2);

        clickText(list, R.string.addressNewAddBtn);
        ed = next(list, UserCentAddressNewOrModifyActivity.class);
        // Province 1 with an 11-digit mobile, and this time an id card is typed.
        fill(ed, "張三", "13912345678", 1, "天河路1號", "440101199001011234");
        assertEquals("廣東省", text(ed, R.id.address_edit_province));
        save(ed, str(R.string.addressNewSuccessInfo));
        back(c);
        waitRows(list, 3);
        // Checks the server holds three addresses as well, not only the screen.
        assertEquals(serverNames().size(), 3);

        // edit the second row
        ListView lv = (ListView) list.findViewById(R.id.addressLv);
        String second = names(list).get(1);
        // Clicking row 1 opens the editor prefilled with that row's name, and its save gives the
        // modify toast rather than the new-address one.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        ed = next(list, UserCentAddressNewOrModifyActivity.class);
        assertEquals(second, text(ed, R.id.address_edit_user));
        type(ed, R.id.address_edit_user, "王大明");
        save(ed, str(R.string.addressModeIfySuccessInfo));
        back(c);
        // Holds only once both the server and the list carry the new name.
        waitFor("the edited name", new Cond() {
            @Override
            public boolean ok() {
                return serverNames().contains("王大明") && names(list).contains("王大明");
            }
        });

        // make the last row the default
        int last = names(list).size() - 1;
        // The row is remembered by name, not position, because the wait below looks its index up
        // again by name.
        String lastName = names(list).get(last);
        lv.getChildAt(last).findViewById(R.id.defaultBtn).performClick();
        waitFor("the new default", new Cond() {
            @Override
            public boolean ok() {
                frames();
                View row = lv.getChildAt(names(list).indexOf(lastName));
                return row.findViewById(R.id.defaultTv).getVisibility() == View.VISIBLE;
            }
        });
        // Exactly one server address, the one named lastName, must have isdefault 1; every other
        // must have 0.
        for (stubs.server.State.Address a : state().addressesOf(1)) {
            assertEquals(a.name.equals(lastName) ? 1 : 0, a.isdefault);
        }

        // delete the first row
        String first = names(list).get(0);
        // Removes row 0, so two rows remain, and the removed name must be gone from both the
        // server and the screen.
        lv.getChildAt(0).findViewById(R.id.addrs_item_btn_del).performClick();
        waitRows(list, 2);
        assertFalse(serverNames().contains(first));
        assertFalse(names(list).contains(first));
        back(c);
        // After resuming, the list must match the server in full, order included.
        waitList(list, serverNames());

        // the title bar's back button: leaving the list hands the default address back (the order form asks for it this way)
        click(list, R.id.backIb);
        assertTrue(list.isFinishing());
        // lastName is still the default here because the deleted row was row 0, not the last one,
        // so the result extra must contain it; the result code the caller receives is 30000.
        assertEquals(30000, shadowOf(list).getResultCode());
        assertTrue(shadowOf(list).getResultIntent().getStringExtra("dataJsonStr").contains(lastName));
    }

    @Test
    public void anEmptyListFromTheServerEmptiesTheScreen() throws Exception {
        // Checks that the list follows the server down to zero addresses when the list comes back
        // to the front.
        ActivityController<UserCentAddressListActivity> c = openList();
        UserCentAddressListActivity list = c.get();
        // while the list is in the background, the member's only address is deleted from another phone
        c.pause().stop();
        // Builds the same address request the app sends, with type 4 and the only address's id,
        // and posts it while the list is stopped; the wait below confirms the server no longer has
        // the address.
        ParamsAddressOpt p = new ParamsAddressOpt();
        p.setMidValue(list);
        p.setType(4);
        p.setCaId(state().addressesOf(1).get(0).id);
        PostHttpData.postAddressOpt(list, null, p, null);
        waitFor("the deletion", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return serverNames().isEmpty();
            }
        });
        // Resuming must leave zero rows, so the old single row cannot linger.
        back(c);
        waitRows(list, 0);
        // no default address is handed back to the order form
        click(list, R.id.backIb);
        // With no address, the extra is the empty string, not absent.
        assertEquals("", shadowOf(list).getResultIntent().getStringExtra("dataJsonStr"));
    }

    @Test
    public void emptyOrWrongFieldsAreRefused() throws Exception {
        // Each save attempt corrects one field, so the toasts follow the editor's checks in order:
        // name, phone, province, street, then phone against province.
        UserCentAddressListActivity list = openList().get();
        clickText(list, R.string.addressNewAddBtn);
        UserCentAddressNewOrModifyActivity ed = next(list, UserCentAddressNewOrModifyActivity.class);
        clickText(ed, R.string.commonSave);
        assertEquals(str(R.string.addressNameHint), toast());
        type(ed, R.id.address_edit_user, "王小明");
        type(ed, R.id.address_edit_mobile, "12345");
        clickText(ed, R.string.commonSave);
        assertEquals(str(R.string.addressPhoneError), toast());
        type(ed, R.id.address_edit_mobile, "66112233");
        clickText(ed, R.string.commonSave);
        assertEquals(str(R.string.addressProvinceNull), toast());
        // Pairs the 11-digit mobile, used with province 1 above, with province 0 and an empty
        // street; the street is refused first, and once it is typed the mobile-province mismatch
        // is refused.
        fill(ed, "王小明", "13912345678", 0, "", null);
        clickText(ed, R.string.commonSave);
        assertEquals(str(R.string.addressAddressHint), toast());
        type(ed, R.id.address_edit_addr, "新馬路1號");
        clickText(ed, R.string.commonSave);
        assertEquals(str(R.string.addressPhoneProvinceError), toast());
        // No refusal saved anything: the member still has one address and the editor stays open.
        assertEquals(1, state().addressesOf(1).size());
        assertFalse(ed.isFinishing());
    }
}
