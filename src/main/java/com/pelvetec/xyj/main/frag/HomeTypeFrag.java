/*
 * Shows a category screen from locally built data: a single-row grid of category names above an
 * expandable list of groups with their children. Tapping grid cell n selects the first child of
 * group n, so the grid and the group list must keep the same order. All groups are expanded at
 * start, and group clicks are consumed so they cannot collapse. No network data is used.
 */
package com.pelvetec.xyj.main.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.HomeTypeListAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.common.pullableview.PullableExpandableListView;
import com.valvivia.lee.tool.lyh.adapert.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.lists.model.ExpandableListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeTypeFrag extends BaseFragment{
	private View view = null;
	private GridView mGridView;
	private PullableExpandableListView mListview;
	private ImageView bannerIv;
	/**
	 * Filled together with mData in one loop, so grid position i and group i always name the same
	 * index.
	 */
	private List<String> mGridviewData=new ArrayList<String>();
	private HomeTypeListAdapter mListAdapter=null;
	private List<ExpandableListModel> mData = new ArrayList<ExpandableListModel>();
	
	public static final Fragment newInstance() {
		Fragment m = new HomeTypeFrag();
		return m;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_home_type, container, false);
		// Cleared first because the fields outlive the view; a recreated view would otherwise
		// append a second set of five entries.
		mGridviewData.clear();
		mData.clear();
		// Builds 5 placeholder groups; for i = 2 this gives grid text "type2", group "ii2" and
		// children "2ss0" to "2ss3".
		for(int i=0;i<5;i++){
			mGridviewData.add("type"+i);
			ExpandableListModel elm = new ExpandableListModel<String>();
			elm.setName("ii" + i);
			List<String> sslist = new ArrayList<String>();
			for (int s = 0; s < 4; s++) {
				sslist.add(i+"ss" + s);
			}
			elm.setmChildData(sslist);
			mData.add(elm);
		}
		initView();
		return view;
	}
	
	private void initView(){
		//轮播图，更改尺寸
		bannerIv=(ImageView)getViewObj(view, R.id.bannerIv);
		ComParamsSet.setHomeTypeBannerHeight(getActivity(), bannerIv);
		
		//初始化多类别
		mGridView = (GridView)getViewObj(view, R.id.mGridView);
		// Column count equals the item count, so every category sits in one row.
		mGridView.setNumColumns(mGridviewData.size());
		mGridView.setAdapter(new CommonAdapter<String>(mGridviewData, getActivity(), R.layout.item_home_type_gridview){
			@Override
			public void convert(ViewHolder helper, String item, int position) {
				helper.setText(R.id.titleTv, item);
			}
			@Override
			public void convertData(ViewHolder helper, Map<String, Object> model) {
				
			}
		});
		
		//监听器，item列表跳转至相应类别
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Jumps to child 0 of the group with the same index as the tapped cell, expanding
				// that group if needed.
				mListview.setSelectedChild(position, 0 , true);
			}
		});
		
		//初始化所有分类，默认全部展开
		mListview = (PullableExpandableListView)getViewObj(view, R.id.listview);
		mListAdapter = new HomeTypeListAdapter(getContext(), mData, R.layout.item_home_type_listview_group, R.layout.item_home_type_listview_child);
		mListview.setAdapter(mListAdapter);
		// Called after setAdapter so the adapter can expand each group of a list that already has
		// its data.
		mListAdapter.showAll(mListview);
		
		// 点击组下拉按钮
		mListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Returning true marks the click as handled, so the list never collapses or expands a
			// group when its header is tapped.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// 屏蔽系统收缩
				return true;
			}
		});
		mListAdapter.notifyDataSetChanged();
		
	}
}
