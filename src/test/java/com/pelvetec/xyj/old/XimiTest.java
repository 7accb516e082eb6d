/*
 * Tests the ximi points of a logged-in member whose balance starts at 100, checking both the
 * screens and the stub server's state. A fake accelerometer event shakes once to win points, and
 * again to be refused for the day with no new history record. The history screen's three tabs are
 * read row by row, also after a re-creation. On the spreading screen, typed amounts are capped and
 * checked against the balance, a coupon is picked, and the returned JSON is checked.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.MainActivity;
import com.pelvetec.xyj.main.SelectXimiCouponsActivity;
import com.pelvetec.xyj.main.ShakeActivity;
import com.pelvetec.xyj.main.UseCouponActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.UserXimiActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.State;

/** Shaking for ximi points, the points history, and spreading points and coupons over goods. */
public class XimiTest extends OldMiscTest {

    /** Member 66000001 (100 points) logged in, on the older home's user tab (which loads the member's points). */
    private static View userTab() throws Exception {
        // Logging in on its own screen first means the home launched next has a member;
        // requestsDone follows the tab click so the points that tab loads are in before callers
        // read anything.
        login(launch(LoginActivity.class, null).get(), "66000001");
        View home = launch(MainActivity.class, null).get().getWindow().getDecorView();
        click(home, R.id.tab_user);
        requestsDone();
        return home;
    }

    private static double points() {
        return state().member(1).capital;
    }

    /** A shake of the phone as the accelerometer reports it. */
    private static void shake(ShadowSensorManager sensors) {
        Sensor accelerometer = ((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Only x = 20 and y = 15 differ from a phone lying flat, whose reading is gravity on z
        // alone.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[] {20, 15, SensorManager.GRAVITY_EARTH}).build());
    }

    @Test
    public void aShakeWinsPointsOnceADay() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // Robolectric's sensor manager starts with no sensors, so the accelerometer is added
        // before the shake screen opens; otherwise getDefaultSensor in shake gives null.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        click(userTab(), R.id.member_center_shake);
        opened(ShakeActivity.class);

        shake(sensors);
        waitFor("the points won", () -> points() > 100);
        requestsDone();
        List<State.CapitalDetail> history = state().capitalDetailsOf(1);
        // The amount won is not fixed by the test, so the last history record supplies it: a win
        // of 5 means a balance of 105 and a toast ending in 5 and the points word.
        State.CapitalDetail won = history.get(history.size() - 1);
        assertEquals(100 + won.capital, points(), 0);
        assertEquals("摇一摇，更精彩,你获取了" + (int) won.capital + "西米", ShadowToast.getTextOfLatestToast());

        // the day's shake is used: the next one is refused with the server's word and wins nothing
        Thread.sleep(1100);
        shake(sensors);
        waitFor("the refusal", () -> "今天的摇一摇次數已用完，明天再來吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100 + won.capital, points(), 0);
        // A history count equal to the first shake's shows the refused shake recorded nothing.
        assertEquals(history.size(), state().capitalDetailsOf(1).size());
    }

    /** The history rows the tab of this page shows. */
    private static List<String> page(UserXimiActivity screen, int tab, int button) throws Exception {
        click(screen.getWindow().getDecorView(), button);
        // The tag follows FragmentPagerAdapter's naming, android:switcher: plus pager id plus
        // position, so tab 2 finds the third page; a page not yet made gives null here.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerCoupon + ":" + tab);
        final AdapterView<?> list = (AdapterView<?>) page.getView().findViewById(R.id.lvMyXimi);
        waitFor("the history", () -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tvGetWay) + " " + text(row, R.id.tvMoney));
        }
        return rows;
    }

    @Test
    public void pointsHistoryInItsThreeTabs() throws Exception {
        click(userTab(), R.id.user_center_btn_my_ximi);
        UserXimiActivity screen = opened(UserXimiActivity.class);
        assertEquals("100.0", text(screen.getWindow().getDecorView(), R.id.tvXimi));
        // The balance of 100 matches the history: 120 given at registration minus 20 taken off an
        // order; the all tab lists both, the gain and cost tabs one each.
        assertEquals(Arrays.asList("訂單抵扣 -20", "註冊贈送 +120"), page(screen, 0, R.id.rBtnXimiAll));
        assertEquals(Arrays.asList("註冊贈送 +120"), page(screen, 1, R.id.rBtnXimiGet));
        assertEquals(Arrays.asList("訂單抵扣 -20"), page(screen, 2, R.id.rBtnXimiCost));
    }

