package com.td.macaupay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.SipEditText;
import com.pelvetec.xyj.AppTest;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.model.configorder.OrderBuyData;
import com.pelvetec.xyj.main.order.PayActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.utils.SpUser;
import com.td.macaupay.sdk.tools.M;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import stubs.payserver.PayServer;
import stubs.server.State;

/**
 * Base of the payment SDK's tests: the app's server and the SDK's billing stand-in run in-process, the stand-in on
 * the port of R.string.mpsdk_server_url, reset (unpaid) before each test. The SDK is reached as the program reaches
 * it: member 2 logs in on the app's login screen, and PayActivity opens for the seed's to-pay order 555 as the order
 * list's pay button and the order detail's goPayFn open it.
 */
public abstract class SdkTest extends AppTest {
    protected PayServer pay;
    protected Activity host;
    protected PayActivity payScreen;
    protected State.Order order;

    @Before
    public void startPayServer() {
        pay = PayServer.start(PayServer.DEFAULT_PORT);
        pay.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The order's amount as MOP text with two decimals. */
    protected String yuan() {
        return String.format(Locale.US, "%.2f", order.actPay);
    }

    /** Member 2 logs in on LoginActivity; then the pay screen opens for order 555. */
    protected PayActivity payScreen() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.accountCet)).setText("66000002");
        ((EditText) login.findViewById(R.id.pwdNpet)).setText("123456");
        pressButton(login, login.getString(R.string.loginLogin));
        waitFor("the login", () -> SpUser.isLogin(login));
        order = state().order(555);
        OrderBuyData obd = new OrderBuyData();
        obd.setoId(order.id);
        obd.setOrderCode(order.code);
        obd.setShopName(order.shopName);
        obd.setActPay((float) order.actPay);
        PayActivity.goActivity(host, obd);
        payScreen = (PayActivity) open(host);
        assertEquals(order.code, ((TextView) payScreen.findViewById(R.id.tvOrderCodes)).getText().toString());
        return payScreen;
    }

    /** Pays with the pay way checked (Macau Pay unless way is given); returns the SDK's screen once it is up. */
    protected Activity pay(int... way) throws Exception {
        PayActivity p = payScreen();
        for (int id : way) p.findViewById(id).performClick();
        pressButton(p, p.getString(R.string.payBtn));
        return open(p);
    }

    /** The Macau Pay way: PayActivity starts InitMacauPay.startTrade. */
    protected FragmentActivity startTrade() throws Exception {
        return (FragmentActivity) pay();
    }

    /** Builds the activity that from started last, as the system would. */
    protected static Activity open(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("a screen to open", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent i) throws Exception {
        return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
    }

    /** Waits until the SDK screen shows a fragment of cls, and returns its view. */
    protected static View screen(FragmentActivity a, Class<? extends Fragment> cls) throws Exception {
        final Fragment[] f = new Fragment[1];
        waitFor(cls.getSimpleName(), () -> {
            f[0] = a.getSupportFragmentManager().findFragmentById(M.findIdByName(a, "mpsdk_fragment", "id"));
            for (Fragment x : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(x) && x.isVisible()) f[0] = x;
            }
            return cls.isInstance(f[0]) && f[0].getView() != null;
        });
        return f[0].getView();
    }

    protected static View find(View root, String idName) {
        View v = root.findViewById(M.findIdByName(root.getContext(), idName, "id"));
        assertNotNull(idName, v);
        return v;
    }

    protected static String text(View root, String idName) {
        return ((TextView) find(root, idName)).getText().toString();
    }

    protected static void enter(View root, String idName, String value) {
        ((EditText) find(root, idName)).setText(value);
    }

    protected static void click(View root, String idName) {
        find(root, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a secure password field on its own keyboard, then presses done. */
    protected static void type(View root, String idName, String value) {
        SipEditText field = (SipEditText) find(root, idName);
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char c : value.toCharArray()) button(keyboard.getContentView(), String.valueOf(c)).performClick();
        button(keyboard.getContentView(), "完成").performClick();
    }

    private static Button button(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Presses the button labelled label on the screen of a. */
    protected static void pressButton(Activity a, String label) {
        button(a.getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitToast(String text) throws Exception {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** Waits for a dialog showing text. */
    protected static void waitDialog(String text) throws Exception {
        waitFor("a dialog showing " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
        });
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Presses the button labelled label in the dialog shown last. */
    protected static void pressInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        button(d.getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the SDK's login screen. */
    protected static void login(FragmentActivity sdk, String phone, String password) throws Exception {
        View v = screen(sdk, com.td.macaupay.sdk.fragment.MPLoginFragment.class);
        enter(v, "user_name", phone);
        type(v, "user_password", password);
        click(v, "apsdk_bt_login");
    }
}
