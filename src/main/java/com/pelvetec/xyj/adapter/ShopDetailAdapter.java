/*
 * Feeds fragments with titles into a ViewPager and replaces each TabLayout tab with a custom view
 * that pairs the title with an icon. setTabView installs those views and keeps the pager. The tab
 * selection callbacks then toggle the selected state of the tab's text and icon, and move the
 * pager to the selected tab. Only the constructor that takes icon ids can build tab views, since
 * only it sets the context and the icon array that getTabView reads.
 */
package com.pelvetec.xyj.adapter;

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

import com.pelvetec.xyj.R;

import java.util.List;

public class ShopDetailAdapter extends TabViewPagerFragmentAdapter implements TabLayout.OnTabSelectedListener {

    private int[] imageResId = null;

    private ViewPager mViewpager;

    private Context context;

    public ShopDetailAdapter(Context context, FragmentManager fm, List<Fragment> mList, List<String> mTitleList) {
        super(context, fm, mList, mTitleList);
    }

    public ShopDetailAdapter(Context context, FragmentManager fm, List<Fragment> mList, List<String> mTitleList, int[] imageResId) {
        super(context, fm, mList, mTitleList);
        this.imageResId = imageResId;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns no title, so the shown text comes from the custom tab views, which read titles
        // from the parent adapter.
        return null;
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_detail_tab_title, null);
        TextView tv = (TextView) view.findViewById(R.id.titleTv);
        tv.setText(super.getPageTitle(position));
        ImageView img = (ImageView) view.findViewById(R.id.iconIv);
        // The icon array needs at least one entry per tab position.
        img.setImageResource(imageResId[position]);
        return view;
    }

    public void setTabView(TabLayout mTablayout, ViewPager mViewpager) {
        // The pager is stored before the first tab is selected below, because tabSelect moves it.
        this.mViewpager = mViewpager;
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
            if (i == 0) {
                // Selects the first tab by hand so its text and icon start in the selected state.
                onTabSelected(tab);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        tabSelect(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        tabSelect(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void tabSelect(TabLayout.Tab tab, boolean isSelect) {
        // Needs the custom view set by setTabView, since both views are looked up inside it.
        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.titleTv);
        ImageView iv = (ImageView) tab.getCustomView().findViewById(R.id.iconIv);
        iv.setSelected(isSelect);
        tv.setSelected(isSelect);

        // Only selection moves the pager, so a swipe is not sent back to the old tab's page.
        if (isSelect) {
            mViewpager.setCurrentItem(tab.getPosition(), true);
        }
    }
}
