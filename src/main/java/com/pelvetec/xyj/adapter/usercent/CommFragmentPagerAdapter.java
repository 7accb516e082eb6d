package com.pelvetec.xyj.adapter.usercent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager showing the given fragments, one page each, in list order.
 */
public class CommFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mList;

    public CommFragmentPagerAdapter(FragmentManager fm, List<Fragment> mList) {
        super(fm);
        this.mList = mList;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Pages keep their views when they leave the screen: their fragments set up their lists (adapter,
     * loaded pages) once, so a rebuilt view would show an empty list.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
