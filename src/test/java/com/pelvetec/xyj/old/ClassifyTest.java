/*
 * Drives the two older classify screens: the menu reached from the home screen, whose three
 * buttons show categories, brands and shops, and the paged screen, which has a category tree and
 * two sorted tabs. Each test taps a row and then checks the Intent that the screen started.
 * productList checks the three extras a product list is opened with. tabNames selects a tab, finds
 * the ListView inside the matching fragment and waits for that list's row count before reading its
 * titles.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.frag.search.MainSearchBrandSortFrag;
import com.pelvetec.xyj.frag.search.MainSearchShopSortFrag;
import com.pelvetec.xyj.main.MainActivity;
import com.pelvetec.xyj.main.ThreeSelectActivity;
import com.pelvetec.xyj.main.ThreeSelectViewPageActivity;
import com.pelvetec.xyj.main.shop.ProductListActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The older classify screens (categories, brands, shops) and where their rows lead. */
public class ClassifyTest extends OldMiscTest {

    /**
     * Reads the last Intent that started ProductListActivity and compares the row's name
     * ("dataJsonStr"), id ("idStr") and kind ("typeStr"). A missing long or int extra reads as 0,
     * so an absent id or type passes only when 0 is expected. In these tests a sub-category opens
     * with kind 6 and a brand with kind 5.
     */
    static void productList(String name, long id, int type) {
        Intent list = openedIntent(ProductListActivity.class);
        assertEquals(name, list.getStringExtra("dataJsonStr"));
        assertEquals(id, list.getLongExtra("idStr", 0));
        assertEquals(type, list.getIntExtra("typeStr", 0));
    }

    @Test
    public void homeMenuListsCategoriesBrandsAndShopsAndOpensThem() throws Exception {
        View home = launch(MainActivity.class, null).get().getWindow().getDecorView();
        click(home, R.id.home_caidan);
        final View root = opened(ThreeSelectActivity.class).getWindow().getDecorView();

        // categories: one group per top category; a tapped group shows its sub-categories, which open their goods
        final ViewGroup groups = (ViewGroup) root.findViewById(R.id.reclassify_menu_layout);
        // The four group views are waited for before anything is read, because indexing child 1
        // before they exist would fail or read the wrong group.
        waitFor("the categories", () -> groups.getChildCount() == 4);
        assertEquals("服飾", text(groups.getChildAt(1), R.id.item_left_menu_head_text));
        click(groups.getChildAt(1), R.id.item_left_menu_head);
        // Takes the group's second child as its sub-category grid, so the group's layout must keep
        // the header first and the grid second.
        GridView sub = (GridView) ((ViewGroup) groups.getChildAt(1)).getChildAt(1);
        assertEquals(Arrays.asList("女裝", "男裝"), shown(sub, R.id.type_child_text));
        // Position 1 is 男裝, the second name asserted above, which is why id 22 and kind 6 are
        // expected.
        tap(sub, 1);
        productList("男裝", 22, 6);

        // brands: the server's brands; one opens its goods
        click(root, R.id.three_select_btn2);
        AdapterView<?> brands = (AdapterView<?>) root.findViewById(R.id.lvBrand);
        rowsShown(brands, 6);
        assertEquals(Arrays.asList("星河", "聲悅", "濠江", "葡韻", "蓮花", "海風"), shown(brands, R.id.tvBrandName));
        // Position 1 in the server's order is 聲悅, so the list opens with id 52 and brand kind 5.
        tap(brands, 1);
        productList("聲悅", 52, 5);

        // shops: the server's shops; one opens the main version's shop page
        click(root, R.id.three_select_btn3);
        AdapterView<?> shops = (AdapterView<?>) root.findViewById(R.id.lvShop);
        rowsShown(shops, 4);
        assertEquals(Arrays.asList("澳門數碼館", "氹仔時裝屋", "路環食品店", "議事亭生活館"), shown(shops, R.id.tvShopName));
        // Position 2 is 路環食品店, the third shop listed, whose shop page is opened with id 32.
        tap(shops, 2);
        assertEquals(32, openedIntent(ShopActivity.class).getLongExtra("idStr", 0));
    }

    /** The names a tab's list shows, sorted by their letters as the main version sorts them. */
    private static List<String> tabNames(ThreeSelectViewPageActivity screen, int tab, Class<?> frag, final int n) throws Exception {
        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(tab).select();
        // Lets the tab change settle so that the selected fragment's view exists before the
        // fragments are searched.
        frames();
        ListView found = null;
        // When several fragments match the class, the ListView of the last one is kept.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (frag.isInstance(f)) {
                found = first(f.getView(), ListView.class);
            }
        }
        // Copied into a final local so that the wait's lambda can capture it.
        final ListView list = found;
        waitFor("the tab's rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        // A further frame pass lets the rows be laid out, so shown reads views that exist.
        frames();
        return shown(list, R.id.title);
    }

    @Test
    public void pagedMenuShowsTheCategoryTreeAndTheMainVersionsBrandAndShopLists() throws Exception {
        ThreeSelectViewPageActivity screen = launch(ThreeSelectViewPageActivity.class,
                new Intent().putExtra("type", ThreeSelectViewPageActivity.CAIDAN_TYPE_STR)).get();
        final ExpandableListView tree = (ExpandableListView) screen.findViewById(R.id.mList);
        // Waits on the adapter's group count rather than on child views, since groups are counted
        // before they are laid out.
        waitFor("the categories", () -> tree.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals("數碼電器", text(tree.getChildAt(0), R.id.titleTv));

        // a tapped category unfolds its sub-categories, which open their goods
        tree.performItemClick(tree.getChildAt(0), 0, 0);
        frames();
        // Only the expanded group holds a grid, so the first GridView in the tree is that group's
        // sub-categories.
        GridView sub = first(tree, GridView.class);
        assertEquals(Arrays.asList("手機平板", "耳機音響", "電子配件"), shown(sub, R.id.titleTv));
        tap(sub, 0);
        productList("手機平板", 11, 6);

        // the brand and shop tabs are the main version's sorted lists of the server's brands and shops
        assertEquals(Arrays.asList("濠江", "海風", "蓮花", "葡韻", "聲悅", "星河"), tabNames(screen, 1, MainSearchBrandSortFrag.class, 6));
        List<String> shops = tabNames(screen, 2, MainSearchShopSortFrag.class, 4);
        // The shop tab's order is not checked. The names are sorted by Collections.sort before
        // comparing, so only which names are shown matters.
        Collections.sort(shops);
        assertEquals(Arrays.asList("氹仔時裝屋", "澳門數碼館", "議事亭生活館", "路環食品店"), shops);
    }
}
