/*
 * Gallery adapter for the image preview. Its rows mirror the shared static list
 * BaseData.imageViews, so it shows whatever that list holds when the Gallery asks. Each row is an
 * ImageView that displays a copy of the drawable found in the page's item_viewpager_image view.
 */
package com.pelvetec.xyj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseData;

/**
 * 图片预览: 商品详情轮播的图片 (BaseData.imageViews)
 */
public class GalleryAdapter2 extends BaseAdapter {
	private Context mContext;

	public GalleryAdapter2(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list shows as zero items. The count follows the static list on every call, so the
		// gallery only sees changes to it after the data set is refreshed.
		return BaseData.imageViews == null ? 0 : BaseData.imageViews.size();
	}

	@Override
	public Object getItem(int position) {
		return BaseData.imageViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is an ImageView. Anything else is replaced by a new
		// ImageView.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// the product detail's pages: each one's image view (the page itself or inside it)
		Drawable d = ((ImageView) BaseData.imageViews.get(position).findViewById(R.id.item_viewpager_image)).getDrawable();
		// newDrawable() makes a separate Drawable that shares the constant state, so the gallery's
		// view does not take over the bounds and callback of the drawable the pager page still
		// shows. A drawable without a constant state is shared as it is, and null clears the
		// image.
		iv.setImageDrawable(d == null || d.getConstantState() == null ? d : d.getConstantState().newDrawable());
		return iv;
	}
}
