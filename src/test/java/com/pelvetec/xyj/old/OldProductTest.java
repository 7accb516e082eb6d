package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.bean.MoreListLayoutMessageModel;
import com.pelvetec.xyj.bean.ShopCart;
import com.pelvetec.xyj.http.model.cart.GetCartProductListObj;
import com.pelvetec.xyj.http.model.cart.GetCartProductObj;
import com.pelvetec.xyj.main.MainActivity;
import com.pelvetec.xyj.main.ShopCartActivity;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.order.ConfigOrderActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.main.user.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stubs.server.Peek;
import stubs.server.State;

/** The older product detail with its tabs, and what it does with the chosen sku. */
public class OldProductTest extends OldShopAreaTest {

    /** The row of the older home's list that links to this product (adLinkType 2), or -1. */
    private static int homeRow(ListView list, long pid) {
        for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Map<String, Object> m = ((MoreListLayoutMessageModel) list.getAdapter().getItem(i)).getItemMap();
            if (m != null && "2".equals(String.valueOf(m.get("adLinkType"))) && String.valueOf(pid).equals(String.valueOf(m.get("adLink")))) {
                return i;
            }
        }
        return -1;
    }

    /** The older home's list item of this product, tapped: its detail, once loaded. */
    private static ActivityController<ProductDetailsActivity> fromHomeList(MainActivity home, long pid) throws Exception {
        final ListView list = (ListView) home.findViewById(R.id.listview);
        waitFor("the home list", () -> homeRow(list, pid) > 0);
        list.performItemClick(null, homeRow(list, pid), homeRow(list, pid));
        return loaded(launch(ProductDetailsActivity.class, openedIntent(ProductDetailsActivity.class)));
    }

    /** The evaluations listed on a page (0 all, 1 good, 2 medium, 3 bad) of the evaluate tab, once n are shown. */
    private static ListView comments(View root, int page, final int n) throws Exception {
        ViewPager pager = (ViewPager) root.findViewById(R.id.vPagerComments);
        final ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.lvComment);
        waitFor(n + " evaluations", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list;
    }

    @Test
    public void detailShowsTheProductItsDescriptionAndItsEvaluationsByFilter() throws Exception {
        ProductDetailsActivity detail = fromHomeList(launch(MainActivity.class, null).get(), 1001).get();
        View root = detail.getWindow().getDecorView();
        // the product tab: name, the preselected sku's price and images, the shop's other products on sale
        assertEquals("智能手機 X1", text(root, R.id.product_name));
        assertEquals("2999.0", text(root, R.id.product_price));
        assertEquals(detail.getString(R.string.details_select_default) + " 顏色:黑色 容量:64GB ", text(root, R.id.details_select));
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.frag_main_dot_border)).getChildCount());
        GridView more = (GridView) root.findViewById(R.id.details_look_see);
        assertEquals(2, more.getAdapter().getCount());
        more.performItemClick(null, 0, 0);
        assertEquals("1002", new JSONObject(openedIntent(ProductDetailsActivity.class).getStringExtra("data")).getString("Pid"));

        // the details tab shows the product's HTML description
        click(root, R.id.details_details);
        assertEquals(state().product(1001).desc,
                shadowOf((WebView) root.findViewById(R.id.weBViewDetail)).getLastLoadDataWithBaseURL().data);

        // the evaluate tab: rates and counts of the three comments (5, 4 and 2 stars), then the lists by filter
        click(root, R.id.details_evaluate);
        assertEquals("67%", text(root, R.id.tvGoodCommentPercent));
        assertEquals("(33%)", text(root, R.id.tvBadCommentPercent));
        assertEquals("好评(2)", text(root, R.id.rbGoodComment));
        assertEquals("差评(1)", text(root, R.id.rbBadComment));
        comments(root, 0, 3);
        click(root, R.id.rbBadComment);
        assertNotNull(find(comments(root, 3, 1), "電池一般。"));
        click(root, R.id.rbGoodComment);
        assertNull(find(comments(root, 1, 2), "電池一般。"));
    }

    /** Re-created by the system, as on a rotation, the evaluate tab still lists the product's own evaluations. */
    @Test
    public void aReCreatedDetailStillListsTheProductsEvaluations() throws Exception {
        ActivityController<ProductDetailsActivity> c = fromHomeList(launch(MainActivity.class, null).get(), 1001);
        click(c.get().getWindow().getDecorView(), R.id.details_evaluate);
        comments(c.get().getWindow().getDecorView(), 0, 3);
        c.recreate();
        View root = c.get().getWindow().getDecorView();
        click(root, R.id.details_evaluate);
        ViewPager pager = (ViewPager) root.findViewById(R.id.vPagerComments);
        waitFor("the product's 3 evaluations", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.lvComment);
                if (list.getAdapter() != null && list.getAdapter().getCount() == 3) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aGuestsSkuGoesToThePhoneCartAndBuyNowGoesThroughLoginToTheOrderForm() throws Exception {
        MainActivity home = launch(MainActivity.class, null).get();
        ActivityController<ProductDetailsActivity> c = fromHomeList(home, 1001);
        View root = c.get().getWindow().getDecorView();

        // a guest's cart is the phone cart: the preselected sku, once; the badge counts its rows
        click(root, R.id.btn_add);
        assertEquals(c.get().getString(R.string.toast_add_succeed), toast());
        List<ShopCart> rows = DataSupport.findAll(ShopCart.class);
        assertEquals(1, rows.size());
        assertEquals("5001", rows.get(0).getSkuId());
        assertEquals(1, rows.get(0).getpCount());
        assertEquals("1", text(root, R.id.cart_nums));
        // the older cart tab shows it
        click(home.getWindow().getDecorView(), R.id.tab_shop_cart);
        assertNotNull(find(home.findViewById(R.id.shop_content_layout), "智能手機 X1"));

        // buy now asks for the login, then opens the main version's order form with this sku
        tap(root, "立即购买");
        loginFor(c, "66000001");
        Intent form = openedIntent(ConfigOrderActivity.class);
        assertEquals(ConfigOrderActivity.PRODUCT_DETAIL_TYPE, form.getIntExtra("typeStr", 0));
        GetCartProductObj line = new Gson().fromJson(form.getStringExtra("dataJsonStr"), GetCartProductListObj.class).getCartList().get(0);
        assertEquals(1001, line.getpId());
        assertEquals(5001, line.getSkuId());
        assertEquals(1, line.getpCount());
        // the shop's pick-up address is the starting way; the order is made for pick-up
        assertEquals(5001, submittedForPickUp(launch(ConfigOrderActivity.class, form).get(), 1).lines.get(0).skuId);
    }

    @Test
    public void aMembersChosenSkuGoesToTheServerCartSharingIsRewardedAndTheShopAndCartOpen() throws Exception {
        login(launch(LoginActivity.class, null).get(), "66000002");
        MainActivity home = launch(MainActivity.class, null).get();
        final View homeRoot = home.getWindow().getDecorView();
        click(homeRoot, R.id.tab_shop_cart);
        waitFor("the member's cart", () -> find(homeRoot, "純棉T恤") != null);
        tap(homeRoot, "純棉T恤");
        ActivityController<ProductDetailsActivity> c = loaded(launch(ProductDetailsActivity.class, openedIntent(ProductDetailsActivity.class)));
        final View root = c.get().getWindow().getDecorView();
        assertEquals("純棉T恤", text(root, R.id.product_name));

        // blue M, two of them, into the member's server cart; the badge shows the server's line count
        View sku = skuDialog(c.get(), R.id.details_select_layout);
        tap(sku, "藍色");
        tap(sku, "M");
        assertEquals("MOP 109.0", text(sku, R.id.sku_price));
        click(sku, R.id.sku_jia);
        click(sku, R.id.sku_add);
        waitFor("the server cart", () -> state().cartOf(2).size() == 3);
        State.CartLine added = state().cartOf(2).get(2);
        assertEquals(5044, added.skuId);
        assertEquals(2, added.pCount);
        waitFor("the server's line count on the badge", () -> "3".equals(text(root, R.id.cart_nums)));

        // a share hands the product's link to the chooser, then the server rewards the member's share
        click(root, R.id.product_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=1005"));
        waitFor("the reward", () -> state().member(2).capital == 5);
        List<State.CapitalDetail> history = state().capitalDetailsOf(2);
        assertEquals("分享獎勵", history.get(history.size() - 1).typeText);

        // the shop of the product, the main version's shop page; the cart, the main version's cart
        tap(root, "店铺");
        assertEquals(31, openedIntent(ShopActivity.class).getLongExtra("idStr", 0));
        tap(root, "购物车");
        openedIntent(ShopCartActivity.class);
    }

    @Test
    public void anOutOfStockSkuAndCountsBeyondTheStockAreRefused() throws Exception {
        ProductDetailsActivity detail = product(1001).get();
        View sku = skuDialog(detail, R.id.details_select_layout);
        // white 64GB has none in stock: adding and buying are refused
        tap(sku, "白色");
        assertEquals("库存：0件", text(sku, R.id.sku_storage));
        click(sku, R.id.sku_add);
        assertEquals(detail.getString(R.string.toast_no_p), toast());
        click(sku, R.id.sku_buy);
        assertEquals(detail.getString(R.string.toast_no_p), toast());
        assertEquals(0, DataSupport.count(ShopCart.class));
        assertNull(shadowOf(detail).getNextStartedActivity());

        // white 128GB has one: the count stays between one and the stock, that one can be added
        tap(sku, "128GB");
        click(sku, R.id.sku_jian);
        assertEquals(detail.getString(R.string.toast_need_one), toast());
        click(sku, R.id.sku_jia);
        assertEquals(detail.getString(R.string.toast_no_p), toast());
        assertEquals("1", text(sku, R.id.sku_num));
        click(sku, R.id.sku_add);
        assertEquals("5004", DataSupport.findFirst(ShopCart.class).getSkuId());
    }

    @Test
    public void aDetailOpenedFromSeeMoreGoesToItsShopToo() throws Exception {
        GridView more = (GridView) product(1005).get().findViewById(R.id.details_look_see);
        more.performItemClick(null, 0, 0);
        ProductDetailsActivity other = loaded(launch(ProductDetailsActivity.class, openedIntent(ProductDetailsActivity.class))).get();
        tap(other.getWindow().getDecorView(), "店铺");
        assertEquals(31, openedIntent(ShopActivity.class).getLongExtra("idStr", 0));
    }

    @Test
    public void aGuestsCollectIsDoneAfterTheLogin() throws Exception {
        ActivityController<ProductDetailsActivity> c = product(1001);
        tap(c.get().getWindow().getDecorView(), "收藏");
        loginFor(c, "66000001");
        waitFor("the collect", () -> Peek.collects(state(), 1, 1) == 1);
        waitFor("the server's answer", () -> "收藏成功".equals(toast()));
    }
}
