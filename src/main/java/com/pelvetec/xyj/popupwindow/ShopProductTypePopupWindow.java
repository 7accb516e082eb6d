/*
 * Shows a popup listing four fixed product category names for a shop, using the layout passed to
 * the constructor. The constructor calls init only after the base popup is built, so the list view
 * can be looked up. Each row shows one name, and tapping any row only closes the popup; the chosen
 * name is not passed on.
 */
package com.pelvetec.xyj.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvetec.xyj.R;
import com.valvivia.lee.tool.lyh.adapert.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.popwin.CommPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商铺内商品类别分类选择
 */
public class ShopProductTypePopupWindow extends CommPopupWindow implements
		AdapterView.OnItemClickListener {
	private ListView mListview;
	private List<String> mData;

	public ShopProductTypePopupWindow(Activity mContext, int layoutId,
			int animationId) {
		super(mContext, layoutId, animationId);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mListview = (ListView) getViewObj(R.id.mListview);
		mData = new ArrayList<String>();
		mData.add("九口山");
		mData.add("文房四宝");
		mData.add("上方宝剑");
		mData.add("原创生活");
		mListview.setAdapter(new TypeAdapter(mData, getmContext(),
				R.layout.item_pop_win_shop_product_type));
		// Clicks go to onItemClick, which ignores the position and id.
		mListview.setOnItemClickListener(this);

	}

	class TypeAdapter extends CommonAdapter<String> {

		public TypeAdapter(List<String> mDatas, Context mContext,
				int itemLayoutId) {
			super(mDatas, mContext, itemLayoutId);

		}

		@Override
		public void convert(ViewHolder helper, String item, int position) {
			helper.setText(R.id.mTitle, item);
		}

		/**
		 * Not used for this list; rows are filled only by convert.
		 */
		@Override
		public void convertData(ViewHolder helper, Map<String, Object> model) {

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismissWin();

	}
}
