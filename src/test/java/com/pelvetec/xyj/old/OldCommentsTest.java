/*
 * Walks a logged-in member through commenting on a received order. The to-comment tab leads to the
 * order's line list, then to the commenting screen, where an empty text is refused and a rated
 * text is sent. The test then returns to the same list screen, opens the comment's detail and
 * finds the text among the product's evaluations. The shared server state is read between steps to
 * show what each step actually sent.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.usercent.CommentDetailActivity;
import com.pelvetec.xyj.main.usercent.CommentListActivity;
import com.pelvetec.xyj.main.usercent.CommentingActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** An order's comments, from the older orders tab to the product's evaluations. */
public class OldCommentsTest extends OldTest {

    /**
     * Reads only the first child, which is enough because the list is awaited with exactly one
     * line before this is trusted.
     */
    private static String status(ListView list) {
        return text(list.getChildAt(0), R.id.tvStatus);
    }

    @Test
    public void aReceivedOrderIsCommentedAndTheCommentShows() throws Exception {
        View root = OldOrdersTest.home("66000002", R.id.tab_order);
        click(root, R.id.rBtnToCommentList);
        ListView orders = OldOrdersTest.page(root);
        OldOrdersTest.waitRow(orders, 558, R.id.tvOp1, "去评价");
        click(OldOrdersTest.row(orders, 558), R.id.tvOp1);
        // The tap is checked through the intent it started, and that same intent launches the list
        // screen, so the "orderId" extra really reaches the screen.
        Intent opening = openedIntent(CommentListActivity.class);
        assertEquals("558", opening.getStringExtra("orderId"));
        ActivityController<CommentListActivity> list = launch(CommentListActivity.class, opening);
        ListView lines = (ListView) list.get().findViewById(R.id.lvMyComment);
        waitFor("the order's lines", () -> lines.getChildCount() == 1 && "未评价".equals(status(lines)));
        assertEquals("藍牙耳機 B2", text(lines.getChildAt(0), R.id.tvProductName));

        // the line's comment screen: an empty text is refused and nothing is sent
        click(lines.getChildAt(0), R.id.tvToComment);
        // The list screen is stopped while the commenting screen is in front and resumed later, so
        // the same lines view is reused when it shows the new status.
        list.pause().stop();
        CommentingActivity commenting = opened(CommentingActivity.class);
        View c = commenting.getWindow().getDecorView();
        assertEquals("藍牙耳機 B2", text(c, R.id.tvProductName));
        click(c, R.id.tvCommit);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        // Waiting for every request to end first makes the unchanged isEvaluate of 0 prove that
        // the refused commit sent nothing.
        requestsDone();
        assertEquals(0, state().order(558).lines.get(0).isEvaluate);

        // four stars and a text: the server keeps the comment, the screen closes
        ((RatingBar) c.findViewById(R.id.gradeRatingBar)).setRating(4);
        ((TextView) c.findViewById(R.id.etCommentContent)).setText("音質清晰，藍牙穩定。");
        click(c, R.id.tvCommit);
        // The commenting screen finishing is the sign that the server answered, so the state check
        // below comes after it.
        waitFor("the comment sent", commenting::isFinishing);
        assertEquals(1, state().order(558).lines.get(0).isEvaluate);

        // back on the list the line is commented; its comment shows in the detail
        list.restart().start().resume();
        // The same ListView is polled after the resume until its line is re-rendered with the
        // commented status.
        waitFor("the commented line", () -> "已评价".equals(status(lines)));
        click(lines.getChildAt(0), R.id.tvToComment);
        View d = opened(CommentDetailActivity.class).getWindow().getDecorView();
        assertEquals("音質清晰，藍牙穩定。", text(d, R.id.tvCommentContent));
        // The detail's bar must reflect the four stars set before sending, read back as its
        // progress.
        assertEquals(4, ((RatingBar) d.findViewById(R.id.gradeRatingBar)).getProgress());
        assertFalse(text(d, R.id.tvTime).isEmpty());

        // and among the product's evaluations on the older product detail
        ProductDetailsActivity product = launch(ProductDetailsActivity.class,
                new Intent().putExtra("data", "{\"Pid\":\"1002\"}")).get();
        // Lets the product detail's own loads end before its evaluations tab is tapped.
        requestsDone();
        click(product.getWindow().getDecorView(), R.id.details_evaluate);
        // Searches the whole window by text, since the evaluation's position in the tab is not
        // fixed.
        waitFor("the evaluation", () -> find(product.getWindow().getDecorView(), "音質清晰，藍牙穩定。") != null);
    }
}
