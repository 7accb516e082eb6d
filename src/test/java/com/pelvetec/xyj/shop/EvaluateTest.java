/*
 * Opens product 1001's detail screen through openProduct, taps its comment area and checks the
 * evaluation screen that the tap starts. The checks cover the good and bad percentages, one tab
 * per kind with its count, and the rows each tab's list shows. Each list is reached through the
 * pager's FragmentPagerAdapter, so a tab's fragment view has to exist, after select and frames,
 * before its RecyclerView is read.
 */
package com.pelvetec.xyj.shop;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ProductEvaluateActivity;

import org.junit.Test;

import java.util.Arrays;

import android.support.v4.app.FragmentPagerAdapter;

/** Evaluations of a product from its detail screen, one tab per kind. */
public class EvaluateTest extends ShopTestBase {

    @Test
    public void evaluationsFromTheServerByTab() throws Exception {
        ProductDetailActivity detail = ProductDetailTest.openProduct(1001);
        detail.findViewById(R.id.commentLayout).performClick();
        ProductEvaluateActivity a = opened(ProductEvaluateActivity.class);
        // Two good of three evaluations shows as 67%, and the one bad evaluation shows as 33% in
        // brackets.
        assertEquals("67%", text(a.getWindow().getDecorView(), R.id.tvGoodCommentPercent));
        assertEquals("(33%)", text(a.getWindow().getDecorView(), R.id.tvBadCommentPercent));
        TabLayout tabs = (TabLayout) a.findViewById(R.id.mTabLayout);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("好评(2)", tabs.getTabAt(1).getText().toString());
        assertEquals("中评(0)", tabs.getTabAt(2).getText().toString());
        assertEquals("差评(1)", tabs.getTabAt(3).getText().toString());

        ViewPager pager = (ViewPager) a.findViewById(R.id.mContentVp);
        final RecyclerView all = list(pager, 0);
        waitRows(all, 3);
        // newest first
        assertEquals(Arrays.asList("電池一般。", "性價比不錯。", "手機很流暢，拍照清晰。"),
                rows(all, R.id.tvCommentcontent));

        tabs.getTabAt(3).select();
        // Selecting the tab only starts the page change; frames idles the main looper so the
        // bad-evaluations fragment builds its view before list reads it.
        frames();
        final RecyclerView bad = list(pager, 3);
        waitRows(bad, 1);
        assertEquals("電池一般。", rows(bad, R.id.tvCommentcontent).get(0));
        assertEquals("2024-03-12 08:30:00", rows(bad, R.id.tvCommentTime).get(0));
    }

    private static RecyclerView list(ViewPager pager, int tab) {
        // Reads the RecyclerView inside the view of the fragment the adapter gives for that tab,
        // which needs that fragment's view to exist already.
        return recycler(((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView());
    }
}
