/*
 * Checks both coupon tabs against member 1's coupons in the server state, then the help screen.
 * serverPrices splits the coupons into the expected contents of each tab, and waitPrices waits
 * until the selected tab's list shows exactly those prices in that order.
 */
package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.usercent.UserCentActivity;
import com.pelvetec.xyj.main.usercent.UserCentCouponActivity;
import com.pelvetec.xyj.main.usercent.UserCentCouponHelpActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.server.State;

/** My coupons in two tabs (not used, used) and the coupon help. */
public class CouponTest extends UserTest {

    /** The face values of the member's coupons the server has for a tab: 0 usable, 1 used. */
    private static List<String> serverPrices(int tab) {
        // The dates are compared as yyyy-MM-dd strings, which sort like dates, so a coupon ending
        // today still counts as usable.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<String> out = new ArrayList<>();
        for (State.Coupon c : state().couponsOf(1)) {
            boolean usable = c.used == 0 && c.endTime.compareTo(today) >= 0;
            // Tab 1 takes used == 1 whatever the end date; an expired unused coupon appears in
            // neither tab.
            if (tab == 0 ? usable : c.used == 1) {
                // The int cast drops any fraction, so a price of 10.5 is expected on screen as
                // "10".
                out.add((int) c.price + "");
            }
        }
        return out;
    }

    private static void waitPrices(final UserCentCouponActivity cp, final int tab) throws Exception {
        final ViewPager pager = (ViewPager) cp.findViewById(R.id.viewPagerCoupon);
        waitFor("tab " + tab, new Cond() {
            @Override
            public boolean ok() {
                frames();
                // The tab is checked first so that a page's list cannot match before that page is
                // selected.
                if (pager.getCurrentItem() != tab) {
                    return false;
                }
                View page = ((android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter)
                        pager.getAdapter()).getItem(tab)).getView();
                // A page whose view does not exist yet counts as not ready.
                RecyclerView rv = page == null ? null : recycler(page);
                return rv != null && rows(rv, R.id.tvPrice).equals(serverPrices(tab));
            }
        });
    }

    @Test
    public void eachTabListsTheMembersCoupons() throws Exception {
        loginAs("66000001", "123456");
        UserCentActivity uc = userCentFromHome().get();
        clickText(uc, R.string.userCentCoupon);
        UserCentCouponActivity cp = next(uc, UserCentCouponActivity.class);
        // At least two usable coupons and one used one must exist, so that a wrong split between
        // the tabs would show.
        assertTrue(serverPrices(0).size() > 1 && serverPrices(1).size() > 0);
        waitPrices(cp, 0);
        click(cp, R.id.rBtnUserdCoupon);
        waitPrices(cp, 1);

        click(cp, R.id.textRightBtn);
        UserCentCouponHelpActivity help = next(cp, UserCentCouponHelpActivity.class);
        assertEquals(str(R.string.couponHelpTitle), text(help, R.id.titleTv));
    }
}
