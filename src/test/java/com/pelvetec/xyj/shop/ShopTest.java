/*
 * Exercises the shop screen for shop 30 from the stub server, and openShop starts it and waits
 * until the shop name shows. The first test walks the four tabs, each a fragment of the pager's
 * FragmentPagerAdapter whose RecyclerView is read once laid out, then opens the introduction from
 * the info tab. The second test searches inside the shop: a keyword with a sign is refused, and an
 * accepted keyword is stored and offered by the next search screen. list and button find views
 * inside a tab's fragment view.
 */
package com.pelvetec.xyj.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.litepal.LitepalSearchKeyWord;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.main.shop.ShopIntroduceActivity;
import com.pelvetec.xyj.main.shop.ShopSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A shop: its index, all goods, new goods and info tabs; its introduction; search inside it. */
public class ShopTest extends ShopTestBase {

    /**
     * The wait matches the name of shop 30 only, so for any other id it would never be met.
     */
    static ShopActivity openShop(long id) throws Exception {
        ShopActivity.goActivity(RuntimeEnvironment.getApplication(), id);
        final ShopActivity a = opened(ShopActivity.class);
        waitFor("the shop", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return "澳門數碼館".equals(text(a.getWindow().getDecorView(), R.id.shopNameTv));
            }
        });
        return a;
    }

    @Test
    public void shopTabsAndIntroduction() throws Exception {
        ShopActivity a = openShop(30);
        ViewPager pager = (ViewPager) a.findViewById(R.id.contentNvp);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.mTabLayout);

        // index: the shop's featured products, then a button to all of them
        RecyclerView index = list(pager, 0);
        // There are three rows, but only two carry titleTv: rows skips the third, the row with the
        // all-goods button.
        waitRows(index, 3);
        assertEquals(Arrays.asList("智能手機 X1", "藍牙耳機 B2"), rows(index, R.id.titleTv));
        index.getChildAt(1).performClick();
        // Tapping row 1 starts the detail screen for product 1002, and only the started intent is
        // checked.
        assertEquals(1002, openedIntent(ProductDetailActivity.class).getLongExtra("idStr", 0));
        index.getChildAt(2).findViewById(R.id.mordBtn).performClick();
        // The more button in row 2 moves the pager to tab 1, all goods.
        assertEquals(1, pager.getCurrentItem());

        // all goods on sale, and new goods newest first
        RecyclerView all = list(pager, 1);
        waitRows(all, 3);
        assertEquals(Arrays.asList("智能手機 X1", "藍牙耳機 B2", "行動電源 P3"), rows(all, R.id.item_product_name));
        // Selecting the tab and idling lets the new-goods fragment build its view before list
        // reads it.
        tabs.getTabAt(2).select();
        frames();
        RecyclerView news = list(pager, 2);
        waitRows(news, 3);
        // New goods shows the same three products in the same order, which the test takes as
        // newest first.
        assertEquals(Arrays.asList("智能手機 X1", "藍牙耳機 B2", "行動電源 P3"), rows(news, R.id.item_product_name));

        // info: the introduction screen
        tabs.getTabAt(3).select();
        frames();
        // The info tab's button is found by its label string, by searching that fragment's view
        // tree.
        button(((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView(), a.getString(R.string.shopIntroduceBtn))
                .performClick();
        final ShopIntroduceActivity intro = opened(ShopIntroduceActivity.class);
        final View root = intro.getWindow().getDecorView();
        waitFor("the introduction", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return "澳門數碼館".equals(text(root, R.id.nameTv));
            }
        });
        // The phone, address, opening date and info text come from the stub server's shop record.
        assertEquals("28000030", text(root, R.id.telTv));
        assertEquals("澳門新馬路12號", text(root, R.id.addressTv));
        assertEquals("2016-05-01", text(root, R.id.openTimeTv));
        assertTrue(text(root, R.id.infoTv).contains("原廠行貨"));
    }

    @Test
    public void searchInsideTheShopKeepsTheKeyword() throws Exception {
        ShopActivity shop = openShop(30);
        shop.findViewById(R.id.shopNewSearchRlBtn).performClick();
        ShopSearchActivity a = opened(ShopSearchActivity.class);
        AutoCompleteTextView field = (AutoCompleteTextView) a.findViewById(R.id.shopSearchCet);

        // a keyword with a sign in it is refused
        field.setText("耳機!");
        // onEditorAction with the search action runs the screen's search handler, as the
        // keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The exclamation mark makes the keyword invalid, so a toast is shown.
        assertEquals(a.getString(R.string.searchKeyStrError), ShadowToast.getTextOfLatestToast());

        field.setText("耳機");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = recycler(a.findViewById(R.id.pullLayout));
        // Only one of the shop's products matches 耳機.
        waitRows(list, 1);
        assertEquals("藍牙耳機 B2", rows(list, R.id.item_product_name).get(0));

        // the keyword is kept: the next search screen offers it
        waitFor("the saved keyword", new Cond() {
            @Override
            public boolean ok() {
                // Saving the keyword can finish after the list shows, so the stored keyword list
                // is polled until it holds one entry.
                return LitepalSearchKeyWord.getListSearchKeyWord(2).size() == 1;
            }
        });
        shop.findViewById(R.id.shopNewSearchRlBtn).performClick();
        ShopSearchActivity again = opened(ShopSearchActivity.class);
        AutoCompleteTextView field2 = (AutoCompleteTextView) again.findViewById(R.id.shopSearchCet);
        // The new screen's autocomplete adapter offers only the saved keyword, with no second
        // copy.
        assertEquals(1, field2.getAdapter().getCount());
        assertEquals("耳機", field2.getAdapter().getItem(0));
    }

    private static RecyclerView list(ViewPager pager, int tab) {
        return recycler(((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView());
    }

    /**
     * Depth-first search for a Button with the given text; it returns the first match in child
     * order, or null when none matches.
     */
    private static Button button(View v, String label) {
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
