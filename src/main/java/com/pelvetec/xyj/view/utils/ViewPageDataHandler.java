/*
 * Builds the home-page banner carousel: one inflated page per ad entry, each loading its image URL
 * through the app's shared image loader. Only entries with a non-empty ad link get a click
 * handler, which passes that entry to MainTabActivity.setItemOnClick. Titles are read separately
 * from the raw JSON array. Indicator dots go into the LinearLayout given at construction, and each
 * getDots call replaces the dots already there. The JSON overload of getImgList converts the array
 * with Gson and delegates to the list overload.
 */
package com.pelvetec.xyj.view.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.model.ModelCmsadList;
import com.pelvetec.xyj.main.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页数据显示处理类
 */
public class ViewPageDataHandler {

	private Context context = null;
	private LinearLayout pointLinear;
	private View view = null;
	private int borderId = -1;

	public ViewPageDataHandler(Context context, LinearLayout pointLinear) {
		this.context = context;
		this.pointLinear = pointLinear;
	}

	/**
	 * 获取Viewpager里面填充的每个item数据
	 */
	/**
	 * 旧版页面: cmsadList 的 cmsdateList 原样 (JSON)
	 */
	public List<View> getImgList(JSONArray cmsdateList, int len) {
		// The TypeToken subclass keeps the generic element type so Gson builds CmsdateListModel
		// objects rather than plain maps.
		return getImgList(new Gson().<List<ModelCmsadList.CmsdateListModel>>fromJson(cmsdateList.toString(),
				new TypeToken<List<ModelCmsadList.CmsdateListModel>>() {}.getType()), len);
	}

	public List<View> getImgList(List<ModelCmsadList.CmsdateListModel> cmsdateList, int len) {
		List<View> advImgs = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(context);
		advImgs.clear();
		// len must not exceed the list size, or get throws IndexOutOfBoundsException.
		for (int k = 0; k < len; k++) {
			// final lets the anonymous listener capture it; each page's listener keeps its own
			// entry, not the last one in the loop.
			final ModelCmsadList.CmsdateListModel model = cmsdateList.get(k);
			View view = inflater.inflate(R.layout.item_home_viewpager_img, null);
			ImageView imgView = (ImageView) view.findViewById(R.id.item_viewpager_image);
			String imgurl = model.getImgUrl();
			BaseApplication.imageLoader.displayImage(imgurl, imgView, BaseApplication.advOptions);
			
			String tpye =model.getAdLink();
			// A null or "" link leaves the image without a listener, so tapping that page does
			// nothing.
			if(tpye!=null&&!"".equals(tpye)){
				imgView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						MainTabActivity.setItemOnClick(context, model);
					}
				});	
			}				
			advImgs.add(view);
		}
		return advImgs;
	}
	
	/**
	 * 获取Viewpager标题
	 */
	public List<String> getTitles(JSONArray advArray,int len) {
		List<String> mList = new ArrayList<String>();
		
		// len below 1 yields null rather than an empty list, so callers must check for null.
		if(len>=1){
			try {
				for(int i=0;i<len;i++){
					// getJSONObject throws if i is past the array's end, and getString throws if
					// "name" is absent. Either way the catch discards every title already read and
					// returns null.
					String title = advArray.getJSONObject(i).getString("name");
					mList.add(title);
				}
				return mList;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * 初始化小圆点
	 */
	public List<ImageView> getDots(int len) {
		List<ImageView> mList = new ArrayList<ImageView>();
		// With len below 1, a single lit dot is still created.
		if(len<1) {
			mList.add(getDotView(0));
		}else {
			for(int n = 0; n < len; n++) {
				ImageView item = getDotView(n);
				mList.add(item);
			}
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margin is in pixels, so the gap does not scale with screen density.
		lp.setMargins(0, 0, 10, 0);
		// Old dots are removed first so that a second call replaces the row.
		pointLinear.removeAllViews();
		for(int m = 0; m < mList.size(); m++) {
			pointLinear.addView(mList.get(m), lp);
		}
			
		return mList;
	}
	
	/**
	 * 获取小圆点的类型
	 * @param flag 小圆点的类型，0对应亮的点，其他对应暗的点
	 */
	private ImageView getDotView(int flag) {
		ImageView view = new ImageView(context);
		// Only index 0 is lit; len 4 gives lit, dim, dim, dim.
		if(flag == 0) {
			view.setBackgroundResource(R.mipmap.feature_point_cur_img);
		}else{
			view.setBackgroundResource(R.mipmap.feature_point_img);
		}
		return view;
	}
}
