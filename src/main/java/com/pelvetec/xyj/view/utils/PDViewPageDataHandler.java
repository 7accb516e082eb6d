/*
 * Builds the views for a product image carousel. Each image entry becomes one inflated page whose
 * image is loaded from its URL through the app's shared image loader. A row of indicator dots is
 * also placed into the LinearLayout passed to the constructor. The JSON overload converts the
 * array with Gson and delegates to the list overload.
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
import com.pelvetec.xyj.http.model.product.ModelImgObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 图片轮播数据显示处理类
 */
public class PDViewPageDataHandler {
	private Context context = null;
	private LinearLayout pointLinear;
	private View view = null;
	private int borderId = -1;

	public PDViewPageDataHandler(Context context, LinearLayout pointLinear) {
		this.context = context;
		this.pointLinear = pointLinear;
	}

	/**
	 * 旧版商品页: productbyid/list 的图片数组原样 (JSON)
	 */
	public List<View> getImgList(JSONArray imgList, int len) {
		// Gson reparses the array's JSON text; the anonymous TypeToken subclass keeps the generic
		// element type that erasure would otherwise lose.
		return getImgList(new Gson().<List<ModelImgObj>>fromJson(imgList.toString(), new TypeToken<List<ModelImgObj>>() {}.getType()), len);
	}

	public List<View> getImgList(List<ModelImgObj> imgList, int len) {
		List<View> advImgs = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(context);
		advImgs.clear();
		// len must not exceed the list size, or get throws IndexOutOfBoundsException; len 0
		// returns an empty list.
		for (int k = 0; k < len; k++) {
			ModelImgObj item = imgList.get(k);
			View view = inflater.inflate(R.layout.item_viewpager_image, null);
			ImageView imgView = (ImageView) view.findViewById(R.id.item_viewpager_image);
			// The tag is the page index as a string, e.g. "2" for the third image.
			imgView.setTag(k + "");
			String imgurl = item.getImgurl();
			BaseApplication.imageLoader.displayImage(imgurl, imgView,
					BaseApplication.advOptions);		
			// The listener is cleared, so these pages do nothing when tapped.
			imgView.setOnClickListener(null);
			advImgs.add(view);
		}
		return advImgs;
	}

	/**
	 * 初始化小圆点
	 */
	public List<ImageView> getDots(int len) {
		List<ImageView> mList = new ArrayList<ImageView>();
		// With len below 1, one lit dot is still shown.
		if(len<1) {
			mList.add(getDotView(0));
		}else {
			// Only index 0 gets the lit drawable, so the first dot starts selected; len 3 gives
			// lit, dim, dim.
			for(int n = 0; n < len; n++) {
				ImageView item = getDotView(n);
				mList.add(item);
			}
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so dots are spaced 10 px apart regardless of screen density.
		lp.setMargins(0, 0, 10, 0);
		// Earlier dots are removed first, so repeated calls replace the row instead of appending
		// to it.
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
		if(flag == 0) {
			view.setBackgroundResource(R.mipmap.feature_point_cur_img2);
		}else{
			view.setBackgroundResource(R.mipmap.feature_point_img2);
		}
		return view;
	}
}
