package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.usercent.OrderReturnActivity;
import com.pelvetec.xyj.main.usercent.ReturnApplyServiceActivity;
import com.pelvetec.xyj.main.usercent.ReturnRecordDetailActivity;
import com.pelvetec.xyj.main.usercent.SubmitLogisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubs.server.State;

/** The older return screens, from the user tab's returns entry to the return's logistics. */
public class OldReturnsTest extends OldTest {

    /** The list of a page of the returns screen: 0 orders that may be returned, 1 return records. */
    private static ListView page(FragmentActivity returns, int i) {
        // the pager adds its fragments in page order; a re-created screen restores them in that order
        return (ListView) returns.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.lv_order_return);
    }

    /**
     * The phone's media scanner, a device part, which the system asks to turn the camera's file address into a
     * content one: here the file keeps its own address (there is no media database).
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Forgets the screens opened so far, so the next one asked for is the one a tap opens. */
    private static void forgetOpened(Activity a) {
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            continue;
        }
    }

    /** A photo for the image slot: the camera writes a picture, or the gallery hands one. */
    private static void photo(Activity form, int slot, boolean camera) throws Exception {
        forgetOpened(form);
        click(form.getWindow().getDecorView(), slot);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, camera ? 1 : 0, camera ? 1 : 0);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        File picture = camera ? new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : File.createTempFile("gallery", ".jpg");
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(picture)));
        final ImageView shown = (ImageView) form.findViewById(slot);
        waitFor("the uploaded photo", () -> {
            frames();
            return shown.getDrawable() != null;
        });
    }

    /** Re-created by the system, as on a rotation, the returns screen keeps each page's own list. */
    @Test
    public void aReCreatedReturnsScreenKeepsItsTwoLists() throws Exception {
        View user = OldOrdersTest.home("66000002", R.id.tab_user);
        click(user, R.id.user_center_return);
        ActivityController<OrderReturnActivity> screen = launch(OrderReturnActivity.class, openedIntent(OrderReturnActivity.class));
        requestsDone();
        screen.recreate();
        waitFor("the returnable orders", () -> OldOrdersTest.codes(page(screen.get(), 0)).equals(OldOrdersTest.codes(558)));
        waitFor("the return records", () -> OldOrdersTest.codes(page(screen.get(), 1)).equals(OldOrdersTest.codes(561)));
    }

    @Test
    public void aReturnIsAppliedForWithPhotosShownAndItsLogisticsSent() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        View user = OldOrdersTest.home("66000002", R.id.tab_user);
        click(user, R.id.user_center_return);
        ActivityController<OrderReturnActivity> screen = launch(OrderReturnActivity.class, openedIntent(OrderReturnActivity.class));
        final OrderReturnActivity returns = screen.get();
        waitFor("the returnable orders", () -> OldOrdersTest.codes(page(returns, 0)).equals(OldOrdersTest.codes(558)));
        waitFor("the return records", () -> OldOrdersTest.codes(page(returns, 1)).equals(OldOrdersTest.codes(561)));
        frames();
        View record = OldOrdersTest.row(page(returns, 1), 561);
        assertEquals("待审核", text(record, R.id.tvStatus));
        assertEquals("查看进度", text(record, R.id.tvOp1));

        // the return form of order 558, the contact filled in from the order
        View apply = OldOrdersTest.row(page(returns, 0), 558);
        assertEquals("申请退货", text(apply, R.id.tvOp1));
        click(apply, R.id.tvOp1);
        screen.pause().stop();
        final ReturnApplyServiceActivity form = opened(ReturnApplyServiceActivity.class);
        View f = form.getWindow().getDecorView();
        waitFor("the contact", () -> "李小姐".equals(text(f, R.id.etName)));
        assertEquals("66000002", text(f, R.id.etPhone));
        assertEquals(OldOrdersTest.code(558), text(f, R.id.tvOrderCode));
        click(f, R.id.apply_submit);
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());

        photo(form, R.id.img1, true);
        photo(form, R.id.img2, false);
        ((TextView) f.findViewById(R.id.problem_et)).setText("左耳沒有聲音");
        click(f, R.id.apply_submit);
        waitFor("the return filed", form::isFinishing);
        final State.Order o = state().order(558);
        final State.Ret ret = state().returnRecord(o.rejectedId);
        assertEquals(5, o.status);
        assertEquals("左耳沒有聲音", ret.description);
        assertEquals("李小姐", ret.dName);
        assertEquals(2, ret.imgs.size());

        // the records list it; its detail shows the request and its photos
        screen.restart().start().resume();
        waitFor("the new record", () -> OldOrdersTest.codes(page(returns, 1)).size() == 2);
        frames();
        click(OldOrdersTest.row(page(returns, 1), 558), R.id.tvOp1);
        Intent detailIntent = openedIntent(ReturnRecordDetailActivity.class);
        assertEquals(String.valueOf(ret.id), detailIntent.getStringExtra("rejectedId"));
        state().approveReturn(ret.id);
        ReturnRecordDetailActivity detail = launch(ReturnRecordDetailActivity.class, detailIntent).get();
        View d = detail.getWindow().getDecorView();
        waitFor("the detail", () -> ret.code.equals(text(d, R.id.tvRejectCode)));
        assertEquals("已审核，请寄回商品", text(d, R.id.tvStatus));
        assertEquals("左耳沒有聲音", text(d, R.id.tvDiscription));
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.linImgs)).getChildCount());

        // approved, the goods go back: the logistics screen refuses empty fields, then sends them
        forgetOpened(detail);
        click(d, R.id.tvAddTransport);
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        SubmitLogisticsActivity logistics = launch(SubmitLogisticsActivity.class, asked.intent).get();
        View l = logistics.getWindow().getDecorView();
        find(l, logistics.getString(R.string.commonCommit)).performClick();
        assertEquals("请填写物流公司和物流单号", ShadowToast.getTextOfLatestToast());
        ((TextView) l.findViewById(R.id.logistics_name)).setText("順豐速運");
        ((TextView) l.findViewById(R.id.logistics_no)).setText("SF9000000002");
        find(l, logistics.getString(R.string.commonCommit)).performClick();
        waitFor("the logistics sent", logistics::isFinishing);
        assertEquals("SF9000000002", ret.logisCompanyNo);
        assertEquals(6, o.status);

        // back on the detail it is loaded again and tells of the parcel
        shadowOf(detail).receiveResult(asked.intent, shadowOf(logistics).getResultCode(), shadowOf(logistics).getResultIntent());
        waitFor("the parcel in the record's log", () -> find(d, "買家已寄回商品：順豐速運 SF9000000002") != null);

        // once the shop has the goods back, the record is done and shows the parcel
        state().finishReturn(ret.id);
        View done = launch(ReturnRecordDetailActivity.class, detailIntent).get().getWindow().getDecorView();
        waitFor("the finished return", () -> "已完成".equals(text(done, R.id.tvStatus)));
        assertTrue(done.findViewById(R.id.linTransport).isShown());
        assertEquals("SF9000000002", text(done, R.id.tvTransportCode));
        assertFalse(done.findViewById(R.id.tvAddTransport).isShown());
    }
}
