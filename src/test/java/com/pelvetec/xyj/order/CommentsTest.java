/*
 * Drives the comment flow end to end against the stub server state. Member 2 logs in, opens the
 * to-comment tab (index 4) of the order list and comments on order 558's only line. The test
 * checks that an empty comment is refused, that the server flags are set after a four-star
 * comment, and what the tabs show after returning. It then follows the comment into the order's
 * comment list, the product detail and the product's evaluation pager. A screen opened for a
 * result gets that result back through returnTo before the screen that opened it resumes.
 */
package com.pelvetec.xyj.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.order.OrderCommentListActivity;
import com.pelvetec.xyj.main.order.OrderListActivity;
import com.pelvetec.xyj.main.order.OrderSubmitCommentActivity;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ProductEvaluateActivity;

import org.junit.Test;

import stubs.server.State;

/** Comments on a received order's lines: written with stars and text, listed, among the product's evaluations. */
public class CommentsTest extends OrderTestBase {

    @Test
    public void commentAReceivedOrder() throws Exception {
        OrdersTest.login2();
        OrderListActivity orders = OrdersTest.orders(R.string.userCentComment);
        final RecyclerView toComment = tab(orders, 4);
        rows(toComment, 1, R.id.orderNumTv);
        row(toComment, R.id.orderNumTv, OrdersTest.code(558)).findViewById(R.id.commentBtn).performClick();
        // The opening intent is kept because returnTo needs it to deliver the form's result to the
        // order list.
        Intent opening = openedIntent(OrderSubmitCommentActivity.class);
        OrderSubmitCommentActivity form = show(OrderSubmitCommentActivity.class, opening);
        final LinearLayout lines = (LinearLayout) form.findViewById(R.id.contentLayout);
        // The form loads the order's lines after it is shown, and idling frames inside the
        // condition lets that load land; 1 is the line count of order 558.
        waitFor("the order's lines", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return lines.getChildCount() == 1;
            }
        });
        View line = lines.getChildAt(0);
        assertEquals("藍牙耳機 B2", text(line, R.id.nameTv));

        // no text: refused, nothing sent
        button(root(form), form.getString(R.string.orderSubmitBtn)).performClick();
        assertEquals(form.getString(R.string.orderSubmitCommentEdittextHint), toast());
        // Idling after the refused tap gives any pending request time to run, so a still-zero
        // isEvaluate below shows nothing reached the server.
        frames();
        State.Line bought = state().order(558).lines.get(0);
        assertEquals(0, bought.isEvaluate);

        // four stars and a text
        ((RatingBar) line.findViewById(R.id.gradeRatingBar)).setRating(4);
        ((TextView) line.findViewById(R.id.contentTv)).setText("降噪效果好，續航長。");
        button(root(form), form.getString(R.string.orderSubmitBtn)).performClick();
        waitFor("the commented line", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return lines.getChildAt(0).findViewById(R.id.isCommentTv).isShown();
            }
        });
        // bought is the Line object read before the submit, so this passes only if the stub state
        // updates that object in place.
        assertEquals(1, bought.isEvaluate);
        // After commenting, the line's text field is expected to be disabled and the whole order
        // flagged as evaluated.
        assertFalse(lines.getChildAt(0).findViewById(R.id.contentTv).isEnabled());
        assertEquals(1, state().order(558).isAllEvaluate);

        // back in the list: no longer waiting for a comment; the all tab offers viewing it
        root(form).findViewById(R.id.backIb).performClick();
        returnTo(orders, opening, form);
        // With 558 commented, the to-comment tab waits for zero rows, while the all tab still
        // holds all eight of member 2's orders.
        rows(toComment, 0, R.id.orderNumTv);
        final RecyclerView all = tab(orders, 0);
        rows(all, 8, R.id.orderNumTv);
        row(all, R.id.orderNumTv, OrdersTest.code(558)).findViewById(R.id.lookCommentBtn).performClick();
        OrderCommentListActivity list = opened(OrderCommentListActivity.class);
        RecyclerView comments = recycler(list.findViewById(R.id.pullLayout));
        assertEquals("降噪效果好，續航長。", rows(comments, 1, R.id.contentTv).get(0));
        // The stored rating of 4 comes back as the progress of the comment list's rating bar.
        assertEquals(4, ((RatingBar) comments.getChildAt(0).findViewById(R.id.gradeRatingBar)).getProgress());

        // the product's evaluations include it
        comments.getChildAt(0).findViewById(R.id.productLayout).performClick();
        ProductDetailActivity detail = opened(ProductDetailActivity.class);
        CheckoutTest.waitText(root(detail), R.id.nameTv, "藍牙耳機 B2");
        detail.findViewById(R.id.commentLayout).performClick();
        ProductEvaluateActivity evaluations = opened(ProductEvaluateActivity.class);
        ViewPager pager = (ViewPager) evaluations.findViewById(R.id.mContentVp);
        // The evaluation pager's first page is the all list; its view comes from the fragment the
        // adapter returns for position 0.
        RecyclerView evAll = recycler(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView());
        assertTrue(rows(evAll, 1, R.id.tvCommentcontent).contains("降噪效果好，續航長。"));
    }
}
