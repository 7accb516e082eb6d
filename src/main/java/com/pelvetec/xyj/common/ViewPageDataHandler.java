/*
 * Builds the pieces of an ad carousel from a JSON array of ad objects. Pages, titles and dots each
 * read the first len entries on their own, so callers pass the same array and length to all three
 * to keep them in step. The dots are also placed into the LinearLayout given to the constructor.
 */
package com.pelvetec.xyj.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.main.frag.HomeListFrag;
import com.pelvetec.xyj.utils.BasicTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPageDataHandler {
	
	private Context context = null;

	private View view = null;

	private int borderId = -1;

	private LinearLayout pointLinear;

	public ViewPageDataHandler(Context context, LinearLayout pointLinear) {
		this.context = context;
		this.pointLinear = pointLinear;
	}

	/**
	 * 
	 * 根据广告数据和广告个数来获取图片
	 * 
	 * @param advArray
	 * @param len
	 * @return
	 */
	public List<View> getImgList(final JSONArray advArray, int len) {
		// Holds one page per ad that parsed. An entry that is past the array's end, is not an
		// object or lacks imgUrl throws JSONException, which is printed and skipped, so the list
		// can be shorter than len.
		final List<View> imageViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(context);
		imageViews.clear();

		for (int i = 0; i < len; i++) {
			try {
				final JSONObject item = advArray.getJSONObject(i);
				View view = inflater.inflate(R.layout.item_viewpager_image,
						null);

				ImageView imageView = (ImageView) view
						.findViewById(R.id.item_viewpager_image);
				String imageUrl = String.valueOf(item.get("imgUrl"));
				BaseApplication.imageLoader.displayImage(imageUrl, imageView,
						BaseApplication.advOptions);

				// 设置跳转链接
				String adLink = item.optString("adLink");
				// Only ads with a non-empty adLink become clickable. A click hands the whole ad
				// object, turned into a map, to HomeListFrag.setItemOnClick.
				if (adLink != null && !"".equals(adLink)) {
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HomeListFrag
									.setItemOnClick(context, BasicTool.jsonToMap(item.toString()));
						}
					});
				}

				imageViews.add(view);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return imageViews;
	}

	/**
	 * 
	 * 获取标题
	 * 
	 * @param advArray
	 * @param len
	 *            总长度
	 * @return
	 */
	public List<String> getTitles(JSONArray advArray, int len) {
		List<String> mList = new ArrayList<String>();
		// Zero or negative len gives null rather than an empty list. Any bad entry drops every
		// title and also gives null.
		if (len < 1) {
			return null;
		}
		try {
			for (int i = 0; i < len; i++) {
				JSONObject item = advArray.getJSONObject(i);
				mList.add(item.getString("name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return mList;
	}

	/**
	 * 
	 * 获取点点
	 * 
	 * @param len
	 *            小点个数
	 */
	public List<ImageView> getDots(int len) {
		List<ImageView> dots = new ArrayList<ImageView>();
		// Even with no ads one dot is made. Index 0 gets the current-dot image, so len 3 gives one
		// lit dot and two plain ones.
		if (len < 1) {
			dots.add(getDotView(0));
		} else {
			for (int i = 0; i < len; i++) {
				dots.add(getDotView(i));
			}
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 10, 0);
		// Old dots are removed first so repeated calls don't pile up. All dots share one params
		// object with a 10 px right margin.
		pointLinear.removeAllViews();
		for (int j = 0; j < dots.size(); j++) {
			pointLinear.addView(dots.get(j), layoutParams);
		}
		return dots;
	}

	private ImageView getDotView(int flag) {
		ImageView pointView = new ImageView(context);
		if (flag == 0) {
			pointView.setBackgroundResource(R.drawable.feature_point_cur_img);
		} else {
			pointView.setBackgroundResource(R.drawable.feature_point_img);
		}
		return pointView;
	}
	
}
