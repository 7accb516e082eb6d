/*
 * Builds viewpager pages and indicator dots from a JSON array of images. getImgList inflates one
 * page per index below len and loads each entry's imgurl through BaseApplication.imageLoader with
 * advOptions. An index that fails to parse is skipped, so the list can be shorter than len.
 * getDots refills pointLinear with one dot per page, highlights the first, and returns the dots to
 * the caller.
 */
package com.pelvetec.xyj.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDViewPageDataHandler{
	
	private LinearLayout pointLinear;
	private Context context = null;
	private View view = null;
	private int borderId = -1;
	
	
	public PDViewPageDataHandler(Context context ,LinearLayout pointLinear) {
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
		
		// len is not checked against advArray.length(). Indices past the end make getJSONObject
		// throw JSONException, which is caught per index, so those indices yield no page.
		for (int i = 0; i < len; i++) {

			try {
				item = advArray.getJSONObject(i);
				View view = inflater.inflate(R.layout.item_viewpager_image, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.item_viewpager_image);
				// The tag holds the position as a String, for example "2" for the third page.
				imageView.setTag(i + "");
				// A missing imgurl key throws and skips the page. A JSON null becomes the text
				// "null".
				String imageUrl = String.valueOf(item.get("imgurl"));
				BaseApplication.imageLoader.displayImage(imageUrl, imageView, BaseApplication.advOptions);
				
				// Clearing the listener leaves these pages with no tap action.
				imageView.setOnClickListener(null);
				imageViews.add(view);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return imageViews;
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
		
		// Only index 0 gets the current-dot drawable; every other dot uses the plain one.
		if(flag == 0){
			//默认选中第一张图片
			pointView.setBackgroundResource(R.drawable.feature_point_cur_img2);
		}else{
			pointView.setBackgroundResource(R.drawable.feature_point_img2);
		}
		
		return pointView;
	}


	
	
}
