/*
 * Builds all three tab fragments up front for the "type" extra. "caidan" gives a class list plus
 * brand and shop sort lists, and "search" gives SearchCommonFrag with 0, 1 and 2. The fragments
 * and their titles go into two index-aligned lists. Both lists are handed to a
 * TabViewPagerFragmentAdapter, so a ViewPager pages through them and the TabLayout is linked to
 * the pager. Any other type leaves both lists empty, so no pages are shown.
 */
package com.pelvetec.xyj.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.pelvetec.xyj.R;
import com.app.librock.view.lists.adapter.TabViewPagerFragmentAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.search.MainSearchBrandSortFrag;
import com.pelvetec.xyj.frag.search.MainSearchShopSortFrag;
import com.pelvetec.xyj.main.frag.ClassifyClassListFrag;
import com.pelvetec.xyj.main.frag.SearchCommonFrag;

import java.util.ArrayList;
import java.util.List;

public class ThreeSelectViewPageActivity extends BaseFragmentActivity {
	
	public static final String TAG = ThreeSelectViewPageActivity.class.getSimpleName();
	//类型  首页“菜单”得到的、“搜索”按钮进来的
	private String type;
	public static final String CAIDAN_TYPE_STR = "caidan";
	public static final String SEARCH_TYPE_STR = "search";
	
	private FragmentManager fragmentManager;
	public Fragment cacheFrag = null;
	
	//菜单进来
	private Fragment classifyClassFrag;
	private Fragment classifyBrandFrag;
	private Fragment classifyShopFrag;
	//搜索进来的
	private Fragment searchGoodsFrag;
	private Fragment searchBrandFrag;
	private Fragment searchShopFrag;
	
	private ViewPager mViewpager;
	private TabLayout mTablayout;
	private TabViewPagerFragmentAdapter mAdapter;
	/**
	 * mList and mTitleList must stay index-aligned: position i's fragment is titled by mTitleList
	 * entry i.
	 */
	private List<Fragment> mList = new ArrayList<>();
	private List<String> mTitleList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_three_select_viewpage);
		
		initView();
	}
	
	/**
	 * Order is class, brand, shop for the menu and goods, brand, shop for search, matching the
	 * titles added below.
	 */
	private void initFragment() {
		if(type.equals(CAIDAN_TYPE_STR)) {
			classifyClassFrag = ClassifyClassListFrag.newInstance();
			mList.add(classifyClassFrag);
			// Brand and shop sort fragments are created with the same item layout.
			classifyBrandFrag = MainSearchBrandSortFrag.newInstance(R.layout.item_frag_sort_list);
			mList.add(classifyBrandFrag);
			classifyShopFrag = MainSearchShopSortFrag.newInstance(R.layout.item_frag_sort_list);
			mList.add(classifyShopFrag);
			
			mTitleList.add(getString(R.string.classify_class));
			mTitleList.add(getString(R.string.classify_brand));
			mTitleList.add(getString(R.string.classify_shop));
		} else if(type.equals(SEARCH_TYPE_STR)) {
			// The 0, 1 and 2 arguments match the goods, brand and shop titles at the same
			// positions.
			searchGoodsFrag = SearchCommonFrag.newInstance(0);
			mList.add(searchGoodsFrag);
			searchBrandFrag = SearchCommonFrag.newInstance(1);
			mList.add(searchBrandFrag);
			searchShopFrag = SearchCommonFrag.newInstance(2);
			mList.add(searchShopFrag);
			
			mTitleList.add(getString(R.string.search_goods));
			mTitleList.add(getString(R.string.search_brand));
			mTitleList.add(getString(R.string.search_shop));
		}
	}
	
	private void initView() {
		// type must be read before initFragment, which branches on it.
		type = this.getIntent().getStringExtra("type");
		
		// Runs before the adapter is built, which receives the already filled lists.
		initFragment();
		
		mViewpager = (ViewPager) this.findViewById(R.id.viewpager);
		mTablayout = (TabLayout) this.findViewById(R.id.tablayout);
		
		mAdapter = new TabViewPagerFragmentAdapter(this, getSupportFragmentManager(), mList, mTitleList);
		mViewpager.setAdapter(mAdapter);
		
		mTablayout.setupWithViewPager(mViewpager);// 将TabLayout和ViewPager关联起来。
		mTablayout.setTabMode(TabLayout.MODE_FIXED);// 固定宽度
	}
	
	/**
	 * Starts this screen with the given type and "from" set to "home".
	 */
	public static void goActivity(Context context, String typeStr) {
		Intent intent=new Intent();
		intent.putExtra("type", typeStr);
		intent.putExtra("from", "home");
		goActivity(context, ThreeSelectViewPageActivity.class, intent);
	}
}
