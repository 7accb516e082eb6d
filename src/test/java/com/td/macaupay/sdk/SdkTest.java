package com.td.macaupay.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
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
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.MPSdkOrderCreator;
import com.td.macaupay.sdk.interf.MPTradeStatusListener;
import com.td.macaupay.sdk.macaupay.InitMacauPay;
import com.td.macaupay.sdk.tools.M;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.payserver.PayServer;

/**
 * Base of the payment SDK's tests: the SDK's billing stand-in runs in-process on the port of
 * R.string.mpsdk_server_url and is reset (unpaid) before each test; the SDK is started from a plain activity
 * as the app's PayActivity starts it. The SDK needs nothing of the app's Application, so a plain one hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public abstract class SdkTest {
    public interface Cond {
        boolean ok() throws Exception;
    }

    protected PayServer pay;
    protected Activity host;
    /** What the SDK told the app, in order: "success 0 交易成功", "failed -1 ...", "aliStart ...". */
    protected final List<String> told = new ArrayList<>();
    protected final MPTradeStatusListener listener = new MPTradeStatusListener() {
        @Override
        public void onSuccess(int code, String msg) {
            told.add("success " + code + " " + msg);
        }

        @Override
        public void onFailed(int code, String msg) {
            told.add("failed " + code + " " + msg);
        }

        @Override
        public void onAlipayTradeStart(String msg) {
            told.add("aliStart " + msg);
        }

        @Override
        public void onAlipayTradeFinish(String msg) {
            told.add("aliFinish " + msg);
        }
    };

    @Before
    public void startPayServer() {
        pay = PayServer.start(PayServer.DEFAULT_PORT);
        pay.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void waitFor(String what, Cond cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.ok()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** The order as PayActivity fills it from the app server's order/payOrder answer. */
    protected static MPOrder order(String orderNo, String cents) {
        MPOrder o = new MPOrder();
        o.setVersionId("1.0");
        o.setMerchantId("00000000000029");
        o.setPrdOrdNo(orderNo);
        o.setOrdAmt(cents);
        o.setOrderDate("20261217120000");
        o.setPrdName("澳門手信禮盒");
        o.setPrdDesc("澳門手信禮盒");
        o.setMerno("M0001");
        o.setOrdCcy("MOP");
        o.setRetUrl("http://127.0.0.1:18080/pay/return");
        o.setReturnUrl("http://127.0.0.1:18080/pay/notify");
        o.setToKen("3f2a9c");
        return o;
    }

    /** Macau Pay checked: InitMacauPay.startTrade; returns the SDK's screen once it is up. */
    protected FragmentActivity startTrade(MPOrder order, String phone) throws Exception {
        new InitMacauPay(host, new MPSdkOrderCreator().createOrderJson(order), phone, listener).startTrade(false, 1);
        return (FragmentActivity) open(host);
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

    /** Presses the button labelled label on the SDK's screen. */
    protected static void pressButton(FragmentActivity a, String label) {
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
