/*
 * View holder for CommAdapter rows. It extends the library ViewHolder with the row position and a
 * helper that loads an image URL into a child ImageView.
 */
package com.pelvetec.xyj.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.librock.view.lists.utils.ViewHolder;
import com.pelvetec.xyj.base.BaseApplication;

/**
 * 列表项的 View 缓存 (CommAdapter 用): 同 ViewHolder, 另记着行的位置
 */
public class CommViewHolder extends ViewHolder {
	private int mPosition;

	private CommViewHolder(Context context, ViewGroup parent, int layoutId) {
		super(context, parent, layoutId);
	}

	/**
	 * 复用 convertView 的 holder, 没有时新建
	 */
	public static CommViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A non-null convertView must carry this class's holder as its tag. Any other tag type
		// makes the cast throw.
		CommViewHolder holder = convertView == null ? new CommViewHolder(context, parent, layoutId)
				: (CommViewHolder) convertView.getTag();
		// The position is written on every bind, because a recycled holder moves between rows.
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return getmConvertView();
	}

	public int getPosition() {
		return mPosition;
	}

	public void setImageByUrl(int viewId, String url) {
		ImageView iv = getView(viewId);
		// The URL is loaded into the view through the shared BaseApplication.imageLoader with the
		// productListOptions display options.
		BaseApplication.imageLoader.displayImage(url, iv, BaseApplication.productListOptions);
	}
}
