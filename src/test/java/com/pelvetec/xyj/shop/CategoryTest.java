/*
 * Checks the category screen reached from the home screen's bottom menu. The tree from the server
 * shows the top categories in a grid row, and tapping one inserts a row of its sub-categories
 * below it. Tapping a sub-category starts the product list with its name, id and type as extras.
 * find() locates the first view of a class by depth-first search, and names() reads the title of
 * each laid-out grid cell.
 */
package com.pelvetec.xyj.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.TypeMenuActivity;
import com.pelvetec.xyj.main.shop.ProductListActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Categories: the tree from the server, reached from the bottom menu; a sub-category opens its list. */
public class CategoryTest extends ShopTestBase {

    @Test
    public void categoryTreeOpensTheSubCategoryList() throws Exception {
        MainTabActivity home = start(MainTabActivity.class);
        home.findViewById(R.id.orderIb).performClick();
        TypeMenuActivity menu = opened(TypeMenuActivity.class);
        // find returns the first ExpandableListView met depth-first under the pull layout, or null
        // if there is none.
        final ExpandableListView tree = (ExpandableListView) find(menu.findViewById(R.id.pullLayouttree),
                ExpandableListView.class);
        waitFor("the categories", new Cond() {
            @Override
            public boolean ok() {
                frames();
                return tree.getChildCount() > 0;
            }
        });
        // the top categories, three to a row
        GridView first = (GridView) tree.getChildAt(0);
        // The tree's first child is the grid of three top categories, and its first cell lists its
        // sub-category names joined by a comma.
        assertEquals(3, first.getAdapter().getCount());
        assertEquals(names(first), java.util.Arrays.asList("數碼電器", "服飾", "食品"));
        assertEquals("手機平板,耳機音響", text(first.getChildAt(0), R.id.infoTv));

        // a category opens a row of its sub-categories below it
        first.performItemClick(first.getChildAt(0), 0, 0);
        frames();
        // Opening the first category puts its sub-category grid at child 1, directly below the top
        // row.
        GridView children = (GridView) tree.getChildAt(1);
        assertEquals(java.util.Arrays.asList("手機平板", "耳機音響", "電子配件"), names(children));

        children.performItemClick(children.getChildAt(0), 0, 0);
        Intent list = openedIntent(ProductListActivity.class);
        assertEquals("手機平板", list.getStringExtra("dataJsonStr"));
        // The defaults of 0 passed to getLongExtra and getIntExtra make a missing extra fail the
        // id 11 and type 6 checks.
        assertEquals(11, list.getLongExtra("idStr", 0));
        assertEquals(6, list.getIntExtra("typeStr", 0));
    }

    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only laid-out cells are children of the grid, so this reads the cells the grid has
            // built, not its adapter's items.
            out.add(text(grid.getChildAt(i), R.id.titleTv));
        }
        return out;
    }

    static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
