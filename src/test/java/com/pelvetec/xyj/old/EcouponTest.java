package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.model.cart.GetCartProductListObj;
import com.pelvetec.xyj.http.model.cart.GetCartProductObj;
import com.pelvetec.xyj.main.ecoupon.EcouponActivity;
import com.pelvetec.xyj.main.ecoupon.EcouponDetailsActivity;
import com.pelvetec.xyj.main.order.ConfigOrderActivity;
import com.pelvetec.xyj.main.order.PayActivity;
import com.pelvetec.xyj.main.user.LoginActivity;

import org.junit.Test;

import java.util.Arrays;

import stubs.server.State;

/** The e-coupons on sale, sorted, one shown and bought through login into the main order form. */
public class EcouponTest extends OldMiscTest {

    @Test
    public void eCouponsSortAndOneIsBoughtThroughLoginInTheOrderForm() throws Exception {
        final AdapterView<?> grid = (AdapterView<?>) launch(EcouponActivity.class, null).get().findViewById(R.id.ecoupon_PullableGridView);
        View root = grid.getRootView();
        rowsShown(grid, 3);
        assertEquals(Arrays.asList("澳門數碼館", "路環食品店", "氹仔時裝屋"), shown(grid, R.id.ecoupon_item_shop));
        // sales: first the fewest sold, tapped again the most; price: the cheapest first
        click(root, R.id.ecoupon_sales);
        waitFor("fewest sold first", () -> values(grid, "id").equals(Arrays.asList("303", "301", "302")));
        click(root, R.id.ecoupon_sales);
        waitFor("most sold first", () -> values(grid, "id").equals(Arrays.asList("302", "301", "303")));
        click(root, R.id.ecoupon_price);
        waitFor("cheapest first", () -> values(grid, "id").equals(Arrays.asList("302", "301", "303")));
        assertEquals("MOP 18", shown(grid, R.id.ecoupon_item_price3).get(0));

        // the cheapest one in detail
        tap(grid, 0);
        EcouponDetailsActivity detail = launch(EcouponDetailsActivity.class, openedIntent(EcouponDetailsActivity.class)).get();
        assertEquals("路環食品店", text(detail.getWindow().getDecorView(), R.id.ecoupon_item_details_shop));
        assertEquals("MOP 18", text(detail.getWindow().getDecorView(), R.id.ecoupon_item_price3));
        assertEquals("<p>每單限用一張。</p>", shadowOf((WebView) detail.findViewById(R.id.webview_info)).getLastLoadDataWithBaseURL().data);

        // a guest is sent to the login; logged in, buying opens the main version's order form with the coupon
        click(detail.getWindow().getDecorView(), R.id.tvPurchase);
        login(opened(LoginActivity.class), "66000001");
        click(detail.getWindow().getDecorView(), R.id.tvPurchase);
        Intent form = openedIntent(ConfigOrderActivity.class);
        assertEquals(ConfigOrderActivity.PRODUCT_DETAIL_TYPE, form.getIntExtra("typeStr", 0));
        GetCartProductObj line = new Gson().fromJson(form.getStringExtra("dataJsonStr"), GetCartProductListObj.class).getCartList().get(0);
        assertEquals(302, line.getSkuId());
        assertEquals("手信店20元電子券", line.getpName());
        assertEquals(18f, line.getSkuPrice(), 0);
        assertEquals(1, line.getpCount());
        ConfigOrderActivity order = launch(ConfigOrderActivity.class, form).get();
        assertNotNull(find(order.getWindow().getDecorView(), "手信店20元電子券"));
        // submitted without the coupon the form offered (20 off over 100), the server makes its order at its
        // price with no freight; the pay screen follows
        requestsDone();
        click(root(order), R.id.delCouponIb);
        submit(order);
        State.Order o = state().ordersOf(1).get(0);
        assertEquals(302, o.lines.get(0).skuId);
        assertEquals(18.0, o.actPay, 0.001);
        assertEquals(0.0, o.freight, 0.001);
        openedIntent(PayActivity.class);
    }
}
