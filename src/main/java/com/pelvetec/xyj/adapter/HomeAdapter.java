/*
 * Feeds a list that uses two row layouts, chosen per item by the model's layout type. Type 0 rows
 * show tappable recommend images and type 1 rows show a titled activity entry with one image.
 * getView gets the type from getItemViewType, builds a CommViewHolder or reuses the one on the
 * recycled view, then passes the item to recommendData or newActivityData to bind it. Image taps
 * go through setItemOnClick to HomeListFrag.setItemOnClick with the tapped entry's map. Finished
 * image loads write their size back into the item's map for later binds.
 */
package com.pelvetec.xyj.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.bean.MoreListLayoutMessageModel;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.main.frag.HomeListFrag;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valvivia.lee.tool.lyh.utils.UiSetStyle;
import com.app.librock.view.img.ImageViewSize;

import java.util.List;
import java.util.Map;

public class HomeAdapter extends BaseAdapter {

	private List<MoreListLayoutMessageModel> mList;
	private LayoutInflater mInflater;
	private Activity activity;
	
	public static final int RECOMMEND_TYPE = 0;
	public static final int NEW_ACTIVITY_TYPE = 1;
	
	/**
	 * Returned by getViewTypeCount; the list view expects every value from getItemViewType to be
	 * below this count, so it must stay in step with the type constants.
	 */
	private final int sizeItemLayout = 2;
	
	public HomeAdapter(Activity activity, List<MoreListLayoutMessageModel> mList) {
		this.mList = mList;
		this.activity = activity;
		this.mInflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MoreListLayoutMessageModel hm = mList.get(position);
		int layoutType = this.getItemViewType(position);
		CommViewHolder vholder = null;
		
		// A fresh row picks its layout by type. A recycled row reads its holder back from the view
		// tag, since the list view only hands back a view made for the same type.
		if (convertView == null) {
			switch (layoutType) {
			case RECOMMEND_TYPE :// 图片推荐位
				vholder = CommViewHolder.get(activity, convertView, parent, R.layout.v1_item_home_recommend, position);
				break;
			case NEW_ACTIVITY_TYPE:
				vholder = CommViewHolder.get(activity, convertView, parent, R.layout.item_new_activity_list, position);
				break;
			}
			
			convertView = vholder.getConvertView();
		} else {
			vholder = (CommViewHolder) convertView.getTag();
		}
		// Binding runs for fresh and recycled rows alike, so every view touched here is set again
		// for each item.
		switch (layoutType) {
		case RECOMMEND_TYPE :// 图片推荐位
			recommendData(hm, vholder);
			break;
		case NEW_ACTIVITY_TYPE:
			newActivityData(hm, vholder);
			break;
		}
		return convertView;
	}
	@Override
	public int getViewTypeCount() {
		return sizeItemLayout;
	}

	@Override
	public int getItemViewType(int position) {
		// The type is read straight from the data, so each model is expected to carry
		// RECOMMEND_TYPE or NEW_ACTIVITY_TYPE.
		MoreListLayoutMessageModel hm = mList.get(position);
		int layoutType = hm.getLayoutType();
		return layoutType;
	}
	
	private void newActivityData(MoreListLayoutMessageModel hm,
			CommViewHolder holder) {
		// This map belongs to the list data, and the image listener below writes into it.
		final Map<String,Object> item = hm.getItemMap();
		
		TextView title = holder.getView(R.id.title);
		title.setText(String.valueOf(item.get("adFullTitle")));
		// myTypeTitle must be present as an Integer. 4 and 5 pick a left icon, and any other value
		// leaves the icon null, which also clears an icon left on a recycled row.
		int myTypeTitle = (Integer) item.get("myTypeTitle");
		Drawable leftDrawable = null;
		if(myTypeTitle == 4){//精选活动
			leftDrawable = UiSetStyle.getDrawableIcon(activity, R.drawable.icon_home_good_activity);
		}else if(myTypeTitle == 5){//大牌优惠
			leftDrawable = UiSetStyle.getDrawableIcon(activity, R.drawable.icon_home_data_good);
		}
		title.setCompoundDrawables(leftDrawable, null, null, null);
		
		ImageViewSize imageView = holder.getView(R.id.item_activity_list_img);
		// The listener below stores these keys when a load completes, so on later binds of the
		// same item the stored size is applied before the image arrives.
		if (item.containsKey("img_width") && item.containsKey("img_height")) {
			imageView.setAutoSize((Integer)item.get("img_width"), (Integer)item.get("img_height"));
		}
		String uri = String.valueOf(item.get("imgUrl"));
		BaseApplication.imageLoader.displayImage(uri, imageView, BaseApplication.advOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				item.put("img_width", loadedImage.getWidth());
				item.put("img_height", loadedImage.getHeight());
			}
		});
	}

	private void recommendData(MoreListLayoutMessageModel hm,
			CommViewHolder holder) {
		
		List<Map<String, Object>> itemList = hm.getItemList();
		// The first entry binds item_viewpager_image1 and the second binds item_viewpager_image2;
		// any later entry would rebind image1.
		for (int i = 0; i < itemList.size(); i++) {
			final Map<String,Object> item = itemList.get(i);
			String imageUrl = String.valueOf(item.get("imgUrl"));
			int iId = R.id.item_viewpager_image1;
			if(i == 1){
				iId = R.id.item_viewpager_image2;
			}
			holder.setImageByUrl(iId, imageUrl);
			ImageView flLayout = holder.getView(iId);
			ComParamsSet.setRecommendHeight(activity, flLayout);
			// Each listener captures the entry map from this bind, and rebinding a recycled row
			// replaces it, so a tap always opens the entry currently shown.
			flLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setItemOnClick(item);
				}
			});
		}
	}
	/**
	 * 推荐位的点击事件
	 */
	public void setItemOnClick(Map<String,Object> item){
		HomeListFrag.setItemOnClick(activity,item);
		
	}
}
