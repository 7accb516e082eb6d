package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.bean.SearchKeyword;
import com.pelvetec.xyj.main.MainActivity;
import com.pelvetec.xyj.main.ThreeSelectActivity;
import com.pelvetec.xyj.main.search.SearchBrandListActivity;
import com.pelvetec.xyj.main.search.SearchShopListActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The older search screen with its keyword history, and its brand and shop results. */
public class OldSearchTest extends OldMiscTest {

    /** The view of the search tab that is shown (the other tabs' views stay in the screen, hidden). */
    private static View tab(ThreeSelectActivity screen, String tag) {
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Types the keyword and taps the search button. */
    private static void search(View tab, String keyWord) {
        ((TextView) tab.findViewById(R.id.etSearch)).setText(keyWord);
        click(tab, R.id.tvSearch);
    }

    /** The result screen the search opened, with the rows it lists. */
    private static AdapterView<?> results(Class<? extends android.app.Activity> cls, String keyWord, int rows) throws Exception {
        Intent next = openedIntent(cls);
        assertEquals(keyWord, next.getStringExtra("keyWord"));
        AdapterView<?> list = (AdapterView<?>) launch(cls, next).get().findViewById(R.id.lvShop);
        rowsShown(list, rows);
        return list;
    }

    @Test
    public void homeSearchKeepsItsHistoryAndFindsGoodsBrandsAndShops() throws Exception {
        View home = launch(MainActivity.class, null).get().getWindow().getDecorView();
        click(home, R.id.home_search);
        ActivityController<ThreeSelectActivity> c = launch(ThreeSelectActivity.class, openedIntent(ThreeSelectActivity.class));
        View goods = tab(c.get(), "searchGoodsFrag");

        // goods: the keyword is kept on the phone and searched in the main version's product list
        search(goods, "手機");
        ClassifyTest.productList("手機", 0, 4);
        waitFor("the saved keyword", () -> DataSupport.count(SearchKeyword.class) == 1);
        search(goods, "咖啡");
        ClassifyTest.productList("咖啡", 0, 4);
        waitFor("the saved keyword", () -> DataSupport.count(SearchKeyword.class) == 2);
        // back on the screen the history lists the newest first; a keyword of it searches again
        c.pause().resume();
        frames();
        AdapterView<?> history = (AdapterView<?>) goods.findViewById(R.id.lvKeyword);
        assertEquals(Arrays.asList("咖啡", "手機"), shown(history, android.R.id.text1));
        tap(history, 1);
        ClassifyTest.productList("手機", 0, 4);

        // brands: the server's brands of the keyword, which open their goods
        click(c.get().getWindow().getDecorView(), R.id.three_select_btn2);
        search(tab(c.get(), "searchBrandFrag"), "蓮");
        AdapterView<?> brands = results(SearchBrandListActivity.class, "蓮", 1);
        assertEquals(Collections.singletonList("蓮花"), shown(brands, R.id.tvBrandName));
        tap(brands, 0);
        ClassifyTest.productList("蓮花", 55, 5);

        // shops: the server's shops of the keyword, which open the main version's shop
        click(c.get().getWindow().getDecorView(), R.id.three_select_btn3);
        search(tab(c.get(), "searchShopFrag"), "館");
        AdapterView<?> shops = results(SearchShopListActivity.class, "館", 2);
        assertEquals(Arrays.asList("澳門數碼館", "議事亭生活館"), shown(shops, R.id.tvShopName));
        tap(shops, 1);
        assertEquals(33, openedIntent(ShopActivity.class).getLongExtra("idStr", 0));

        // the goods history is cleared: the list empties and its clear button goes
        c.pause().resume();
        click(goods, R.id.tvClear);
        assertEquals(Collections.emptyList(), shown(history, android.R.id.text1));
        assertFalse(goods.findViewById(R.id.tvClear).isShown());
        assertEquals(2, DataSupport.count(SearchKeyword.class));
    }

    @Test
    public void anEmptyKeywordIsRefused() throws Exception {
        ThreeSelectActivity screen = launch(ThreeSelectActivity.class,
                new Intent().putExtra("type", ThreeSelectActivity.SEARCH_TYPE_STR)).get();
        View goods = tab(screen, "searchGoodsFrag");
        search(goods, "   ");
        assertEquals(screen.getString(R.string.toast_input_null), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) goods.findViewById(R.id.etSearch)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, DataSupport.count(SearchKeyword.class));
    }
}
