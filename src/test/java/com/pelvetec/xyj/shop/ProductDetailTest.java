/*
 * Exercises the product detail screen against the stub server's state. openProduct starts the
 * screen for a product id and waits until the shown name matches the server's, and each test then
 * works from that screen. The sku popup is opened with the sku button and read from Robolectric's
 * latest popup window, with stock and price expected from the server state's skus by index. The
 * browsing track and the shopping cart are read back from the local stores LitepalProductTrack and
 * LitepalShopCart, and radio finds a popup option by its label.
 */
package com.pelvetec.xyj.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.app.librock.view.pull.towframe.TowFrameLayout;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.litepal.LitepalProductTrack;
import com.pelvetec.xyj.http.litepal.LitepalShopCart;
import com.pelvetec.xyj.http.model.shop.SearchProductListObj;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Product detail: the product from the server, its skus in the buy popup, the browsing track. */
public class ProductDetailTest extends ShopTestBase {

    /**
     * Starts the detail screen through its own goActivity, builds the activity from the intent
     * that start left behind, and waits for the product request to be answered; the name matching
     * the server state's name for that pid is the sign the data has arrived.
     */
    static ProductDetailActivity openProduct(long pid) throws Exception {
        ProductDetailActivity.goActivity(RuntimeEnvironment.getApplication(), pid);
        final ProductDetailActivity a = opened(ProductDetailActivity.class);
        final String name = state().product(pid).name;
        waitFor("the product", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return name.equals(text(a.getWindow().getDecorView(), R.id.nameTv));
            }
        });
        return a;
    }

    @Test
    public void detailShowsTheProductAndRecordsTheVisit() throws Exception {
        ProductDetailActivity a = openProduct(1001);
        View root = a.getWindow().getDecorView();
        // The detail shows the first sku's price with two decimals: 2999.00 here, against 3499.00
        // once the 128GB sku is chosen in the popup.
        assertEquals("2999.00", text(root, R.id.mopPriceTv));
        assertEquals(a.getString(R.string.productDetailAddShopCart), text(root, R.id.addCarTv));
        assertEquals("已选：黑色 64GB", text(root, R.id.skuBtn));
        // the first sku's images, one page each
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.frag_main_dot_border)).getChildCount());
        // evaluation summary: 3 evaluations, 2 of them good
        assertEquals("3", text(root, R.id.commentCountTv));
        assertEquals("67%", text(root, R.id.commentGoodPercentTv));
        // the title bar's detail tab slides up the lower frame: the HTML description
        TowFrameLayout frames = (TowFrameLayout) ((ViewGroup) root.findViewById(R.id.pullFrameTftel)).getChildAt(0);
        // Before the tab is tapped the frame is at rest, so its translation is zero.
        assertEquals(0f, frames.getTranslationY(), 0f);
        root.findViewById(R.id.pdProductDetailRb).performClick();
        frames();
        // After the tap and the idle the slide has ended: the end value is negative, so the frame
        // has moved up, and the translation equals it.
        assertTrue(frames.getMoveEndValue() < 0);
        assertEquals(frames.getMoveEndValue(), frames.getTranslationY(), 0f);
        WebView content = (WebView) root.findViewById(R.id.contentWv);
        // The description is loaded as data with a base URL, so the shadow's last such load must
        // contain the server's description text.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains(state().product(1001).desc));

        // the visit is in the browsing track, once however often the product is opened
        List<SearchProductListObj> track = LitepalProductTrack.getCartProductList();
        // One product has been visited so far, and the track holds its pid and name.
        assertEquals(1, track.size());
        assertEquals(1001, track.get(0).getPid());
        assertEquals("智能手機 X1", track.get(0).getpName());
        // Opening 1002 and then 1001 again leaves two entries, not three, and 1002 is at index 0
        // after the repeat visit to 1001.
        openProduct(1002);
        openProduct(1001);
        track = LitepalProductTrack.getCartProductList();
        assertEquals(2, track.size());
        assertEquals(1002, track.get(0).getPid());
    }

    @Test
    public void buyPopupPicksASkuWithinItsStock() throws Exception {
        ProductDetailActivity a = openProduct(1001);
        View root = a.getWindow().getDecorView();
        root.findViewById(R.id.skuBtn).performClick();
        // The popup is not part of the activity's view tree, so it is taken from the application
        // shadow's latest popup window.
        PopupWindow win = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(win.isShowing());
        View pop = win.getContentView();
        // one group per attribute: colour and capacity
        assertEquals(2, ((ViewGroup) pop.findViewById(R.id.skuLayout)).getChildCount());
        // The popup opens on the first sku, so it shows the price and stock of sku index 0.
        assertEquals("2999.00", text(pop, R.id.priceTv));
        assertEquals("库存" + stock(1001, 0) + "件", text(pop, R.id.storageTv));

        // Picking 128GB with the default colour selects sku index 1, with its own price and stock.
        radio(pop, "128GB").performClick();
        assertEquals("3499.00", text(pop, R.id.priceTv));
        assertEquals("库存" + stock(1001, 1) + "件", text(pop, R.id.storageTv));
        radio(pop, "白色").performClick();
        assertEquals("已选：白色 128GB", text(pop, R.id.selectTypeTv));
        // White with 128GB is sku index 3, which the server state holds at one piece; the steps
        // below depend on that stock.
        assertEquals(1, stock(1001, 3));
        assertEquals("库存1件", text(pop, R.id.storageTv));

        // one left in stock: a second piece is refused
        pop.findViewById(R.id.addIb).performClick();
        // The count started at one and only one piece is in stock, so the tap on add leaves the
        // count at 1.
        assertEquals("1", text(pop, R.id.countTv));
        frames();
        assertTrue(pop.findViewById(R.id.countTv).getHeight() > 0);
        // The refused tap shows the stock-exceeded toast.
        assertEquals(a.getString(R.string.productDetailStorageAddError), ShadowToast.getTextOfLatestToast());

        // closing the popup keeps the chosen sku on the detail screen
        pop.findViewById(R.id.dismissWinBtn).performClick();
        // Closing the popup carries the selection back: the sku button shows the new choice and
        // the detail price becomes the 128GB sku's.
        assertEquals("已选：白色 128GB", text(root, R.id.skuBtn));
        assertEquals("3499.00", text(root, R.id.mopPriceTv));
    }

    /** Two counted on a sku with stock, then a sku with one left is picked: add to cart is refused and nothing is added. */
    @Test
    public void addToCartAboveTheChosenSkusStockIsRefused() throws Exception {
        ProductDetailActivity a = openProduct(1001);
        a.getWindow().getDecorView().findViewById(R.id.skuBtn).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.addIb).performClick();
        // One tap on add raises the count from 1 to 2 on the default sku.
        assertEquals("2", text(pop, R.id.countTv));
        radio(pop, "128GB").performClick();
        radio(pop, "白色").performClick();
        // The later pick is the white 128GB sku with one piece left, so the count chosen earlier
        // is above its stock when add to cart is tapped.
        assertEquals("库存1件", text(pop, R.id.storageTv));
        pop.findViewById(R.id.addShopCartBtn).performClick();
        assertEquals(a.getString(R.string.productDetailStorageAddError), ShadowToast.getTextOfLatestToast());
        // The cart store stays empty, so the refusal comes before anything is written.
        assertEquals(0, LitepalShopCart.getProductCount());
    }

    @Test
    public void aPairOfValuesNotSoldIsRefusedAsOutOfStock() throws Exception {
        // Product 1005's options include a colour and size pair with no stock.
        ProductDetailActivity a = openProduct(1005);
        View root = a.getWindow().getDecorView();
        root.findViewById(R.id.skuBtn).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        radio(pop, "藍色").performClick();
        assertEquals("已选：藍色 S", text(pop, R.id.selectTypeTv));
        // Picking blue gives the pair blue and S, which the popup shows with zero stock.
        assertEquals("库存0件", text(pop, R.id.storageTv));
        pop.findViewById(R.id.addShopCartBtn).performClick();
        // With zero stock, add to cart gives the out-of-stock toast, not the stock-exceeded one.
        assertEquals(a.getString(R.string.shopCartOutOfStockInfo), ShadowToast.getTextOfLatestToast());
        pop.findViewById(R.id.dismissWinBtn).performClick();
        // The pair with no stock still becomes the detail screen's selection once the popup
        // closes.
        assertEquals("已选：藍色 S", text(root, R.id.skuBtn));
    }

    @Test
    public void productOffSaleCannotBeAdded() throws Exception {
        // Product 1004 is off sale, so the detail's add button reads sold out.
        ProductDetailActivity a = openProduct(1004);
        View root = a.getWindow().getDecorView();
        assertEquals(a.getString(R.string.productDetailSoldOut), text(root, R.id.addCarTv));
        root.findViewById(R.id.skuBtn).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // In the popup the add-to-cart button is gone and the buy button carries the sold-out
        // text.
        assertEquals(View.GONE, pop.findViewById(R.id.addShopCartBtn).getVisibility());
        assertEquals(a.getString(R.string.productDetailSoldOut), text(pop, R.id.buyBtn));
    }

    @Test
    public void detailWithoutAProductIdCloses() {
        // The activity is built with no intent and so gets no product id: it finishes itself
        // during create and shows the extra error toast.
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class).create().get();
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.putExtraError), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Stock of the sku at the given index in the server state's product, in the same list order
     * the popup expectations use.
     */
    private static int stock(long pid, int sku) {
        return state().product(pid).skus.get(sku).storage;
    }

    /**
     * Depth-first search of a view tree for a RadioButton whose text equals label; it returns the
     * first match in child order, or null when no button has that text.
     */
    private static RadioButton radio(View v, String label) {
        if (v instanceof RadioButton && label.equals(((RadioButton) v).getText().toString())) {
            return (RadioButton) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RadioButton r = radio(((ViewGroup) v).getChildAt(i), label);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
