package com.pelvetec.xyj.adapter.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.base.BaseApplication;

/**
 * 列表项的 View 缓存 (CommAdapter 用)
 */
public class CommViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private CommViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 复用 convertView 的 holder, 没有时新建
	 */
	public static CommViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		CommViewHolder holder = convertView == null ? new CommViewHolder(context, parent, layoutId)
				: (CommViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
	}

	public void setImageByUrl(int viewId, String url) {
		ImageView iv = getView(viewId);
		BaseApplication.imageLoader.displayImage(url, iv, BaseApplication.productListOptions);
	}
}
