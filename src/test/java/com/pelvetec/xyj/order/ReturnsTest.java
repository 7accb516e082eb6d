/*
 * Follows a goods return through member 2's returns screen. Received order 558 is returned with a
 * reason and a camera photo, shown awaiting review, approved in the stub server state and then
 * given the buyer's logistics. Afterwards the seeded return 77 on order 561 is cancelled from its
 * row. Each step is checked on screen and in the state, whose order and return objects are read in
 * place after the screens change them. type() fills a text field, and answered() waits until the
 * latest dialog is gone.
 */
package com.pelvetec.xyj.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.order.OrderRefundCargoAddLogisticsActivity;
import com.pelvetec.xyj.main.order.OrderRefundCargoDetailActivity;
import com.pelvetec.xyj.main.order.OrderRefundCargoListActivity;
import com.pelvetec.xyj.main.order.OrderSubmitRefundCargoActivity;
import com.pelvetec.xyj.main.usercent.UserCentAboutUsInfoActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;

/** Returns: filed with a reason and a photo, listed, shown, sent back, cancelled. */
public class ReturnsTest extends OrderTestBase {

    /**
     * Casts the view to TextView, so an id of a non-text view throws ClassCastException.
     */
    static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** Waits until the loading dialog of a screen is gone (its answer arrived). */
    static void answered(final Activity a) throws Exception {
        waitFor("the answer", new Cond() {
            @Override
            public boolean ok() {
                frames();
                // Only the most recently created dialog is checked, so the wait ends once that one
                // is hidden or if no dialog was ever shown.
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void returnGoodsListDetailLogisticsAndCancel() throws Exception {
        OrdersTest.login2();
        UserCentActivity uc = show(UserCentActivity.class, null);
        button(root(uc), uc.getString(R.string.userCentRefund)).performClick();
        final OrderRefundCargoListActivity returns = opened(OrderRefundCargoListActivity.class);

        // the received order that may be returned; its return screen
        RecyclerView returnable = tab(returns, 0);
        // Tab 0 lists the orders that may be returned; among member 2's orders only received order
        // 558 is there.
        rows(returnable, 1, R.id.orderNumTv);
        row(returnable, R.id.orderNumTv, OrdersTest.code(558)).findViewById(R.id.refundCargoBtn).performClick();
        // The intent is kept so returnTo can later deliver the form's result to the returns list.
        Intent opening = openedIntent(OrderSubmitRefundCargoActivity.class);
        final OrderSubmitRefundCargoActivity form = show(OrderSubmitRefundCargoActivity.class, opening);
        View f = root(form);

        // its rule page
        button(f, form.getString(R.string.orderSubmitRefunderRuleInfoTitle)).performClick();
        UserCentAboutUsInfoActivity rules = opened(UserCentAboutUsInfoActivity.class);
        assertEquals(form.getString(R.string.orderSubmitRefunderRuleInfo), text(root(rules), R.id.infoTv));

        // no reason: refused
        button(f, form.getString(R.string.orderSubmitBtn)).performClick();
        // Without a reason the submit is refused, with the reason hint as the toast.
        assertEquals(form.getString(R.string.orderSubmitRefundQuestionHint), toast());

        // a photo from the camera, uploaded for the first slot
        f.findViewById(R.id.img1).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the choice dialog is the camera entry, as the next started intent being
        // ACTION_IMAGE_CAPTURE confirms.
        choices.performItemClick(null, 1, 1);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        // A camera started without an output file returns a small bitmap in the data extra, so a
        // 120x80 bitmap under that key plays the camera's answer.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Waiting for the loading dialog to close lets the photo's upload answer arrive before the
        // form is filled and sent.
        answered(form);

        type(f, R.id.questionCet, "耳機左聲道沒有聲音");
        type(f, R.id.contactsCet, "李小姐");
        type(f, R.id.phoneCet, "66000002");
        button(f, form.getString(R.string.orderSubmitBtn)).performClick();
        waitFor("the filed return", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return form.isFinishing();
            }
        });
        assertEquals(form.getString(R.string.orderSubmitRefunderSucceed), toast());
        final State.Order o = state().order(558);
        // The return record is found through the order's rejectedId, which filing the return sets.
        final State.Ret ret = state().returnRecord(o.rejectedId);
        assertEquals(5, o.status);
        assertEquals("耳機左聲道沒有聲音", ret.description);
        assertEquals(1, ret.imgs.size());
        // The stored image name is fetched from the server's upload path, so the check needs the
        // file itself to be there, not just its name.
        assertTrue(OrderDetailTest.get(form.getString(R.string.main_url) + "/upload/" + ret.imgs.get(0)).length() > 0);

        // the returns tab lists it, awaiting review; its detail
        returnTo(returns, opening, form);
        final RecyclerView records = tab(returns, 1);
        // The returns tab holds two records: the new one for 558 and the seeded one for 561.
        rows(records, 2, R.id.orderNumTv);
        View r = row(records, R.id.orderNumTv, OrdersTest.code(558));
        assertEquals(returns.getString(R.string.orderListStateRefundCheckPanding), text(r, R.id.stateTv));
        r.findViewById(R.id.lookProgressBtn).performClick();
        Intent detailOpening = openedIntent(OrderRefundCargoDetailActivity.class);
        OrderRefundCargoDetailActivity detail = show(OrderRefundCargoDetailActivity.class, detailOpening);
        View d = root(detail);
        CheckoutTest.waitText(d, R.id.contextTv, "耳機左聲道沒有聲音");
        assertEquals(ret.code, text(d, R.id.numTv));
        assertEquals("待审核", text(d, R.id.stateTv));
        assertTrue(d.findViewById(R.id.img1).isShown());
        assertTrue(d.findViewById(R.id.orderRefuncCancelBtn).isShown());
        assertFalse(d.findViewById(R.id.addLogisticsBtn).isShown());

        // the shop approves (back office); the buyer sends the goods back and says how
        state().approveReturn(ret.id);
        // Pausing and resuming the detail gives it its resume step, after which the approved state
        // text must appear.
        showAgain(detail);
        CheckoutTest.waitText(d, R.id.stateTv, "已审核，请寄回商品");
        d.findViewById(R.id.addLogisticsBtn).performClick();
        final OrderRefundCargoAddLogisticsActivity logistics = opened(OrderRefundCargoAddLogisticsActivity.class);
        type(root(logistics), R.id.refunderLogisticsCompanyCet, "順豐速運");
        type(root(logistics), R.id.refunderLogisticsOrderCet, "SF9000000001");
        button(root(logistics), logistics.getString(R.string.orderSubmitBtn)).performClick();
        waitFor("the logistics sent", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return logistics.isFinishing();
            }
        });
        // The tracking number lands in logisCompanyNo, and sending it moves the order to status 6.
        assertEquals("SF9000000001", ret.logisCompanyNo);
        assertEquals(6, o.status);
        showAgain(detail);
        CheckoutTest.waitText(d, R.id.logisticsOrderTv, "SF9000000001");
        assertEquals("順豐速運", text(d, R.id.logisticsCompanyTv));
        assertFalse(d.findViewById(R.id.addLogisticsBtn).isShown());

        // the other return, still awaiting review, is cancelled from its row
        root(detail).findViewById(R.id.backIb).performClick();
        // Returning delivers the detail's result to the list before the list resumes; the seeded
        // return's row is awaited after that.
        returnTo(returns, detailOpening, detail);
        final State.Ret seeded = state().returnRecord(77);
        waitFor("the seeded return's row", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return row(records, R.id.orderNumTv, OrdersTest.code(561)) != null;
            }
        });
        row(records, R.id.orderNumTv, OrdersTest.code(561)).findViewById(R.id.cancelRefundBtn).performClick();
        waitFor("the cancelled return", new Cond() {
            @Override
            public boolean ok() {
                frames();
                // The success toast is what marks the end of the cancel request, since no row
                // change is awaited here.
                return RuntimeEnvironment.getApplication().getString(R.string.orderRefuncCancelSucceed).equals(toast());
            }
        });
        // Cancelling sets the seeded return to status 2 and puts order 561 back at status 3.
        assertEquals(2, seeded.status);
        assertEquals(3, state().order(561).status);
    }
}
