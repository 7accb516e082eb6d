/*
 * Search screen with three title-bar buttons (product, brand, shop), each of which swaps a
 * different fragment into the content area, with the product fragment on first open. Clicks arrive
 * in titlaBarClick, which marks only the tapped button as selected and then calls showFrag to
 * replace the current fragment.
 */
package com.pelvetec.xyj.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelvetec.share.tool.base.StTitleBarFrag;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.search.MainSearchBrandSortFrag;
import com.pelvetec.xyj.frag.search.MainSearchProductFrag;
import com.pelvetec.xyj.frag.search.MainSearchShopSortFrag;

/**
 * Main - 搜索: 标题栏的 商品 / 品牌 / 店铺 按钮切换下面的页面, 默认商品
 */
public class MainSearchActivity extends BaseFragmentActivity implements StTitleBarFrag.TitleBarClickInterface {

    /**
     * The buttons whose selected state is kept in step. Any other id that reaches titlaBarClick
     * clears all three and still shows the product fragment.
     */
    private static final int[] BTN_IDS = {R.id.sCommodityBtn, R.id.sOnlineBrandBtn, R.id.sShopBtn};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        showFrag(R.id.sCommodityBtn);
    }

    @Override
    public void titlaBarClick(int btn) {
        for (int id : BTN_IDS) {
            View v = getBarViewObj(id);
            v.setSelected(id == btn);
        }
        showFrag(btn);
    }

    /**
     * Brand and shop build sort fragments on the same row layout; every other id, unknown ones
     * included, falls through to the product fragment.
     */
    private void showFrag(int btn) {
        Fragment frag;
        if (btn == R.id.sOnlineBrandBtn)
            frag = MainSearchBrandSortFrag.newInstance(R.layout.item_main_search_sort);
        else if (btn == R.id.sShopBtn)
            frag = MainSearchShopSortFrag.newInstance(R.layout.item_main_search_sort);
        else
            frag = MainSearchProductFrag.newInstance();
        // replace removes the fragment that was there, so each switch builds a new instance and
        // does not reuse the earlier one.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFl, frag).commit();
    }

    public static void goActivity(Context mContext) {
        goActivity(mContext, MainSearchActivity.class);
    }
}
