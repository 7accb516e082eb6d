/*
 * Pays order 555 by NFC card from the SDK's cashier. The IsoDep shadow hands every command the
 * reader sends to a ScriptedCard, created before each test with a balance of 500000, so the card's
 * balance can be checked afterwards. payByCard logs in, switches the cashier to the NFC way,
 * presses pay, builds the reader from the intent the SDK started, and delivers a card tap. The
 * tests cover a refused payment, a paid one, a certificate that cannot seal the payment, and a tap
 * with no payment open.
 */
package com.td.macaupay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelvetec.xyj.R;
import com.td.macaupay.sdk.fragment.MPCashierFragment;
import com.td.macaupay.sdk.fragment.MPShowPayWayFragment;
import com.td.macaupay.sdk.macaupay.MPNFCReaderActivity;
import com.td.macaupay.sdk.tools.Constant;
import com.td.macaupay.sdk.tools.storage.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

import stubs.nfccard.ScriptedCard;

/** Paying on the pay screen by NFC card from the cashier: the reader screen and the scripted stand-in card. */
@Config(shadows = NfcPayTest.CardIsoDep.class)
public class NfcPayTest extends SdkTest {

    /** The phone's NFC chip talking to the card held against it. */
    @Implements(IsoDep.class)
    public static class CardIsoDep extends ShadowIsoDep {
        /**
         * Static because Robolectric creates the shadow itself; phoneWithNfc sets the card before
         * each test, and the tests read its balance afterwards.
         */
        static ScriptedCard card;

        @Override
        @Implementation
        protected byte[] transceive(byte[] data) {
            return card.transceive(data);
        }
    }

    @Before
    public void phoneWithNfc() {
        // All three settings are made so the phone reports NFC hardware that is present and
        // switched on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        CardIsoDep.card = new ScriptedCard("8888123456", 500000);
    }

    /**
     * A field rather than a local, so that the waitFor lambda can store the started intent; the
     * paid test later hands it back along with the reader's result.
     */
    private Intent readerIntent;

    /** Logs in, picks the NFC way, presses pay, holds the card to the reader (after beforeTap); returns the reader. */
    private Activity payByCard(FragmentActivity sdk, Runnable beforeTap) throws Exception {
        login(sdk, "66881234", "abc123");
        View cashier = screen(sdk, MPCashierFragment.class);
        waitFor("the amount", () -> text(cashier, "tv_order_amount").equals(" MOP" + yuan()));
        // the cashier's own first pay way is answered before another is chosen
        waitFor("the first pay way", () -> !text(cashier, "mpsdk_pay_type").isEmpty());
        click(cashier, "mpsdk_panel_payway");
        View ways = screen(sdk, MPShowPayWayFragment.class);
        // The NFC option may show up after the fragment itself, so its visibility is waited for.
        waitFor("the NFC way", () -> find(ways, "mpsdk_panel_mppay").getVisibility() == View.VISIBLE);
        click(ways, "mpsdk_panel_mppay");
        screen(sdk, MPCashierFragment.class);
        assertEquals("澳門通卡NFC拍卡支付", text(cashier, "mpsdk_pay_type"));
        click(cashier, "mp_sdk_btn_cashier_pay");
        // The SDK starts the reader itself; the test takes that intent and builds the reader from
        // it, as the system would.
        waitFor("the reader", () -> (readerIntent = shadowOf(sdk).getNextStartedActivity()) != null);
        ActivityController<MPNFCReaderActivity> reader = Robolectric.buildActivity(MPNFCReaderActivity.class, readerIntent).setup();
        // The tap, and beforeTap before it, happen only after the reader has stored "SAM_NO" in
        // Hawk.
        waitFor("the SAM number", () -> Hawk.contains("SAM_NO"));
        beforeTap.run();
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x20);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[]{4, 0});
        // A mock tag with two techs: the NfcA extras go with the first entry and an empty bundle
        // with the second, one bundle for each tech.
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{1, 3}, new Bundle[]{nfcA, new Bundle()}, 1);
        // The tap reaches the already running reader as a new intent.
        reader.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        return reader.get();
    }

    @Test
    public void theReaderReadsTheCardAndThePaymentIsRefused() throws Exception {
        FragmentActivity sdk = startTrade();
        Activity reader = payByCard(sdk, () -> { });
        waitDialog("支付未完成：付款被拒絕");
        pressInDialog("返回收銀台");
        assertTrue(reader.isFinishing());
        // Returning to the cashier closes the reader as cancelled, and the card keeps its full
        // balance.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reader).getResultCode());
        assertEquals(500000, CardIsoDep.card.balanceCents());
        assertFalse(pay.state().orders.get(order.code).paid);
        assertFalse(payScreen.isFinishing());
        assertEquals(0, state().order(555).payStatus);
    }

    @Test
    public void theCardIsDebitedWhenTheTestSwitchesTheBillingServiceToPaid() throws Exception {
        pay.switchToPaidForTests(true);
        FragmentActivity sdk = startTrade();
        Activity reader = payByCard(sdk, () -> { });
        waitFor("the reader to finish", reader::isFinishing);
        assertEquals(9999, shadowOf(reader).getResultCode());
        // Robolectric does not pass the reader's result back on its own, so it is handed to the
        // SDK activity here with the same request intent.
        shadowOf(sdk).receiveResult(readerIntent, 9999, shadowOf(reader).getResultIntent());
        waitToast("NFC交易成功");
        assertTrue(payScreen.isFinishing());
        // The card is debited the amount in cents: for an actPay of 12.5 the balance becomes
        // 500000 - 1250 = 498750.
        assertEquals(500000 - Math.round(order.actPay * 100), CardIsoDep.card.balanceCents());
        assertTrue(pay.state().orders.get(order.code).paid);
        assertEquals(1, state().order(555).payStatus);
    }

    /** The company's certificate cannot seal the payment: no request is sent, and the reader tells so. */
    @Test
    public void aPaymentThatCannotBeSealedEndsTheReadersWait() throws Exception {
        FragmentActivity sdk = startTrade();
        // Replacing the stored enterprise certificate with plain text just before the tap makes
        // sealing the payment fail.
        payByCard(sdk, () -> Hawk.put(Constant.ENTERPRISE_PUBLIC_CERTIFICATE, "not a certificate"));
        // The reader then shows the SDK's network-timeout string as a toast.
        waitToast(RuntimeEnvironment.getApplication().getString(R.string.mpsdk_str_network_timeout));
        assertEquals(500000, CardIsoDep.card.balanceCents());
        assertFalse(pay.state().orders.get(order.code).paid);
    }

    @Test
    public void aCardTapWithNoPaymentOpenClosesTheReader() throws Exception {
        // A card held to the phone with no payment open: the reader closes quietly and the card is not charged.
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x20);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[]{4, 0});
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{1, 3}, new Bundle[]{nfcA, new Bundle()}, 1);
        Intent tap = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED, null, RuntimeEnvironment.getApplication(), MPNFCReaderActivity.class)
                .putExtra(NfcAdapter.EXTRA_TAG, tag);
        // The reader is built straight from a tech-discovered intent with no trade started, using
        // the card that phoneWithNfc prepared.
        Activity reader = Robolectric.buildActivity(MPNFCReaderActivity.class, tap).setup().get();
        waitFor("the reader to finish", reader::isFinishing);
        assertEquals(500000, CardIsoDep.card.balanceCents());
    }
}
