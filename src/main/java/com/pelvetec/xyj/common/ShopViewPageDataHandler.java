/*
 * Builds viewpager pages, titles and indicator dots from a JSON array of shop ads. getImgList
 * inflates one page per index below len and loads each entry's adimgUrl through
 * BaseApplication.imageLoader. Tapping a page opens ProductDetailsActivity with that entry.
 * getTitles collects each entry's name in the same order. getDots refills pointLinear with one dot
 * per page and highlights the first. Entries that fail to parse are skipped by getImgList, but
 * they make getTitles return null.
 */
package com.pelvetec.xyj.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopViewPageDataHandler{
	
	private LinearLayout pointLinear;
	private Context context = null;
	private View view = null;
	private int borderId = -1;
	
	
	public ShopViewPageDataHandler(Context context ,LinearLayout pointLinear) {
		this.context = context;
		this.pointLinear = pointLinear;
	}



	/**
	 * 获取所有的view对象.
	 * @param advArray
	 * @param len
	 * @return
	 */
	public List<View> getImgList(JSONArray advArray,int len) {
		//存储view对象.
		final List<View> imageViews = new ArrayList<View>(); 
		final LayoutInflater inflater = LayoutInflater.from(context);
		JSONObject item;
		
		imageViews.clear();
		
		// len is not checked against advArray.length(). An out-of-range index throws
		// JSONException, which is caught per index, so the page list can come out shorter than
		// len.
		for (int i = 0; i < len; i++) {

			try {
				// item1 is a final per-iteration copy, so each page's listener captures its own
				// entry and not the last one.
				final JSONObject item1 = item = advArray.getJSONObject(i);
				View view = inflater.inflate(R.layout.item_viewpager_image, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.item_viewpager_image);
				// A missing adimgUrl key throws and skips the page. A JSON null becomes the text
				// "null".
				String imageUrl = String.valueOf(item.get("adimgUrl"));
				BaseApplication.imageLoader.displayImage(imageUrl, imageView, BaseApplication.advOptions);
				
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ProductDetailsActivity.class);
						// The whole ad object goes across as a JSON string under data, with from
						// set to shop.
						intent.putExtra("data", item1.toString());
						intent.putExtra("from", "shop");
						context.startActivity(intent);
					}
				});
				imageViews.add(view);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return imageViews;
	}

	/**
	 * 获取所有的标题.
	 * @param advArray
	 * @param len
	 * @return
	 */
	public List<String> getTitles(JSONArray advArray,int len) {
		// Returns null rather than an empty list when len is below 1, so callers must null-check.
		if(len < 1) return null;
		
		final List<String> mList = new ArrayList<String>(); 
		JSONObject item;
		
		for (int i = 0; i < len; i++) {

			try {
				item = advArray.getJSONObject(i);
				String title = item.getString("name");
				mList.add(title);
			} catch (JSONException e) {
				e.printStackTrace();
				// A single bad entry discards every title: a missing name or an out-of-range index
				// returns null. The result can therefore disagree in length with the getImgList
				// pages.
				return null;
			}
		}
		
		return mList;
	}

	/**
	 * 设置底部表盘点
	 * @param len
	 * @return
	 */
	public List<ImageView> getDots(int len) {
		
		List<ImageView> dots = new ArrayList<ImageView>();
		ImageView iv;
		
		// With len 0 or below, one dot is still added, so the indicator row is never empty.
		if(len < 1){
			iv = getDotView(0);
			dots.add(iv);
		}else{
			for(int i = 0; i < len; i++){
				iv = getDotView(i);
				dots.add(iv);
			}
		}
		
		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		//设置点与点之间的距离
		vp.setMargins(0, 0, 10, 0);
		// Old dots are removed first so a repeated call does not stack a second set.
		pointLinear.removeAllViews();
		for(int j = 0; j < dots.size(); j++){
			pointLinear.addView(dots.get(j), vp);
		}
		
		return dots;
	}
	
	

	private ImageView getDotView(int flag){
		ImageView pointView = new ImageView(context);
		
		// Only index 0 gets the current-dot drawable; the other dots use feature_point_img.
		if(flag == 0){
			//默认选中第一张图片
			pointView.setBackgroundResource(R.drawable.feature_point_cur_img);
		}else{
			pointView.setBackgroundResource(R.drawable.feature_point_img);
		}
		
		return pointView;
	}

	
	
}
