/*
 * Hands a fixed list of fragments to a ViewPager and names each page from the title at the same
 * index, so a linked tab bar shows those titles.
 */
package com.app.librock.view.lists.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of fragments whose page titles (for the tab bar) come from mTitleList, by position.
 */
public class TabViewPagerFragmentAdapter extends FragmentPagerAdapter {
	private final List<Fragment> mList;
	private final List<String> mTitleList;

	public TabViewPagerFragmentAdapter(Context context, FragmentManager fm, List<Fragment> mList,
									   List<String> mTitleList) {
		super(fm);
		this.mList = mList;
		this.mTitleList = mTitleList;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// mTitleList needs at least getCount() entries, or this throws for the later pages.
		return mTitleList.get(position);
	}
}