    @Test
    public void aReCreatedPointsHistoryKeepsItsTabs() throws Exception {
        click(userTab(), R.id.user_center_btn_my_ximi);
        ActivityController<UserXimiActivity> screen = launch(UserXimiActivity.class, openedIntent(UserXimiActivity.class));
        requestsDone();
        // recreate destroys and rebuilds the activity; the tabs must then still find their pages
        // by tag and show their rows.
        screen.recreate();
        assertEquals(Arrays.asList("註冊贈送 +120"), page(screen.get(), 1, R.id.rBtnXimiGet));
        assertEquals(Arrays.asList("訂單抵扣 -20"), page(screen.get(), 2, R.id.rBtnXimiCost));
    }

    private static void ximi(AdapterView<?> rows, int row, String typed) {
        ((TextView) rows.getChildAt(row).findViewById(R.id.etXimi)).setText(typed);
    }

    @Test
    public void pointsAndCouponsAreSpreadOverTheGoodsWithinTheBalance() throws Exception {
        userTab();
        // Per the second row's hint, 88 times 2 is 176 MOP, a tenth is 17.6 MOP, and at 100 points
        // per MOP the cap is 1760 points.
        JSONArray goods = new JSONArray("[{\"pName\":\"智能手機 X1\",\"skuPrice\":2999,\"pCount\":1,\"property\":\"黑色 64GB\",\"companyId\":\"7\"},"
                + "{\"pName\":\"杏仁餅禮盒\",\"skuPrice\":88,\"pCount\":2,\"property\":\"原味\",\"companyId\":\"9\"}]");
        SelectXimiCouponsActivity screen = launch(SelectXimiCouponsActivity.class,
                new Intent().putExtra("type", "1").putExtra("products", goods.toString())).get();
        View root = screen.getWindow().getDecorView();
        AdapterView<?> rows = (AdapterView<?>) screen.findViewById(R.id.lvProducts);
        rowsShown(rows, 2);
        // the balance and the rates of the server: 100 points worth MOP 1, at most a tenth of the goods
        assertEquals("您有100.0西米，可抵1.0澳门元，本商品最多可用1760.0西米", text(rows.getChildAt(1), R.id.tvXimiHint));

        // more than the balance is cut to it; more in all than the balance is refused
        ximi(rows, 0, "150");
        // Typing 150 against a balance of 100 is cut to 100 in the field itself.
        assertEquals("100", text(rows.getChildAt(0), R.id.etXimi));
        ximi(rows, 1, "50");
        click(root, R.id.tvCommit);
        // 100 plus 50 makes 150, over the balance of 100, so submit is refused and the screen
        // stays open; setting the first row to 30 then brings the sum to 80.
        assertEquals(screen.getString(R.string.order_pay_not_enough), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ximi(rows, 0, "30");

        // a coupon of the member that fits the goods' company, picked on the coupon screen
        click(rows.getChildAt(1), R.id.linSelectCoupons);
        Intent pick = openedIntent(UseCouponActivity.class);
        assertEquals("9", pick.getStringExtra("companyId"));
        UseCouponActivity coupons = launch(UseCouponActivity.class, pick).get();
        AdapterView<?> list = (AdapterView<?>) coupons.findViewById(R.id.lvCoupon);
        rowsShown(list, 1);
        tap(list, 0);
        // Robolectric does not deliver the result itself, so the coupon screen's result code and
        // intent are handed to the spreading screen by hand.
        shadowOf(screen).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        frames();
        assertEquals("20.0", text(rows.getChildAt(1), R.id.tvCoupon));

        click(root, R.id.tvCommit);
        assertEquals(2, shadowOf(screen).getResultCode());
        JSONArray chosen = new JSONArray(shadowOf(screen).getResultIntent().getStringExtra("data"));
        // Points turn into MOP at 100 to 1, so 30 gives 0.3 and 50 gives 0.5; only the second good
        // carries the picked coupon's id and its value of 20.
        assertEquals("{\"price\":2999,\"ximi\":30,\"ximiToMOP\":0.3}", chosen.get(0).toString());
        assertEquals("{\"price\":88,\"ximi\":50,\"ximiToMOP\":0.5,\"dzq\":\"61\",\"dzqMoney\":20}", chosen.get(1).toString());
    }
}
