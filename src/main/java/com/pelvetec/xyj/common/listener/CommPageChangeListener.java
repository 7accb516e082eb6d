/*
 * Keeps a group of radio buttons in step with a ViewPager: selecting a page checks the button at
 * the same index.
 */
package com.pelvetec.xyj.common.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import java.util.Arrays;
import java.util.List;

public class CommPageChangeListener implements 	
		ViewPager.OnPageChangeListener{
	private List<RadioButton> list = null;
	private Context context;
	
	private RadioButton RB1;
	private RadioButton RB2;
	
	/**
	 * The two buttons are wrapped in a fixed-size list, so page 0 checks RB1 and page 1 checks
	 * RB2.
	 */
	public CommPageChangeListener(Context context, RadioButton RB1, RadioButton RB2){
		this.context = context;
		this.RB1 = RB1;
		this.RB2 = RB2;
		this.list = Arrays.asList(RB1, RB2);
	}
	
	/**
	 * The list is stored as given, so later changes to it are seen on page selection.
	 */
	public CommPageChangeListener(Context context, List<RadioButton> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onPageSelected(int position) {
		// Needs the button list, with one button per page. The position
		// indexes it directly, with no wrapping.
		list.get(position).setChecked(true);
	}
}
