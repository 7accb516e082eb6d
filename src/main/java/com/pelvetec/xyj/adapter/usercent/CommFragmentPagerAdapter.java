package com.pelvetec.xyj.adapter.usercent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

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
}
