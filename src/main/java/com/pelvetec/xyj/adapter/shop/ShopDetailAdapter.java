/*
 * Drives a tabbed pager of fragments whose tabs show a custom icon-and-title view instead of the
 * default text. After the tabs exist, setTabView stores the pager, installs a custom view on each
 * tab and marks the first one selected. Selection callbacks then toggle the selected state of that
 * tab's icon and title and move the pager to the tab. The TabLayout's built-in title is left empty
 * because the title is drawn in the custom view.
 */
package com.pelvetec.xyj.adapter.shop;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.librock.view.lists.adapter.TabViewPagerFragmentAdapter;
import com.pelvetec.xyj.R;

import java.util.List;

public class ShopDetailAdapter extends TabViewPagerFragmentAdapter implements TabLayout.OnTabSelectedListener {
    private ViewPager mViewpager;
    /**
     * Holds one drawable id per tab position, indexed the same way as the title list.
     */
    private int[] imageResId = null;
    /**
     * Only the five-argument constructor sets this and imageResId, and getTabView needs both.
     */
    private Context context = null;

    public ShopDetailAdapter(Context context, FragmentManager fm, List<Fragment> mList,
                             List<String> mTitleList) {
        super(context, fm, mList, mTitleList);
    }

    public ShopDetailAdapter(Context context, FragmentManager fm, List<Fragment> mList,
                             List<String> mTitleList, int[] imageResId) {
        super(context, fm, mList, mTitleList);
        this.imageResId = imageResId;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept alive instead of being destroyed
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returning null keeps the TabLayout from writing its own label, and getTabView reads the
        // real title from the base class.
        return null;
    }

    public View getTabView(int position) {
        // Inflated with no parent, since TabLayout attaches the view itself through setCustomView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_detail_tab_title, null);
        TextView tv = (TextView) view.findViewById(R.id.titleTv);
        tv.setText(super.getPageTitle(position));
        ImageView img = (ImageView) view.findViewById(R.id.iconIv);
        // imageResId must have an entry for every tab position; with 3 tabs it needs at least
        // indices 0 to 2.
        img.setImageResource(imageResId[position]);
        return view;
    }

    /**
     * Call this after the tabs have been created and before any selection callback, because
     * tabSelect uses the pager stored here and each tab's custom view set here.
     */
    public void setTabView(TabLayout mTablayout, ViewPager mViewpager) {
        this.mViewpager = mViewpager;
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
            if (i == 0) {
                // The first tab is selected by hand so its icon and title show the selected state
                // and the pager goes to page 0.
                onTabSelected(tab);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tabSelect(tab, false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabSelect(tab, true);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Sets the selected state on both icon and title, for state-based drawables. When selecting,
     * it then smooth-scrolls the pager to this tab's position.
     */
    public void tabSelect(TabLayout.Tab tab, boolean isSelect) {
        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.titleTv);
        ImageView iv = (ImageView) tab.getCustomView().findViewById(R.id.iconIv);
        iv.setSelected(isSelect);
        tv.setSelected(isSelect);
        if (isSelect) {
            // The pager is moved only on selection; an unselect call just clears the highlight,
            // which avoids a second scroll when the tab switches.
            mViewpager.setCurrentItem(tab.getPosition(), true);
        }
    }
}
